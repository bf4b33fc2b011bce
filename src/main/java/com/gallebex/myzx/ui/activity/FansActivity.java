/*
 * Paged list of fans, ten per page, with pull-to-refresh, scroll-triggered loading and a follow
 * action per row. requestFans sets the page and mode flags, FansPresenter answers through showData
 * or showConfirmDialog, and showData appends to or replaces fansList before handing it to the
 * adapter. A successful follow from AttentionPresenter reloads from page 1. Results are told apart
 * by fansTag and addAttentionTag.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.FansAdapter;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.FansBean;
import com.gallebex.myzx.presenter.AttentionPresenter;
import com.gallebex.myzx.presenter.FansPresenter;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener{

    PublicSwipeRecyclerView recyclerView;
    FansAdapter adapter;
    SimpleLoadMoreScrollListener loadMoreListener;
    PublicTitle titleBar;

    String userId,addAttentionTag = "AddAttentionPresenter",fansTag = "FansPresenter";
    FansPresenter fansPresenter;
    AttentionPresenter attentionPresenter;
    List<FansBean> fansList = new ArrayList<>();
    /**
     * page is the page number sent to the server; position remembers the row whose follow button
     * was last tapped.
     */
    int page = 1,position;
    /**
     * isLoadMore records whether the request in flight is a scroll load, which decides in showData
     * whether to append and in showConfirmDialog whether to show the empty view.
     */
    boolean isLoadMore = false,isRefreshPage = false;
    boolean showHead,showFoot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_list;
    }

    @Override
    public void initViews() {
        userId = getIntent().getStringExtra("userId");
        recyclerView.initLinearLayout(this);
        adapter = new FansAdapter(this,this);
        recyclerView.setRecyclerViewAdapter(adapter);
        fansPresenter = new FansPresenter(fansTag,this);
        // Created before the first requestFans, which calls setLoadMoreEnabled on it and would
        // fail if it were still null.
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Skips scroll loads while a refresh is running so two pages are not requested at
                // once.
                if (!recyclerView.isRefreshing())
                    requestFans(true, false);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        requestFans(false, false);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("粉丝");
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * 请求数据
     */
    private void requestFans(boolean isMore, boolean isRefreshPage) {
        isLoadMore = isMore;
        this.isRefreshPage = isRefreshPage;
        // A scroll load moves to the next page; a plain reload resets to page 1 and re-enables
        // scroll loading that an earlier failed page switched off.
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
        fansPresenter.getFansList(params);
    }

    /**
     * 展示数据
     */
    private void showList(List<FansBean> list, boolean isMore, boolean isHead, boolean isFoot) {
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
            case R.id.public_title_left:
                finish();
                break;
            case R.id.rl:
                // The click payload is the row index into fansList; tapping your own entry does
                // nothing, and only type 2 rows open a store page.
                int itemPosition = (int) o;
                if (TextUtils.equals(fansList.get(itemPosition).getUser_id(), AMTApplication.getUserInfo().getUserId()))
                    return;
                if (fansList.get(itemPosition).getType() == 2){
                    Intent intent = new Intent(this, StoreActivity.class);
                    intent.putExtra("storeId",""+fansList.get(itemPosition).getUser_id());
                    intent.putExtra("storeName",""+fansList.get(itemPosition).getNickname());
                    startActivity(intent);
                }
                break;
            case R.id.attention_tv:
                // Follow uses the row's user ID and type; the presenter is built on first use.
                position = (int) o;
                if (attentionPresenter == null) {
                    attentionPresenter = new AttentionPresenter(addAttentionTag, this);
                }
                attentionPresenter.addAttention(fansList.get(position).getUser_id(),
                        fansList.get(position).getType()+"");
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        recyclerView.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        requestFans(false, false);
    }

    @Override
    public void showWarning(String msg) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        if (isFinishing())
            return;
        // A failed first page shows the empty view, while a failed scroll load stops further
        // scroll loads; both show the message.
        if (TextUtils.equals(tag, fansTag)) {
            if (!isLoadMore)
                showEmpty(tag);
            else
                loadMoreListener.setLoadMoreEnabled(false);
            showToast(msg);
        } else
            showToast(msg);
    }

    @Override
    public void showData(String tag, Object o) {
        if (isFinishing())
            return;
        // After a follow succeeds the list is reloaded from page 1 to show the new state.
        if (TextUtils.equals(tag, addAttentionTag))
            requestFans(false, false);
        else {
            List<FansBean> list = (List<FansBean>) o;
            // An empty first page shows the empty view and stops; an empty scroll load steps page
            // back, so if page 4 returns nothing, page returns to 3 and the next scroll requests 4
            // again.
            if (list == null || list.isEmpty()) {
                if (!isLoadMore) {
                    showEmpty(tag);
                    return;
                }
                page--;
            }
            // The footer shows only on a scroll load that returned fewer than ten items, such as 7
            // items on page 3.
            showFoot = list != null && list.size() < 10 && isLoadMore ? true : false;
            // Scroll loads append to fansList; other loads replace it with the new page.
            if (isLoadMore && !isRefreshPage) {
                if (list != null)
                    fansList.addAll(list);
            } else
                fansList = list;
            showList(fansList, isLoadMore, showHead, showFoot);
        }
    }
}
