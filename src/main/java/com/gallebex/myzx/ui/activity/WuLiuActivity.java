/*
 * Shows the shipment of an order. The cover image, courier company and tracking number come from
 * the "order" extra. The timeline is requested from LogisticsPresenter with "orderId" and "type",
 * and showData puts the returned list into the adapter. Presenter callbacks turn the loading
 * dialog on and off, and error messages are shown as toasts.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.WuLiuTimelineAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.MyOrder;
import com.gallebex.myzx.bean.WuLiuInfo;
import com.gallebex.myzx.presenter.LogisticsPresenter;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * The shipment of an order ("orderId", "order"): "type" "0" the goods sent to the buyer, "1"
 * the goods sent back; the courier, its number and the timeline, newest first.
 */
public class WuLiuActivity extends BaseViewActivity {
    PublicTitle titleBar;
    ImageView goodImage;
    TextView companyText;
    TextView numText;
    RecyclerView recyclerView;
    WuLiuTimelineAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wuliu;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        goodImage = findViewById(R.id.good_iv);
        companyText = findViewById(R.id.wuliu_company_tv);
        numText = findViewById(R.id.wuliu_num_tv);
        recyclerView = findViewById(R.id.wuliu_rv);
        titleBar.setTitleTv("物流详情");
    }

    @Override
    public void initViews() {
        // Kept as a string and sent to the presenter exactly as received.
        String type = getIntent().getStringExtra("type");
        MyOrder order = (MyOrder) getIntent().getSerializableExtra("order");
        ImageLoader.getInstance().loadImage(goodImage, order.getCover_img(), R.mipmap.headimg);
        // Shows the part of the delivery text before the first ':'; for example "A:B" shows "A",
        // and text without ':' is shown whole.
        companyText.setText("快递公司：" + order.getDelivery().split(":")[0]);
        // Type "1" shows the return tracking number; anything else, including a missing type,
        // shows the send number.
        numText.setText("快递单号：" + (TextUtils.equals(type, "1") ? order.getReturn_delivery_no() : order.getSend_no()));
        adapter = new WuLiuTimelineAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The presenter is not kept in a field; the timeline is requested once, while the views
        // are built.
        new LogisticsPresenter("LogisticsPresenter", this).getLogistics(getIntent().getStringExtra("orderId"), type);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.public_title_left) {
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
        // Takes the list out of the reply, which must be a WuLiuInfo for the cast to succeed.
        adapter.setData(((WuLiuInfo) data).getData(), false, true);
    }
}
