/*
 * Sends an order number and a reason to the DAMAGED_GOODS endpoint and parses the reply as plain
 * Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class SaveOrderPresenter extends BasePresenter {

    public SaveOrderPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void saveOrder(String orderNumber, String reason) {
        request(ApiKeys.DAMAGED_GOODS, params("order_number", orderNumber, "reason", reason), Object.class);
    }
}
