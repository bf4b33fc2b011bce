/*
 * Loads one goods item's details from GET_GOODS_INFO by goods_id, decoded as a single GoodsDetail
 * object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.GoodsDetail;
import com.gallebex.myzx.constants.ApiKeys;

public class GoodsInfoPresenter extends BasePresenter {

    public GoodsInfoPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void load(String goodsId) {
        request(ApiKeys.GET_GOODS_INFO, params("goods_id", goodsId), GoodsDetail.class);
    }
}
