/*
 * Asks the server to cancel an order by its number, sending the given reason with it; the reply is
 * decoded as a plain Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class CancelOrderPresenter extends BasePresenter {

    public CancelOrderPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void cancelOrder(String orderNumber, String reason) {
        request(ApiKeys.CANCEL_ORDER, params("order_number", orderNumber, "reason", reason), Object.class);
    }
}
