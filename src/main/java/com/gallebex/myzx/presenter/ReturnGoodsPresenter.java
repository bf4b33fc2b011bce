/*
 * Submits the return of an order's goods with the return delivery number, which is sent under the
 * key return_delivery_no.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class ReturnGoodsPresenter extends BasePresenter {

    public ReturnGoodsPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void returnGoods(String orderNumber, String deliveryNo) {
        request(ApiKeys.RETURN_GOODS, params("order_number", orderNumber, "return_delivery_no", deliveryNo), Object.class);
    }
}
