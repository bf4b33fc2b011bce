/*
 * Loads a page of goods in one series; the reply object carries the series name and the list, and
 * convert saves the name under KEY_SERIES before decoding the list.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GoodsSeriesListPresenter extends BasePresenter {

    public GoodsSeriesListPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void load(String goodsId, String seriesId, int page, int size) {
        request(ApiKeys.GET_GOODS_SERIES_LIST, params("goods_id", goodsId, "series_id", seriesId, "page", "" + page, "size", "" + size), new TypeToken<ArrayList<ShopGoods>>() {
        }.getType());
    }


    @Override
    protected Object convert(JsonElement data, Type type) {
        // Saved even if the list then fails to decode; a missing series_name or list key makes
        // this throw.
        SpUtils.put("KEY_SERIES", data.getAsJsonObject().get("series_name").getAsString());
        return super.convert(data.getAsJsonObject().get("list"), type);
    }
}
