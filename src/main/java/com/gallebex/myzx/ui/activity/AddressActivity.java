/*
 * Lists the delivery addresses through AddressPresenter and reacts to taps. Refresh and the empty
 * view reload the list, the title's right button opens EditAddressActivity for a new address and
 * returns its result, and a row or edit tap opens the editor for that address. It is registered
 * with RxBus from initViews until onDestroy.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.AddressAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.AddressBean;
import com.gallebex.myzx.presenter.AddressPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * The delivery addresses. With "isOrder" a tapped address, or one added from here, goes back to
 * the order as the result "address"; otherwise a tap edits it. Reloads on RxBus 31.
 */
public class AddressActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    PublicTitle titleBar;
    PublicSwipeRecyclerView recyclerView;
    AddressAdapter adapter;
    AddressPresenter addressPresenter;
    boolean isOrder;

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
        titleBar.setTitleTv("收货地址");
        titleBar.getRightTv().setText("新增");
    }

    @Override
    public void initViews() {
        // Paired with unregister in onDestroy; until then RxBus keeps this activity in its map.
        RxBus.getDefault().register(this);
        isOrder = getIntent().getBooleanExtra("isOrder", false);
        adapter = new AddressAdapter(this, this);
        recyclerView.initLinearLayout(this);
        recyclerView.setRecyclerViewAdapter(adapter);
        addressPresenter = new AddressPresenter("getAddressTag", this);
        // The first load runs here, after the presenter exists.
        onRefresh();
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
    }

    @Override
    public void onRefresh() {
        addressPresenter.getAddressList();
    }

    /**
     * RxBus delivers only code 31 posts whose payload is a String; other payloads with that code
     * never reach this.
     */
    @RxSubscribe(code = 31, observeOnThread = EventThread.MAIN)
    public void refreshList(String s) {
        onRefresh();
    }

    @Override
    public void onViewClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.public_empty_view) {
            onRefresh();
        } else if (id == R.id.public_title_right) {
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.putExtra("isOrder", isOrder);
            startActivityForResult(intent, 0);
        } else if (id == R.id.rl && isOrder) {
            setResult(RESULT_OK, new Intent().putExtra("address", (AddressBean) data));
            finish();
        } else if (id == R.id.rl || id == R.id.edit_tv) {
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("addressBean", (AddressBean) data);
            startActivity(intent);
        }
    }

    /**
     * The request code is ignored: any RESULT_OK from the new-address editor is passed back
     * unchanged and this screen closes, in order mode or not.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void showWarning(String tag) {
        // Any request start shows the refresh spinner; showMessage hides it.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showMessage(String tag) {
        recyclerView.setRefreshing(false);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showData(String tag, Object data) {
        // Unchecked cast: the presenter's reply must be a List<AddressBean>.
        List<AddressBean> list = (List<AddressBean>) data;
        if (list.isEmpty()) {
            recyclerView.showEmptyView(R.mipmap.wudingdan, "还没有收货地址");
            // The empty view then acts as a retry button, handled by the public_empty_view branch.
            recyclerView.setEmptyViewOnClcik(this);
        } else {
            recyclerView.setEmptyViewVisibility(View.GONE);
            recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        }
        // Set even when empty, so rows from the previous load are cleared.
        adapter.setList(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
