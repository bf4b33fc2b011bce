/*
 * Loads the user's collected posts from GET_DYNAMIC_COLLECTION_LIST with a caller-built parameter
 * map, decoded as ShowBean items.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public class MyCollectPresenter extends BasePresenter {

    public MyCollectPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void request(Map<String, String> params) {
        // Resolves to the inherited three-argument request, not back to this one-argument
        // overload.
        request(ApiKeys.GET_DYNAMIC_COLLECTION_LIST, params, new TypeToken<ArrayList<ShowBean>>() {
        }.getType());
    }
}
