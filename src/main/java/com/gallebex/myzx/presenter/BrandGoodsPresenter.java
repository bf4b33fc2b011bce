/*
 * Fetches one page of a brand's goods from GET_BRAND_TO_GOODS_LIST through the inherited request
 * call, asking for the reply as a list of ShopGoods.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BrandGoodsPresenter extends BasePresenter {

    public BrandGoodsPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getGoodsList(int page, int size, String brandId) {
        // Numbers go out as text: page 2, size 20 send "2" and "20".
        request(ApiKeys.GET_BRAND_TO_GOODS_LIST, params("page", "" + page, "size", "" + size, "brand_id", brandId), new TypeToken<ArrayList<ShopGoods>>() {
        }.getType());
    }
}
