package com.gallebex.myzx.pay;

import android.content.Context;

import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.rxbus.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the server's WeChat pay parameters to WeChat. The answer comes back through
 * wxapi.WXPayEntryActivity on RxBus 36; pay parameters that cannot be read post ERR_COMM there.
 */
public class WxPayHelper {

    private final IWXAPI api;

    public WxPayHelper(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_ID);
        api.registerApp(AppConstants.WX_APP_ID);
    }

    public void subWXPayInfo(String payInfo) {
        try {
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            RxBus.getDefault().post(36, BaseResp.ErrCode.ERR_COMM);
        }
    }
}
