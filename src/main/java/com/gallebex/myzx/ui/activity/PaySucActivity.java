/*
 * Shows the paid amount and offers two ways on: the order or the goods just bought. Every click
 * handled here closes this screen afterwards, including the title's back icon, which matches
 * neither branch and so only finishes.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * The paid screen: the amount ("money"), then the order ("ordernumber", else all my orders) or
 * the goods again ("goodId").
 */
public class PaySucActivity extends BaseActivity {
    PublicTitle titleBar;
    TextView moneyText;
    TextView lookText;
    TextView goodsText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_suc;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        moneyText = findViewById(R.id.money_tv);
        lookText = findViewById(R.id.look_tv);
        goodsText = findViewById(R.id.goods_tv);
        titleBar.setTitleTv("支付成功");
    }

    @Override
    public void initViews() {
        // The amount is shown as passed, prefixed with the yuan sign; no formatting is applied.
        moneyText.setText("¥" + getIntent().getStringExtra("money"));
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(lookText, this);
        ViewClickUtils.setOnClick(goodsText, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.look_tv) {
            String orderNumber = getIntent().getStringExtra("ordernumber");
            // Without an order number the list of all orders opens; the extra is still added, and
            // MyOrderActivity does not read it.
            Intent intent = new Intent(this, TextUtils.isEmpty(orderNumber) ? MyOrderActivity.class : OrderDetailActivity2.class);
            intent.putExtra("ordernumber", orderNumber);
            startActivity(intent);
        } else if (id == R.id.goods_tv) {
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            // goodId from the intent is passed on as itemid, the key GoodsDetailActivity is opened
            // with elsewhere too.
            intent.putExtra("itemid", getIntent().getStringExtra("goodId"));
            startActivity(intent);
        }
        // Runs after every branch, so this screen is gone once the next one starts.
        finish();
    }
}
