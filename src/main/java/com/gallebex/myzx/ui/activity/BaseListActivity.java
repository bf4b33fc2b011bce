/*
 * Shared paging for list screens: initViews wires the scroll listener and calls initList, initData
 * issues the first request, and the presenter's showData and showConfirmDialog choose between the
 * empty view, a fresh list and an appended one. loadPage sets page and isLoadMore before each
 * request, and the handlers read them when the answer arrives, so one request at a time is
 * expected.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.GoodsListPresenter;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * A titled list paged by AppConstants.PAGE_SIZE with pull-to-refresh, load-more and a tap-to-retry
 * empty view; subclasses request a page, build the adapter and show the list.
 * Goods lists set goodsPresenter: their paging ends at the first page shorter than PAGE_SIZE,
 * which shows the end under it, a failed first page also toasts, and an item opens its detail.
 */
public abstract class BaseListActivity<T> extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    PublicTitle publicTitle;
    PublicSwipeRecyclerView recyclerLayout;
    RecyclerView.Adapter<RecyclerView.ViewHolder> listAdapter;
    SimpleLoadMoreScrollListener loadMoreListener;
    /**
     * Rows shown so far; null until the first page arrives, replaced by a first page and appended
     * to on load-more.
     */
    List<T> items;
    int page = 1;
    /**
     * True while the request in flight is a load-more; the handlers use it to choose between
     * append and replace.
     */
    boolean isLoadMore;
    /**
     * Stays null unless a subclass sets it in initList; when set, it turns on the goods rules in
     * the class comment.
     */
    GoodsListPresenter goodsPresenter;

    abstract void requestPage(int page);

    abstract void initList();

    abstract void showList(List<T> list, boolean isMore, boolean showHead, boolean showFoot);

    void onItemClick(View view, Object data) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("itemid", ((ShopGoods) data).getId());
        startActivity(intent);
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_list;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        publicTitle = findViewById(R.id.public_title_fl);
        recyclerLayout = findViewById(R.id.public_swipe_recyclerview);
    }

    @Override
    public void initViews() {
        recyclerLayout.initLinearLayout(this);
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Skipped during a pull-to-refresh so a load-more cannot change page or isLoadMore
                // under the refresh.
                if (!recyclerLayout.isRefreshing()) {
                    loadPage(true);
                }
            }
        };
        recyclerLayout.addOnScrollListener(loadMoreListener);
        // Runs after the layout is initialised so subclasses can attach their adapter; initData
        // later relies on the presenter made here.
        initList();
    }

    @Override
    public void initData() {
        setListeners();
        loadPage(false);
    }

    public void setListeners() {
        ViewClickUtils.setOnClick(publicTitle.getLeftIv(), this);
    }

    private void loadPage(boolean isMore) {
        isLoadMore = isMore;
        // Load-more asks for the next page; a refresh starts again at page 1 and re-enables
        // load-more, which a failure or a short goods page may have switched off.
        if (isMore) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        requestPage(page);
    }

    private void showEmpty() {
        recyclerLayout.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
        recyclerLayout.setEmptyViewOnClcik(this);
    }

    @Override
    public void onRefresh() {
        loadPage(false);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.public_title_left) {
            finish();
        } else if (view.getId() == R.id.public_empty_view) {
            onRefresh();
        } else {
            onItemClick(view, data);
        }
    }

    @Override
    public void showWarning(String tag) {
        recyclerLayout.setRefreshing(true);
    }

    @Override
    public void showMessage(String tag) {
        recyclerLayout.stopRefreshing();
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        if (isFinishing()) {
            return;
        }
        // On a first page the failure replaces the list with a tappable empty view; on load-more
        // the rows stay and load-more stops until the next refresh.
        if (!isLoadMore) {
            showEmpty();
            if (goodsPresenter != null) {
                showToast(msg);
            }
        } else {
            loadMoreListener.setLoadMoreEnabled(false);
            showToast(msg);
        }
    }

    @Override
    public void showData(String tag, Object data) {
        if (isFinishing()) {
            return;
        }
        List<T> list = (List<T>) data;
        // An empty first page shows the empty view; an empty load-more page undoes the increment,
        // so page 3 coming back empty sets page to 2 and the next load-more asks for 3 again.
        if (list.isEmpty()) {
            if (!isLoadMore) {
                showEmpty();
                return;
            }
            page--;
        }
        // Fewer rows than PAGE_SIZE, none included, marks the last page; only goods lists stop
        // load-more there, other lists keep asking.
        boolean lastPage = list.size() < AppConstants.PAGE_SIZE;
        if (goodsPresenter != null && lastPage) {
            loadMoreListener.setLoadMoreEnabled(false);
        }
        if (isLoadMore) {
            items.addAll(list);
        } else {
            items = list;
        }
        recyclerLayout.setEmptyViewVisibility(View.GONE);
        recyclerLayout.setRefreshLayoutVisibility(View.VISIBLE);
        // The footer shows after a short load-more page, and for goods lists after a short first
        // page too; showHead is always false.
        showList(items, isLoadMore, false, (isLoadMore || goodsPresenter != null) && lastPage);
    }
}
