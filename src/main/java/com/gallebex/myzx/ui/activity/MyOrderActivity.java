/*
 * Shows all of the user's orders in one request, without paging, and reloads them on
 * pull-to-refresh, on a tap on the empty view and whenever RxBus code 33 arrives. It registers
 * with RxBus in initViews and unregisters in onDestroy, so refreshOrder is only called while the
 * screen exists. The presenter's showWarning and showMessage drive the refresh spinner around each
 * request.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.MyOrderAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.MyOrder;
import com.gallebex.myzx.presenter.MyOrderPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * My orders; a tapped order opens its detail. Reloads on RxBus 33, which every order action posts.
 */
public class MyOrderActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    PublicTitle titleBar;
    PublicSwipeRecyclerView recyclerView;
    MyOrderAdapter adapter;
    MyOrderPresenter orderPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_list;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
        titleBar.setTitleTv("我的订单");
    }

    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        adapter = new MyOrderAdapter(this, this);
        recyclerView.initLinearLayout(this);
        recyclerView.setRecyclerViewAdapter(adapter);
        orderPresenter = new MyOrderPresenter("MyOrderPresenter", this);
        // The first load is issued here, once the adapter and presenter exist, rather than in
        // initData.
        onRefresh();
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void onRefresh() {
        orderPresenter.getMyOrder();
    }

    /**
     * The event string is ignored; any code 33 post reloads the whole list.
     */
    @RxSubscribe(code = 33, observeOnThread = EventThread.MAIN)
    public void refreshOrder(String s) {
        onRefresh();
    }

    @Override
    public void onViewClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.public_empty_view) {
            onRefresh();
        } else if (id == R.id.rl) {
            Intent intent = new Intent(this, OrderDetailActivity2.class);
            // Here data is the MyOrder of the tapped row; its order number is passed on as
            // ordernumber.
            intent.putExtra("ordernumber", ((MyOrder) data).getOrder_number());
            startActivity(intent);
        }
    }

    @Override
    public void showWarning(String tag) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showMessage(String tag) {
        recyclerView.setRefreshing(false);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // Failures only toast; the rows from the last successful load stay.
        ToastUtils.show(msg);
    }

    @Override
    public void showData(String tag, Object data) {
        List<MyOrder> list = (List<MyOrder>) data;
        if (list.isEmpty()) {
            // An empty answer shows the empty view and makes it tappable to retry.
            recyclerView.showEmptyView(R.mipmap.wudingdan, "还没有订单");
            recyclerView.setEmptyViewOnClcik(this);
        } else {
            recyclerView.setEmptyViewVisibility(View.GONE);
            recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        }
        // Called in both branches, so an empty answer also clears rows shown before.
        adapter.setList(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy so no further code 33 events reach this finished
        // screen.
        RxBus.getDefault().unregister(this);
    }
}
