/*
 * Paged wish list of goods, ten per page, with pull-to-refresh and scroll-triggered loading;
 * tapping a row or its add button opens the goods detail. requestGoods sets the page and
 * isLoadMore, WishOrderPresenter answers through showData or showConfirmDialog, and showData
 * appends to or replaces goodsList before passing it to the adapter.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.FavoriteAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.presenter.WishOrderPresenter;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener{

    PublicSwipeRecyclerView recyclerView;
    FavoriteAdapter adapter;
    SimpleLoadMoreScrollListener loadMoreListener;
    PublicTitle titleBar;

    String userId,wishTag = "WishOrderPresenter";
    WishOrderPresenter wishPresenter;
    List<ShopGoods> goodsList = new ArrayList<>();
    int page = 1;
    boolean isLoadMore = false,isRefreshPage = false;
    boolean showHead,showFoot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_list;
    }

    @Override
    public void initViews() {
        // Built first because requestGoods, called at the end of this method, uses it.
        wishPresenter = new WishOrderPresenter(wishTag,this);
        userId = getIntent().getStringExtra("userId");
        recyclerView.initLinearLayout(this);
        adapter = new FavoriteAdapter(this,this);
        recyclerView.setRecyclerViewAdapter(adapter);
        // Must exist before the first requestGoods, which re-enables it; scroll loads are skipped
        // while a refresh is running so pages do not overlap.
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                if (!recyclerView.isRefreshing())
                    requestGoods(true, false);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        requestGoods(false, false);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("心愿单");
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * 请求数据
     */
    private void requestGoods(boolean isMore, boolean isRefreshPage) {
        isLoadMore = isMore;
        this.isRefreshPage = isRefreshPage;
        // A scroll load advances the page; a plain reload goes back to page 1 and turns scroll
        // loading back on.
        if (isMore) {
            page++;
        } else {
            if (!isRefreshPage) {
                page = 1;
                loadMoreListener.setLoadMoreEnabled(true);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "10");
        wishPresenter.getWishList(params);
    }

    /**
     * 展示数据
     */
    private void showList(List<ShopGoods> list, boolean isMore, boolean isHead, boolean isFoot) {
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setData(list, isMore, isHead, isFoot);
    }

    public void showEmpty(String tag) {
        recyclerView.showEmptyView(R.mipmap.wudingdan, getString(R.string.no_data));
        recyclerView.setEmptyViewOnClcik(this);
    }

    @Override
    public void onViewClick(View v, Object o) {
        switch (v.getId()) {
            case R.id.public_empty_view:
                onRefresh();
                break;
            case R.id.add_tv:
            case R.id.rl:
                // Both the row and its add button pass the ShopGoods item itself as payload, and
                // both open the detail screen keyed by goods_id.
                ShopGoods goods = (ShopGoods) o;
                Intent intent = new Intent(this, GoodsDetailActivity.class);
                intent.putExtra("itemid", goods.getGoods_id());
                startActivity(intent);
                break;
            case R.id.public_title_left:
                finish();
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        recyclerView.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        requestGoods(false, false);
    }

    @Override
    public void showWarning(String msg) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        if (isFinishing())
            return;
        // A failed first page shows only the empty view, with no message; a failed scroll load
        // stops further scroll loads and shows the message, as do errors from other tags.
        if (TextUtils.equals(tag, wishTag)) {
            if (!isLoadMore)
                showEmpty(tag);
            else {
                loadMoreListener.setLoadMoreEnabled(false);
                showToast(msg);
            }
        } else
            showToast(msg);
    }

    @Override
    public void showData(String tag, Object o) {
        if (isFinishing())
            return;
        // Every result is read as a goods list without checking the tag.
        List<ShopGoods> list = (List<ShopGoods>) o;
        // An empty first page shows the empty view; an empty scroll load steps page back, so after
        // page 3 returns nothing the next scroll requests page 3 again.
        if (list == null || list.isEmpty()) {
            if (!isLoadMore) {
                showEmpty(tag);
                return;
            }
            page--;
        }
        // The footer appears only on a scroll load with fewer than ten items, for example 4 items
        // on page 2.
        showFoot = list != null && list.size() < 10 && isLoadMore ? true : false;
        // Scroll loads append to goodsList; refreshes replace it with the new page.
        if (isLoadMore && !isRefreshPage) {
            if (list != null)
                goodsList.addAll(list);
        } else
            goodsList = list;
        showList(goodsList, isLoadMore, showHead, showFoot);
    }
}
