/*
 * Signs in with a phone number and password: the login button builds the request fields and calls
 * LoginPresenter, and the presenter's view callbacks show a loading dialog, hide it, toast an
 * error or hand the returned UserInfo to PhoneLoginActivity.loggedIn.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.presenter.LoginPresenter;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Login by account (the phone number) and password.
 */
public class AccountActivity extends BaseViewActivity {

    EditText accountEt, passwordEt;
    TextView loginTv;
    LoginPresenter loginPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * Finds the views that initViews and initData then rely on.
     */
    @Override
    public void initListeners(Bundle savedInstanceState) {
        accountEt = findViewById(R.id.account_et);
        passwordEt = findViewById(R.id.password_et);
        loginTv = findViewById(R.id.login_tv);
    }

    @Override
    public void initViews() {
        loginPresenter = new LoginPresenter("login", this);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(loginTv, this);
    }

    /**
     * Only the login button is wired, so no view id check is needed; empty fields are sent as
     * empty strings with type "2".
     */
    @Override
    public void onViewClick(View view, Object data) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("mobile", accountEt.getText().toString());
        params.put("password", passwordEt.getText().toString());
        loginPresenter.login(params);
    }

    @Override
    public void showWarning(String tag) {
        // The tag is ignored: every request start shows the loading dialog.
        showLoadingDialog(R.string.loading_hint, true);
    }

    @Override
    public void showMessage(String tag) {
        dismissLoadingDialog();
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showData(String tag, Object data) {
        // The reply must be a UserInfo; any other type throws ClassCastException.
        PhoneLoginActivity.loggedIn(this, (UserInfo) data);
    }
}
