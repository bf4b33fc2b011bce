/*
 * Likes a post through DYNAMIC_LIKE_2 with its dynamic_id and the user id, reading the reply as a
 * plain Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class LikePresenter2 extends BasePresenter {

    public LikePresenter2(String tag, MessageView view) {
        super(tag, view);
    }

    public void addLike(String id, String userId) {
        request(ApiKeys.DYNAMIC_LIKE_2, params("dynamic_id", id, "user_id", userId), Object.class);
    }
}
