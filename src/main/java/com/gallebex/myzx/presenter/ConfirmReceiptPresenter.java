/*
 * Marks an order as received by sending its number to RECEIPT; the reply is decoded as a plain
 * Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class ConfirmReceiptPresenter extends BasePresenter {

    public ConfirmReceiptPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void confirmReceipt(String orderNumber) {
        request(ApiKeys.RECEIPT, params("order_number", orderNumber), Object.class);
    }
}
