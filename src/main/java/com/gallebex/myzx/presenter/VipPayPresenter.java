/*
 * Sends a VIP_PAY request with only the pay type and parses the reply as a PayInfo.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.PayInfo;
import com.gallebex.myzx.constants.ApiKeys;

public class VipPayPresenter extends BasePresenter {

    public VipPayPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    /** payType "1" Alipay, "2" WeChat. */
    public void vipPay(String payType) {
        // The pay type string is sent unchanged.
        request(ApiKeys.VIP_PAY, params("pay_type", payType), PayInfo.class);
    }
}
