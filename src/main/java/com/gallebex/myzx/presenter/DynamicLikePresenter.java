/*
 * Likes a post through DYNAMIC_LIKE with its dynamic_id and the user id; LikePresenter2 sends the
 * same fields to DYNAMIC_LIKE_2.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class DynamicLikePresenter extends BasePresenter {

    public DynamicLikePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void likeTrend(String id, String userId) {
        request(ApiKeys.DYNAMIC_LIKE, params("dynamic_id", id, "user_id", userId), Object.class);
    }


}
