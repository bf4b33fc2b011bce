/*
 * Reuses the phone login screen with its own title and button text, adding the sign-in details
 * from the intent to the login request.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gallebex.myzx.R;

import java.util.Map;

/**
 * Binds a phone number to a WeChat sign-in that has none (extras openId, headImg, nickName), then
 * logs in like the phone login.
 */
public class BindPhoneActivity extends PhoneLoginActivity {

    @Override
    public void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.bind_phone_title);
        loginTv.setText(R.string.bind_phone);
    }

    @Override
    protected Map<String, String> loginParams() {
        Map<String, String> params = super.loginParams();
        // Entries are added to the parent's map, so super.loginParams() must return a mutable map;
        // type is set to "3" and the three intent extras go with it.
        params.put("type", "3");
        params.put("openid", getIntent().getStringExtra("openId"));
        params.put("headImg", getIntent().getStringExtra("headImg"));
        params.put("nickName", getIntent().getStringExtra("nickName"));
        return params;
    }
}
