/*
 * Loads one page of goods in a series; the reply also carries brand and series details, which are
 * saved to SpUtils before the list itself is parsed.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SeriesGoodsPresenter extends BasePresenter {

    public SeriesGoodsPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getGoodsList(int page, int size, String seriesId) {
        request(ApiKeys.GET_SERIES_TO_GOODS_LIST, params("page", "" + page, "size", "" + size, "series_id", seriesId), new TypeToken<ArrayList<ShopGoods>>() {
        }.getType());
    }

    /** The brand the series belongs to is stored for the series page. */
    @Override
    protected Object convert(JsonElement data, Type type) {
        // The reply must be a JSON object; getAsJsonObject throws IllegalStateException otherwise.
        JsonObject reply = data.getAsJsonObject();
        // A missing key makes get return null and getAsString throw, leaving any values stored
        // before it in place.
        SpUtils.put(ApiKeys.KEY_BRAND_ID, reply.get("brand_id").getAsString());
        SpUtils.put(ApiKeys.KEY_BRAND_NAME, reply.get("brand_china_name").getAsString());
        SpUtils.put(ApiKeys.KEY_BRAND_CHINA_NAME, reply.get("brand_china_name").getAsString());
        SpUtils.put(ApiKeys.KEY_BRAND_ENGLISH_NAME, reply.get("brand_english_name").getAsString());
        SpUtils.put(ApiKeys.KEY_BRAND_IMG, reply.get("brand_img").getAsString());
        SpUtils.put(ApiKeys.KEY_SERIES_NUM, reply.get("series_num").getAsString());
        // Only the nested "list" array reaches the base conversion, with the ArrayList<ShopGoods>
        // type from getGoodsList.
        return super.convert(reply.get("list"), type);
    }
}
