/*
 * Pages through posts from GET_GOODS_DYNAMIC_LIST, keyed by goods_id, and decodes each page as a
 * list of ShowBean.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DynamicListPresenter extends BasePresenter {

    public DynamicListPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    /** The posts about one goods item. */
    public void getDynamicList(String goodsId, int page, int size) {
        // page 2, size 10 go out as "2" and "10".
        request(ApiKeys.GET_GOODS_DYNAMIC_LIST, params("goods_id", goodsId, "page", "" + page, "size", "" + size), new TypeToken<ArrayList<ShowBean>>() {
        }.getType());
    }
}
