/*
 * Sends a REMIND_SHIP request carrying only the order number; the reply is parsed as plain Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class RemindShipPresenter extends BasePresenter {

    public RemindShipPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void remindShip(String orderNumber) {
        request(ApiKeys.REMIND_SHIP, params("order_number", orderNumber), Object.class);
    }
}
