/*
 * Requests a refund for an order number with the user's reason; the reply body is parsed only as
 * Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class RefundPresenter extends BasePresenter {

    public RefundPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void requestRefund(String orderNumber, String reason) {
        request(ApiKeys.REQUEST_REFUND, params("order_number", orderNumber, "reason", reason), Object.class);
    }
}
