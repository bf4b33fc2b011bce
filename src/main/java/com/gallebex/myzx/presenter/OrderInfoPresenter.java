/*
 * Loads the details of one order by its number and parses the reply as a single MyOrder.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.MyOrder;
import com.gallebex.myzx.constants.ApiKeys;

public class OrderInfoPresenter extends BasePresenter {

    public OrderInfoPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getOrderInfo(String orderNumber) {
        // The number is sent unchanged as order_number.
        request(ApiKeys.ORDER_INFO, params("order_number", orderNumber), MyOrder.class);
    }
}
