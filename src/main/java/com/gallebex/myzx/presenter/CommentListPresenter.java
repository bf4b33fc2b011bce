/*
 * Pages through the replies under one comment via DYNAMIC_COMMENT_DETAILS, decoded as TrendComment
 * lists.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.TrendComment;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CommentListPresenter extends BasePresenter {

    public CommentListPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getCommentList(String commentId, int page, int size) {
        // Keyed by comment_id, not dynamic_id as in CommentListPresenter2 and 3; page 1, size 10
        // go out as "1" and "10".
        request(ApiKeys.DYNAMIC_COMMENT_DETAILS, params("comment_id", commentId, "page", "" + page, "size", "" + size), new TypeToken<ArrayList<TrendComment>>() {
        }.getType());
    }
}
