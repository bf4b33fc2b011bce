/*
 * Likes a show post: the post id goes out as dynamic_id together with a user_id; the reply is
 * parsed as Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class ShowLikePresenter extends BasePresenter {

    public ShowLikePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void likeShow(String id, String userId) {
        request(ApiKeys.SHOW_LIKE, params("dynamic_id", id, "user_id", userId), Object.class);
    }
}
