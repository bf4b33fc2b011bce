/*
 * Loads the inventory entries of one goods item from GET_GOODS_INVENTORY, passing goods_id and
 * decoding the reply as a list of GoodsInventory.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.GoodsInventory;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GoodsInventoryPresenter extends BasePresenter {

    public GoodsInventoryPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getInventory(String goodsId) {
        request(ApiKeys.GET_GOODS_INVENTORY, params("goods_id", goodsId), new TypeToken<ArrayList<GoodsInventory>>() {
        }.getType());
    }
}
