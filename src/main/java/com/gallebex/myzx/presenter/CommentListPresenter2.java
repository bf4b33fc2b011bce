/*
 * Pages through a post's comments from SHOW_COMMENT_LIST, keyed by dynamic_id.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.TrendComment;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CommentListPresenter2 extends BasePresenter {

    public CommentListPresenter2(String tag, MessageView view) {
        super(tag, view);
    }

    public void getCommentList(String dynamicId, int page, int size) {
        // The reply must be a bare JSON list of TrendComment; CommentListPresenter3 instead
        // unwraps its list from an object that also carries a count.
        request(ApiKeys.SHOW_COMMENT_LIST, params("dynamic_id", dynamicId, "page", "" + page, "size", "" + size), new TypeToken<ArrayList<TrendComment>>() {
        }.getType());
    }
}
