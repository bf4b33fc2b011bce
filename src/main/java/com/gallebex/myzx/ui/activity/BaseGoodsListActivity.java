package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.presenter.GoodsListPresenter;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of goods in public_swipe_recyclerview: pull to refresh, the next page at the
 * bottom, an empty view that retries; a tapped item (good_rl or rl) opens its detail.
 * Subclasses set the layout manager and adapter, then call super.initViews().
 */
public abstract class BaseGoodsListActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    static final int PAGE_SIZE = 10;
    PublicSwipeRecyclerView swipeRecyclerView;
    SimpleLoadMoreScrollListener loadMoreListener;
    GoodsListPresenter goodsPresenter;
    String goodsTag = "GoodsListPresenter";
    List<ShopGoods> goodsList = new ArrayList<>();
    int page = 1;
    boolean isLoadMore;

    /** Asks goodsPresenter for this page of PAGE_SIZE. */
    protected abstract void requestPage(int page);

    /** Shows the whole list; lastPage when no further page will come. */
    protected abstract void showGoods(List<ShopGoods> list, boolean lastPage);

    void loadGoods(boolean ismore) {
        isLoadMore = ismore;
        if (ismore) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        requestPage(page);
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        swipeRecyclerView = findViewById(R.id.public_swipe_recyclerview);
    }

    @Override
    public void initViews() {
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                if (!swipeRecyclerView.isRefreshing()) {
                    loadGoods(true);
                }
            }
        };
        swipeRecyclerView.addOnScrollListener(loadMoreListener);
        goodsPresenter = new GoodsListPresenter(goodsTag, this);
        loadGoods(false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onRefresh() {
        loadGoods(false);
    }

    @Override
    public void onViewClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.good_rl || id == R.id.rl) {
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            intent.putExtra("itemid", ((ShopGoods) data).getId());
            startActivity(intent);
        } else if (id == R.id.public_empty_view) {
            loadGoods(false);
        } else if (id == R.id.public_title_left || id == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public void showWarning(String tag) {
        swipeRecyclerView.setRefreshing(true);
    }

    @Override
    public void showMessage(String tag) {
        swipeRecyclerView.stopRefreshing();
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        if (isLoadMore) {
            page--;
            loadMoreListener.setLoadMoreEnabled(false);
        } else {
            swipeRecyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
            swipeRecyclerView.setEmptyViewOnClcik(this);
        }
        showToast(msg);
    }

    @Override
    public void showData(String tag, Object data) {
        List<ShopGoods> list = (List<ShopGoods>) data;
        if (!isLoadMore && list.isEmpty()) {
            swipeRecyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
            swipeRecyclerView.setEmptyViewOnClcik(this);
            return;
        }
        boolean lastPage = list.size() < PAGE_SIZE;
        if (lastPage) {
            loadMoreListener.setLoadMoreEnabled(false);
        }
        if (isLoadMore) {
            goodsList.addAll(list);
        } else {
            goodsList = list;
        }
        swipeRecyclerView.setEmptyViewVisibility(View.GONE);
        swipeRecyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        showGoods(goodsList, lastPage);
    }
}
