/*
 * Loads the shopping cart for a user and buyer pair from SHOW_CART.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.CarBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CarListPresenter extends BasePresenter {

    public CarListPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getCarList(String userId, String buyerId) {
        // The reply maps string keys to lists of CarBean rows; LinkedHashMap keeps the keys in the
        // order the JSON lists them.
        request(ApiKeys.SHOW_CART, params("user_id", userId, "buyer_id", buyerId), new TypeToken<LinkedHashMap<String, ArrayList<CarBean>>>() {
        }.getType());
    }
}
