/*
 * Loads wish-order goods as a list of ShopGoods from a parameter map the caller builds, so paging
 * and filter keys are the caller's choice.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public class WishOrderPresenter extends BasePresenter {

    public WishOrderPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getWishList(Map<String, String> params) {
        request(ApiKeys.WISH_ORDER, params, new TypeToken<ArrayList<ShopGoods>>() {
        }.getType());
    }
}
