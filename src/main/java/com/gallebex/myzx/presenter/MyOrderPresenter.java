/*
 * Loads the user's orders from GET_MY_ORDER with no parameters, so there is no paging, and decodes
 * the reply as a list of MyOrder.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.MyOrder;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MyOrderPresenter extends BasePresenter {

    public MyOrderPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getMyOrder() {
        request(ApiKeys.GET_MY_ORDER, params(), new TypeToken<ArrayList<MyOrder>>() {
        }.getType());
    }
}
