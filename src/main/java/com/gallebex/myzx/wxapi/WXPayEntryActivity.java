/*
 * Handles WeChat's payment callback and finishes after each answer.
 */
package com.gallebex.myzx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.rxbus.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answer to a payment and posts its errCode (0 paid, -2 cancelled) on RxBus 36
 * for the order screens.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the API for the app id, then routes the launching intent to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        RxBus.getDefault().post(36, resp.errCode);
        // Finishing right after posting keeps this invisible activity from staying on the back
        // stack.
        finish();
    }
}
