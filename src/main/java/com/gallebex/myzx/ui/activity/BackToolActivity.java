/*
 * Collects the tracking number for returning an order's goods and submits it with the order number
 * from the intent. The presenter drives the screen through callbacks: showWarning and showMessage
 * bracket the request with a loading dialog, showConfirmDialog toasts the failure message, and
 * showData handles success by notifying other screens, toasting and closing.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.presenter.ReturnGoodsPresenter;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * Sends the goods of order "ordernum" back: the tracking number of the return parcel. On success
 * posts 33 so the order screens reload.
 */
public class BackToolActivity extends BaseViewActivity {
    PublicTitle titleBar;
    EditText numEdit;
    TextView commitText;
    ReturnGoodsPresenter returnPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_tool;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        numEdit = findViewById(R.id.back_num_et);
        commitText = findViewById(R.id.commit_tv);
        titleBar.setTitleTv("我要退回");
    }

    @Override
    public void initViews() {
        returnPresenter = new ReturnGoodsPresenter("ReturnGoodsPresenter", this);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(commitText, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.public_title_left) {
            finish();
        } else if (view.getId() == R.id.commit_tv) {
            // Trimmed first, so input of only spaces counts as empty and is refused before any
            // request.
            String number = numEdit.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                ToastUtils.show("请输入快递单号");
                return;
            }
            // The order number is read from the intent on each tap rather than kept in a field,
            // and it is not checked here.
            returnPresenter.returnGoods(getIntent().getStringExtra("ordernum"), number);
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
        // Posted before finish so subscribers such as MyOrderActivity reload as this screen
        // closes; tag and data are not inspected, so any success posts it.
        RxBus.getDefault().post(33, "");
        ToastUtils.show("已提交退回信息");
        finish();
    }
}
