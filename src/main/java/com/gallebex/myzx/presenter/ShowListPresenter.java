/*
 * Loads one page of show posts of a given type as a list of ShowBean.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ShowListPresenter extends BasePresenter {

    public ShowListPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getShowList(String type, int page, int size) {
        // Type passes as given; page and size become strings.
        request(ApiKeys.GET_SHOW, params("type", type, "page", "" + page, "size", "" + size), new TypeToken<ArrayList<ShowBean>>() {
        }.getType());
    }
}
