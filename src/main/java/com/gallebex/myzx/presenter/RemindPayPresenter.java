/*
 * Sends a REMIND_PAY_YONG_JIN request carrying only the order number; the reply is parsed as plain
 * Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class RemindPayPresenter extends BasePresenter {

    public RemindPayPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void remindPay(String orderNumber) {
        request(ApiKeys.REMIND_PAY_YONG_JIN, params("order_number", orderNumber), Object.class);
    }
}
