/*
 * Loads a feed page from a map the caller builds; that map picks the endpoint and element type.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.bean.Trend;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/** With a "type" the feed of posts of that kind (ShowBean); without, the trends feed (Trend). */
public class TrendPresenter extends BasePresenter {

    public TrendPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getTrendList(Map<String, String> params) {
        // Only the key's presence counts: a "type" mapped to any value, even null, picks
        // GET_FIND_SHOW_LIST; the map is sent as is.
        if (params.containsKey("type")) {
            request(ApiKeys.GET_FIND_SHOW_LIST, params, new TypeToken<ArrayList<ShowBean>>() {
            }.getType());
        } else {
            request(ApiKeys.GET_DYNAMIC, params, new TypeToken<ArrayList<Trend>>() {
            }.getType());
        }
    }
}
