/*
 * Likes a comment through DYNAMIC_COMMENT_LIKE with the comment and user ids;
 * CommentLikePresenter2 sends the same pair to SHOW_COMMENT_LIKE instead.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class CommentLikePresenter extends BasePresenter {

    public CommentLikePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void likeComment(String commentId, String userId) {
        request(ApiKeys.DYNAMIC_COMMENT_LIKE, params("comment_id", commentId, "user_id", userId), Object.class);
    }
}
