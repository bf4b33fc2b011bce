/*
 * Loads shipment tracking for an order from LOGISTICS_DETAILS, sending order_number and the type
 * string as given, and decodes the reply as one WuLiuInfo object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.WuLiuInfo;
import com.gallebex.myzx.constants.ApiKeys;

public class LogisticsPresenter extends BasePresenter {

    public LogisticsPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    /** type "0" the shipment to the buyer, "1" the return shipment. */
    public void getLogistics(String orderNumber, String type) {
        request(ApiKeys.LOGISTICS_DETAILS, params("order_number", orderNumber, "type", type), WuLiuInfo.class);
    }
}
