/*
 * Sends paged goods queries to three endpoints that differ only in their filter field: keyword,
 * class_id or user_id. Each passes page and size as strings and decodes the reply with one shared
 * list type.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** Pages of goods: found by a keyword, of a class, or of a store. */
public class GoodsListPresenter extends BasePresenter {
    /**
     * Built once for the class, so all three methods hand request the same Type instance for
     * ArrayList<ShopGoods>.
     */
    private static final Type GOODS_LIST = new TypeToken<ArrayList<ShopGoods>>() {
    }.getType();

    public GoodsListPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void search(String keyword, int page, int size) {
        request(ApiKeys.SEARCH_GOODS, params("keyword", keyword, "page", "" + page, "size", "" + size), GOODS_LIST);
    }

    public void getClassGoods(String classId, int page, int size) {
        request(ApiKeys.GET_CLASS_TO_GOODS_LIST, params("class_id", classId, "page", "" + page, "size", "" + size), GOODS_LIST);
    }

    public void getShopGoods(String userId, int page, int size) {
        request(ApiKeys.SHOP_GOODS, params("user_id", userId, "page", "" + page, "size", "" + size), GOODS_LIST);
    }
}
