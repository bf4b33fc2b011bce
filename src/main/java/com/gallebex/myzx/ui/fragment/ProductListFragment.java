/*
 * Lists one series' goods in a two-column grid that pages as it scrolls, reading the series id and
 * this page's index from the arguments. loadGoods drives each request and sets isLoadMore, which
 * showData and showConfirmDialog use to append, replace or roll back. The fragment registers on
 * RxBus in setupView and unregisters in onDestroy. Its two subscribers act only when the posted
 * index equals curItem, so among sibling pages only the matching one responds. Every reply posts
 * event 214 before its list is processed.
 */
package com.gallebex.myzx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShopGoodsAdapter2;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.SeriesGoodsPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.GoodsDetailActivity;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A series' goods in two columns (arguments itemid = series id, curItem = its page). Its replies
 * store the series' brand and post 214; the series page posts 215 to refresh it and 216 to
 * scroll it to the top.
 */
public class ProductListFragment extends BaseFragment {
    RecyclerView recyclerView;
    TextView emptyView;
    ShopGoodsAdapter2 goodsAdapter;
    SeriesGoodsPresenter goodsPresenter;
    SimpleLoadMoreScrollListener loadMoreListener;
    List<ShopGoods> goodsList = new ArrayList<>();
    String goodsTag = "GetSeriesToGoodsList";
    String seriesId;
    /**
     * Index of this page among its siblings; compared with the int carried by events 215 and 216.
     */
    int curItem;
    int page = 1;
    boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    /**
     * true advances page by one; false restarts at 1 and turns load-more back on, since a short or
     * failed page may have turned it off.
     */
    private void loadGoods(boolean ismore) {
        isLoadMore = ismore;
        if (ismore) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        goodsPresenter.getGoodsList(page, AppConstants.PAGE_SIZE, seriesId);
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        // getArguments() must be non-null here, or this line throws a NullPointerException.
        seriesId = getArguments().getString("itemid");
        curItem = getArguments().getInt("curItem");
        recyclerView = view.findViewById(R.id.rv);
        emptyView = view.findViewById(R.id.public_empty_view);
        // Registration happens before the first request is sent, so events 215 and 216 posted
        // while page 1 loads already reach this fragment.
        RxBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodsAdapter = new ShopGoodsAdapter2(getActivity(), this, false);
        recyclerView.setAdapter(goodsAdapter);
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                loadGoods(true);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        goodsPresenter = new SeriesGoodsPresenter(goodsTag, this);
        loadGoods(false);
    }

    @Override
    protected void initData() {
        ViewClickUtils.setOnClick(emptyView, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.good_rl) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("itemid", ((ShopGoods) data).getId());
            startActivity(intent);
        } else if (view.getId() == R.id.public_empty_view) {
            loadGoods(false);
        }
    }

    /**
     * Reloads from page 1 only when the event targets this page. For example, posting 2 reloads
     * the fragment whose curItem is 2, and the other pages ignore it.
     */
    @RxSubscribe(code = 215, observeOnThread = EventThread.MAIN)
    public void refresh(int index) {
        if (index == curItem) {
            loadGoods(false);
        }
    }

    @RxSubscribe(code = 216, observeOnThread = EventThread.MAIN)
    public void toTop(int index) {
        if (index == curItem) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showMessage(String tag) {
    }

    @Override
    public void showWarning(String tag) {
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // A failed load-more steps page back by one and stops paging. A failed first load shows
        // the empty view, and tapping it reloads.
        if (isLoadMore) {
            page--;
            loadMoreListener.setLoadMoreEnabled(false);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        showToast(msg);
    }

    @Override
    public void showData(String tag, Object data) {
        // Posted on every reply, empty or not, before the list is examined.
        RxBus.getDefault().post(214, "");
        List<ShopGoods> list = (List<ShopGoods>) data;
        // A page shorter than PAGE_SIZE counts as the last one and ends scroll paging until the
        // next reload.
        if (list.size() < AppConstants.PAGE_SIZE) {
            loadMoreListener.setLoadMoreEnabled(false);
        }
        if (isLoadMore) {
            goodsList.addAll(list);
        } else {
            goodsList = list;
        }
        // Visibility follows the whole accumulated list, so an empty first page shows the empty
        // view and an empty later page keeps it hidden.
        emptyView.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
        goodsAdapter.setData(goodsList, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupView, so the bus stops calling into this fragment
        // once it is destroyed.
        RxBus.getDefault().unregister(this);
    }
}
