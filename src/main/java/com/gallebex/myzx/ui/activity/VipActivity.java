/*
 * Membership screen. Its status text comes from the cached user's vip field, and both pay buttons
 * are hidden for members. A pay tap stores payType (1 Alipay, 2 WeChat) and asks VipPayPresenter
 * for pay info; showData passes that info to AlipayHelper with result code 210 or to WxPayHelper.
 * The outcome arrives on RxBus 210 or 36, and both handlers go through payResult. The activity is
 * registered with RxBus from initViews until onDestroy.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.PayInfo;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.database.manager.UserManager;
import com.gallebex.myzx.pay.AlipayHelper;
import com.gallebex.myzx.pay.WxPayHelper;
import com.gallebex.myzx.presenter.VipPayPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * Membership: members rent without paying rent. A non-member buys it with Alipay (result on
 * RxBus 210) or WeChat (36); a paid membership makes the user a member, posts 211 and the
 * extra "rxCode" (the code AdDialog was given) and closes the screen.
 */
public class VipActivity extends BaseViewActivity {
    PublicTitle titleBar;
    TextView stateText;
    TextView alipayText;
    TextView wxpayText;
    VipPayPresenter vipPayPresenter;
    /**
     * Set on each pay tap and read in showData, so the reply goes to the method of the last tap.
     */
    int payType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        stateText = findViewById(R.id.vip_state_tv);
        alipayText = findViewById(R.id.pay_alipay);
        wxpayText = findViewById(R.id.pay_wxpay);
        titleBar.setTitleTv("会员");
    }

    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        vipPayPresenter = new VipPayPresenter("VipPayPresenter", this);
        // Any non-zero vip value counts as a member.
        boolean isVip = AMTApplication.getUserInfo().getVip() != 0;
        stateText.setText(isVip ? "您已是会员，租用道具免租金" : "开通会员，租用道具免租金");
        alipayText.setVisibility(isVip ? View.GONE : View.VISIBLE);
        wxpayText.setVisibility(isVip ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(alipayText, this);
        ViewClickUtils.setOnClick(wxpayText, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.public_title_left) {
            finish();
        } else {
            // Any click other than back is a pay button; anything that is not pay_alipay is
            // treated as WeChat, type 2.
            payType = view.getId() == R.id.pay_alipay ? 1 : 2;
            vipPayPresenter.vipPay(payType + "");
        }
    }

    @RxSubscribe(code = 210, observeOnThread = EventThread.MAIN)
    public void aliPayResult(String resultStatus) {
        // Only the status "9000" counts as paid; any other status, or null, is a failure.
        payResult(TextUtils.equals(resultStatus, "9000"));
    }

    @RxSubscribe(code = 36, observeOnThread = EventThread.MAIN)
    public void wxPayResult(int errCode) {
        // An errCode of 0 counts as paid; any other code is a failure.
        payResult(errCode == 0);
    }

    private void payResult(boolean paid) {
        showToastRes(paid ? R.string.pay_result_success : R.string.pay_result_fail);
        // A failed payment only shows a toast and leaves the screen open for another try.
        if (paid) {
            UserInfo user = AMTApplication.getUserInfo();
            // The cached user is marked a member locally and saved in memory and through
            // UserManager, with no reload from the server.
            user.setVip(1);
            AMTApplication.setUserInfo(user);
            UserManager.getInstance().saveUser(user);
            RxBus.getDefault().post(211, "");
            if (getIntent().hasExtra("rxCode")) {
                // Posted in addition to 211 only when the caller supplied "rxCode", so the default
                // of 211 is never the value posted here.
                RxBus.getDefault().post(getIntent().getIntExtra("rxCode", 211), "");
            }
            finish();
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
        String payInfo = ((PayInfo) data).getPayInfo();
        // payType 1 goes to Alipay; any other value goes to WeChat.
        if (payType == 1) {
            AlipayHelper.pay(this, payInfo, 210);
        } else {
            new WxPayHelper(this).subWXPayInfo(payInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
