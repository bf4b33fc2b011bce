/*
 * Handles login by phone number and a one-time code. The user first asks for a code for the typed
 * number, then logs in with the number and the code, using two presenters that are told apart by
 * tag. Presenter callbacks come back here: showWarning and showMessage turn the loading dialog on
 * and off, and showConfirmDialog toasts the server's message. showData either confirms that the
 * code was sent or passes the returned UserInfo to loggedIn. loggedIn is static and
 * package-visible, so other login screens in this package can share the same post-login steps.
 */
package com.gallebex.myzx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.database.manager.UserManager;
import com.gallebex.myzx.presenter.CodePresenter;
import com.gallebex.myzx.presenter.LoginPresenter;
import com.gallebex.myzx.util.ActivityStack;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * Login by phone number and the code the server sends to it.
 */
public class PhoneLoginActivity extends BaseViewActivity {

    EditText phoneEt, codeEt;
    TextView getCodeTv, loginTv;
    CodePresenter codePresenter;
    LoginPresenter loginPresenter;
    /**
     * Tags handed to the presenters; showData compares the reply's tag against codeTag to tell a
     * code reply from a login reply, so the two values must differ.
     */
    String codeTag = "getCode", loginTag = "login";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        getCodeTv = findViewById(R.id.get_code_tv);
        loginTv = findViewById(R.id.login_tv);
    }

    @Override
    public void initViews() {
        codePresenter = new CodePresenter(codeTag, this);
        loginPresenter = new LoginPresenter(loginTag, this);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(getCodeTv, this);
        ViewClickUtils.setOnClick(loginTv, this);
    }

    /**
     * Login request body: type "1" plus the number and code exactly as typed, with no trimming or
     * emptiness check here, so an empty field is sent as "".
     */
    protected Map<String, String> loginParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("mobile", phoneEt.getText().toString());
        params.put("code", codeEt.getText().toString());
        return params;
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.get_code_tv) {
            // The number is passed untrimmed; any check on it is left to CodePresenter.
            codePresenter.getCode(phoneEt.getText().toString());
        } else if (view.getId() == R.id.login_tv) {
            loginPresenter.login(loginParams());
        }
    }

    @Override
    public void showWarning(String tag) {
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
        // Any tag other than codeTag is treated as a login reply, so its data must be a UserInfo
        // or the cast below throws.
        if (TextUtils.equals(codeTag, tag)) {
            ToastUtils.show(R.string.code_sent);
        } else {
            loggedIn(this, (UserInfo) data);
        }
    }

    /**
     * What every login screen does with the user the server returned, as EntryActivity2 does it:
     * keep it, set the push alias once, then the profile screen if it is unfinished, else home.
     */
    static void loggedIn(Activity activity, UserInfo userInfo) {
        // The user is kept both in the application's memory and through UserManager, so later
        // screens can read it either way.
        AMTApplication.setUserInfo(userInfo);
        UserManager.getInstance().saveUser(userInfo);
        // Runs only while no alias is stored: the first login writes this user's id and registers
        // it with JPush, and every later login, for whichever user, skips both steps.
        if (TextUtils.isEmpty((String) SpUtils.get("KEY_ALIAS", ""))) {
            SpUtils.put("KEY_ALIAS", userInfo.getUserId());
            JPushInterface.setAlias(activity, 1, userInfo.getUserId());
        }
        // An is_perfect of 0 opens the profile screen; any other value takes the home path.
        if (userInfo.getIs_perfect() == 0) {
            Intent intent = new Intent(activity, PerfectUserInfoNewActivity.class);
            // Tells the profile screen it was opened to complete the profile right after login.
            intent.putExtra("is_perfect", true);
            activity.startActivity(intent);
        } else {
            // The logged-in flag is set only on this branch, so a user sent to complete the
            // profile is not marked logged in here.
            SpUtils.put("KEY_IS_LOGIN", true);
            // Asks ActivityStack to close the entry screen before home opens, so going back from
            // home does not land on it.
            ActivityStack.getInstance().finishActivity(EntryActivity2.class);
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        // Both branches close this screen, so going back never returns to the login form.
        activity.finish();
    }
}
