/*
 * Shows the user's wish list as a paged vertical list, with pull-to-refresh and load-more on
 * scroll, fed by WishOrderPresenter. When loadData sends a request, it records the kind of request
 * in isLoadMore and isRefreshPage and moves page. The presenter's callbacks read those same flags
 * to decide whether to replace the list, append to it or show the empty state. A refresh can start
 * from the swipe gesture, from a tap on the empty view, or from an RxBus code 213 event.
 */
package com.gallebex.myzx.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.FavoriteAdapter;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.WishOrderPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.GoodsDetailActivity;
import com.gallebex.myzx.ui.widget.MySwipeRefresh;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeartOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    TextView emptyView;
    NestedScrollView emptyLayout;
    MySwipeRefresh swipeRefresh;
    AppBarLayout appBarLayout;
    TextView appointButton;
    WishOrderPresenter wishPresenter;
    FavoriteAdapter goodsAdapter;
    List<ShopGoods> goodsList = new ArrayList<>();
    /**
     * Page number sent with each request. It resets to 1 on refresh, rises on load-more, and drops
     * back when a load-more returns no items.
     */
    int page = 1;
    boolean isLoadMore = false;
    /**
     * Compared with the tag in showConfirmDialog to tell wish-list failures from any others.
     */
    String wishTag = "WishOrderPresenter";
    boolean hasLoaded;
    boolean noMoreData;
    /**
     * Set by loadData and read by showData: when it is true together with isLoadMore, the list is
     * replaced instead of appended to. Every call in this class passes false.
     */
    boolean isRefreshPage = false;

    String pendingTag;
    SimpleLoadMoreScrollListener scrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart;
    }

    @Override
    protected void initData() {

    }

    /**
     * With ismore false and isRefreshPage true, page stays unchanged, so the current page is
     * fetched again. A plain refresh goes back to page 1 and re-enables load-more, which a failed
     * load-more may have switched off.
     */
    private void loadData(boolean ismore, boolean isRefreshPage) {
        this.isLoadMore = ismore;
        this.isRefreshPage = isRefreshPage;
        if (ismore) {
            page++;
        } else if (!isRefreshPage) {
            page = 1;
            scrollListener.setLoadMoreEnabled(true);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", page + "");
        paramsMap.put("size", AppConstants.PAGE_SIZE + "");
        wishPresenter.getWishList(paramsMap);
    }

    /**
     * Hides the empty state and passes the load-more, header and footer flags on to the adapter.
     */
    private void showList(List<ShopGoods> list, boolean isLoadMore, boolean showHead, boolean showFoot) {
        swipeRefresh.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        goodsAdapter.setData(list, isLoadMore, showHead, showFoot);
    }

    @Override
    public void onViewClick(View v, Object data) {
        switch (v.getId()) {
            case R.id.public_empty_view:
                onRefresh();
                break;
            case R.id.rl:
                ShopGoods goods = (ShopGoods) data;
                Intent goodsIntent = new Intent(getActivity(), GoodsDetailActivity.class);
                goodsIntent.putExtra("itemid", goods.getGoods_id());
                startActivity(goodsIntent);
                break;
            case R.id.publish_appointment_tv:
                // Posts code 212 with value 0 for whichever RxBus subscriber listens on that code.
                RxBus.getDefault().post(212, 0);
                break;
        }
    }

    @Override
    protected void initViews() {
        wishPresenter = new WishOrderPresenter(wishTag, this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(this);
        goodsAdapter = new FavoriteAdapter(getActivity(), this);
        //加载更多
        scrollListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Skipped while the refresh spinner shows, so a load-more cannot advance page
                // after loadData has reset it for a refresh.
                if (!swipeRefresh.isRefreshing()) {
                    loadData(true, false);
                }
            }

        };
        recyclerView.addOnScrollListener(scrollListener);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(goodsAdapter);
        // Requests page 1 once the presenter, adapter and scroll listener exist, since loadData
        // uses the presenter and the listener.
        loadData(false, false);
    }

    @Override
    public void showMessage(String tag) {
        // Turns off the spinner that showWarning turns on.
        swipeRefresh.setRefreshing(false);
    }

    RecyclerView recyclerView;

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        swipeRefresh = rootView.findViewById(R.id.myswiperefresh);
        recyclerView = rootView.findViewById(R.id.shop_rv);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        emptyLayout = rootView.findViewById(R.id.nestedscrollview_empty);
        emptyView = rootView.findViewById(R.id.public_empty_view);
        appointButton = rootView.findViewById(R.id.publish_appointment_tv);
    }

    @Override
    public void onRefresh() {
        loadData(false, false);
    }

    @Override
    public void showWarning(String tag) {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {
        if (isAdded()) {
            if (TextUtils.equals(tag, wishTag)) {
                // A failure on the first page shows the empty state. A failure while loading more
                // stops further load-more attempts and toasts the message.
                if (!isLoadMore) {
                    showEmpty(tag);
                } else {
                    scrollListener.setLoadMoreEnabled(false);
                    showToast(message);
                }
            } else {
                showToast(message);
            }
        }
    }

    @Override
    public void showData(String from, Object data) {
        if (isAdded()) {
            List<ShopGoods> list = (List<ShopGoods>) data;
            // An empty first page shows the empty state and stops. An empty load-more undoes its
            // page++, so the next scroll asks for the same page again.
            if (list == null || list.isEmpty()) {
                if (!isLoadMore) {
                    showEmpty(from);
                    return;

                } else {
                    page--;
                }
            }
            // True only for a non-null load-more that returned fewer than PAGE_SIZE items. A full
            // page, a first page or a null list leaves it false.
            noMoreData = list == null || list.size() >= AppConstants.PAGE_SIZE || !isLoadMore ? false : true;
            if (isLoadMore && !isRefreshPage) {
                if (list != null) goodsList.addAll(list);
            } else {
                // A first-page response replaces the list outright.
                goodsList = list;
            }
            showList(goodsList, isLoadMore, false, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread for RxBus code 213, and the string is ignored.
     */
    @RxSubscribe(code = 213, observeOnThread = EventThread.MAIN)
    public void refreshList(String s) {
        onRefresh();
    }

    /**
     * Swaps the list area for the empty layout and gives the appointment button a left-to-right
     * gradient. It then wires taps: the empty view refreshes, and the button posts RxBus code 212.
     */
    public void showEmpty(String from) {
        emptyView.setText("心愿单还是空的哦~");
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.no_heart, 0, 0);
        ShapeUtils.setGradientBackground(appointButton, 0, 0, 50, 0, R.color.color_ffd224, R.color.color_ffd224, R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);
        emptyLayout.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyView, this);
        ViewClickUtils.setOnClick(appointButton, this);
        swipeRefresh.setVisibility(View.GONE);
    }

}
