/*
 * Loads a page of likes the user has received from MY_RECEIVE_LIKE, decoding it as a list of
 * LikeMeBean; page and size are sent as decimal strings.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.LikeMeBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LikePresenter extends BasePresenter {

    public LikePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void loadPage(int page, int size) {
        request(ApiKeys.MY_RECEIVE_LIKE, params("page", "" + page, "size", "" + size), new TypeToken<ArrayList<LikeMeBean>>() {
        }.getType());
    }
}
