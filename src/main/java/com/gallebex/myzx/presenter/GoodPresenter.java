/*
 * Fetches the goods classes from GET_CLASS_LIST with no parameters, renames each entry's fields
 * before decoding, saves the result and sets KEY_GET_GOOD_SUCCESS.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.Goods;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.data.manager.CategoryDataManager;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GoodPresenter extends BasePresenter {

    public GoodPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getGoodClass() {
        request(ApiKeys.GET_CLASS_LIST, params(), new TypeToken<ArrayList<Goods>>() {
        }.getType());
    }

    /** The top-level classes become the goods categories of CategoryDataManager. */
    @Override
    protected Object convert(JsonElement data, Type type) {
        // A fresh array keeps only id and class_name, renamed to goodsId and goodsName for the
        // decode; other fields are dropped.
        JsonArray categories = new JsonArray();
        for (JsonElement item : data.getAsJsonArray()) {
            JsonObject category = new JsonObject();
            // A missing key is stored as JSON null by JsonObject.add, not rejected.
            category.add("goodsId", item.getAsJsonObject().get("id"));
            category.add("goodsName", item.getAsJsonObject().get("class_name"));
            categories.add(category);
        }
        ArrayList<Goods> goodsList = (ArrayList<Goods>) super.convert(categories, type);
        CategoryDataManager.getInstance().saveGoodsList(goodsList);
        // Written only after decoding and saving finish, so a throw earlier leaves the flag as it
        // was.
        SpUtils.put("KEY_GET_GOOD_SUCCESS", true);
        return goodsList;
    }
}
