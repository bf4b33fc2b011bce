/*
 * Asks the server for PayInfo for an order, given the pay type and a body text.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.PayInfo;
import com.gallebex.myzx.constants.ApiKeys;

public class PayPresenter extends BasePresenter {

    public PayPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void pay(String orderNumber, String payType, String body) {
        request(ApiKeys.PAY, params("order_number", orderNumber, "pay_type", payType, "body", body), PayInfo.class);
    }

    /**
     * Same request as pay, under a second name; both send the three values unchanged.
     */
    public void requestPayInfo(String orderNumber, String payType, String body) {
        pay(orderNumber, payType, body);
    }
}
