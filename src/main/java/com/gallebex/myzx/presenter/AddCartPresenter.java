package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class AddCartPresenter extends BasePresenter {

    public AddCartPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void addCart(String goodsId, String goodsAttrId, int number) {
        request(ApiKeys.ADD_CART, params("goods_id", goodsId, "goods_attr_id", goodsAttrId, "number", "" + number), Object.class);
    }
}
