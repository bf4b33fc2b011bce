/*
 * Deletes an order by sending its number as order_number to DEL_ORDER; the reply is read as a
 * plain Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class DelOrderPresenter extends BasePresenter {

    public DelOrderPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void deleteOrder(String orderNumber) {
        request(ApiKeys.DEL_ORDER, params("order_number", orderNumber), Object.class);
    }
}
