/*
 * Loads a page of comments left on the user's own posts from COMMENT_TO_MY_DYNAMIC, decoded as
 * CommentMeBean items.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.CommentMeBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CommentPresenter extends BasePresenter {

    public CommentPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void loadPage(int page, int size) {
        // page and size go out as decimal strings: 3 and 15 become "3" and "15".
        request(ApiKeys.COMMENT_TO_MY_DYNAMIC, params("page", "" + page, "size", "" + size), new TypeToken<ArrayList<CommentMeBean>>() {
        }.getType());
    }
}
