/*
 * Settings screen with rows for push settings, privacy and feedback, plus a logout link. Logout
 * first asks for confirmation in a ConfirmDialog created with code 236, the same code logout
 * subscribes to on RxBus. logout clears the login flag and both copies of the user, asks
 * ActivityStack to exit, and opens EntryActivity2. The activity registers with RxBus in initViews
 * and unregisters in onDestroy, so the confirmation is received only while this screen exists.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.database.manager.UserManager;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ActivityStack;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * 设置：推送通知、隐私、我的反馈，退出登录（确认后清除用户并回到登录页）
 */
public class SettingActivity extends BaseActivity {
    PublicTitle titleBar;
    FrameLayout pushRow, privateRow, feedbackRow;
    TextView logoutText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        pushRow = findViewById(R.id.setting_push);
        privateRow = findViewById(R.id.setting_private);
        feedbackRow = findViewById(R.id.setting_feedback);
        logoutText = findViewById(R.id.logout_tv);
    }

    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        titleBar.setTitleTv(getString(R.string.admin_setting));
        ((TextView) pushRow.findViewById(R.id.item_activity_setting_left)).setText("推送通知设置");
        ((TextView) privateRow.findViewById(R.id.item_activity_setting_left)).setText("隐私");
        ((TextView) feedbackRow.findViewById(R.id.item_activity_setting_left)).setText(R.string.myfeedback_title);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(pushRow, this);
        ViewClickUtils.setOnClick(privateRow, this);
        ViewClickUtils.setOnClick(feedbackRow, this);
        ViewClickUtils.setOnClick(logoutText, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.setting_push) {
            StringUtils.startActivity(this, PushSettingActivity.class, false);
        } else if (id == R.id.setting_private) {
            StringUtils.startActivity(this, PrivateActivity.class, false);
        } else if (id == R.id.setting_feedback) {
            StringUtils.startActivity(this, MyFeedBackActivity.class, false);
        } else if (id == R.id.logout_tv) {
            // 236 matches logout's subscription code; the text asks the user to confirm logging
            // out.
            ConfirmDialog dialog = new ConfirmDialog(this, 236, 0, "确定要退出登录吗？", getString(R.string.dialog_cancel), getString(R.string.dialog_sure), false);
            dialog.setData("1");
            dialog.show();
        }
    }

    @RxSubscribe(code = 236, observeOnThread = EventThread.MAIN)
    public void logout(String message) {
        // The flag and both user copies, in memory and through UserManager, are cleared before any
        // screen is closed.
        SpUtils.put("KEY_IS_LOGIN", false);
        AMTApplication.clearUser(null);
        UserManager.getInstance().logout();
        // Asks ActivityStack to close the app's screens; the entry screen is opened after this, so
        // the user ends up on it.
        ActivityStack.getInstance().exitApp();
        StringUtils.startActivity(this, EntryActivity2.class, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
