/*
 * Loads a page of home screen goods from GET_HOME_GOODS_LIST for one class_id, decoding it as
 * ShopGoodsContainer items rather than ShopGoods.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShopGoodsContainer;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class HomePresenter extends BasePresenter {

    public HomePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void loadHome(int page, int size, String classId) {
        request(ApiKeys.GET_HOME_GOODS_LIST, params("page", "" + page, "size", "" + size, "class_id", classId), new TypeToken<ArrayList<ShopGoodsContainer>>() {
        }.getType());
    }
}
