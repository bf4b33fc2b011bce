/*
 * Shows the shop's goods as a paged two-column staggered grid with pull-to-refresh, under a search
 * box that opens the search screen. initViews builds the grid, the load-more scroll listener and
 * the presenter, then asks for page 1. Every later request goes through loadGoods, which records
 * in isLoadMore whether the reply should be appended or should replace the list. The presenter
 * answers through showWarning and showMessage (spinner on and off), showData (a page of goods) or
 * showConfirmDialog (failure), and these read page and isLoadMore as the latest loadGoods call
 * left them.
 */
package com.gallebex.myzx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShopGoodsAdapter;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.GoodsListPresenter;
import com.gallebex.myzx.ui.activity.GoodsDetailActivity;
import com.gallebex.myzx.ui.activity.SearchActivity;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods tab: every goods item in a two-column waterfall, paged, under a search box.
 */
public class GoodsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    LinearLayout searchLayout;
    PublicSwipeRecyclerView swipeRecyclerView;
    ShopGoodsAdapter goodsAdapter;
    GoodsListPresenter goodsPresenter;
    SimpleLoadMoreScrollListener loadMoreListener;
    List<ShopGoods> goodsList = new ArrayList<>();
    /**
     * Tag handed to the presenter; the view callbacks here never read it.
     */
    String goodsTag = "GoodsListPresenter";
    /**
     * One-based page number of the last request; stepped back by one when a load-more request
     * fails.
     */
    int page = 1;
    /**
     * Set by every loadGoods call and read by the reply callbacks, so it always describes the most
     * recent request.
     */
    boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods;
    }

    /**
     * Asks for the next page when ismore is true; otherwise restarts at page 1 and turns load-more
     * back on, since a short or failed page may have turned it off. The empty keyword requests all
     * goods.
     */
    private void loadGoods(boolean ismore) {
        isLoadMore = ismore;
        if (ismore) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        goodsPresenter.search("", page, AppConstants.PAGE_SIZE);
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        searchLayout = view.findViewById(R.id.ll_search);
        swipeRecyclerView = view.findViewById(R.id.public_swipe_recyclerview);
        ShapeUtils.setShape(searchLayout, 0f, 0, 23, R.color.color_f4f4f8);
    }

    @Override
    protected void initViews() {
        swipeRecyclerView.initStaggeredLayout(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), this);
        goodsAdapter = new ShopGoodsAdapter(getActivity(), this, false);
        swipeRecyclerView.setRecyclerViewAdapter(goodsAdapter);
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Pages only when no pull-to-refresh is running, because a refresh and a load-more
                // would share page and isLoadMore.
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
    protected void initData() {
        ViewClickUtils.setOnClick(searchLayout, this);
    }

    @Override
    public void onRefresh() {
        loadGoods(false);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.ll_search) {
            StringUtils.startActivity(getActivity(), SearchActivity.class, false);
        } else if (view.getId() == R.id.home_rl) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("itemid", ((ShopGoods) data).getId());
            startActivity(intent);
        } else if (view.getId() == R.id.public_empty_view) {
            loadGoods(false);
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
        // A failed page 3 sets page back to 2, so the next load-more asks for 3 again; load-more
        // stays off until a refresh. A failed first page shows the empty view, and tapping it
        // reloads page 1.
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
        // An empty first page shows the empty view and leaves goodsList as it was; an empty later
        // page falls through and only turns load-more off below.
        if (!isLoadMore && list.isEmpty()) {
            swipeRecyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
            swipeRecyclerView.setEmptyViewOnClcik(this);
            return;
        }
        // A page shorter than PAGE_SIZE is taken as the last one, so scrolling stops asking for
        // more.
        if (list.size() < AppConstants.PAGE_SIZE) {
            loadMoreListener.setLoadMoreEnabled(false);
        }
        if (isLoadMore) {
            goodsList.addAll(list);
        } else {
            // The reply list itself becomes goodsList, so later pages are appended into that list.
            goodsList = list;
        }
        swipeRecyclerView.setEmptyViewVisibility(View.GONE);
        swipeRecyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        goodsAdapter.setGoodsList(goodsList, true);
    }
}
