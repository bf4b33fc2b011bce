/*
 * Loads one page of a brand's series as XiLie items; the reply wraps the list with a count, which
 * is saved first.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.XiLie;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SeriesListPresenter extends BasePresenter {

    public SeriesListPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getSeriesList(int page, int size, String brandId) {
        request(ApiKeys.GET_SERIES_LIST, params("page", "" + page, "size", "" + size, "brand_id", brandId), new TypeToken<ArrayList<XiLie>>() {
        }.getType());
    }


    @Override
    protected Object convert(JsonElement data, Type type) {
        // The count is stored under the literal key "KEY_SERIES_NUM"; a non-object reply or a
        // missing count throws here.
        SpUtils.put("KEY_SERIES_NUM", data.getAsJsonObject().get("count").getAsString());
        // Only "list" is converted.
        return super.convert(data.getAsJsonObject().get("list"), type);
    }
}
