/*
 * Loads the fan list from GET_FAN; the caller builds the whole parameter map, which is passed on
 * unchanged, and the reply is decoded as FansBean items.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.FansBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public class FansPresenter extends BasePresenter {

    public FansPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getFansList(Map<String, String> params) {
        request(ApiKeys.GET_FAN, params, new TypeToken<ArrayList<FansBean>>() {
        }.getType());
    }
}
