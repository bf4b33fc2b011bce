/*
 * Shows one user's posts as a paged two-column staggered grid, taking the user id from the
 * "userId" argument. initViews registers on RxBus, builds the grid, switches the refresh gesture
 * off and asks for page 1. Later pages come from the scroll listener, while event 104 or a tap on
 * the empty view restarts from page 1. Replies are dropped once the fragment is no longer added.
 * Tapping a post opens one of two detail screens depending on its type.
 */
package com.gallebex.myzx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShowListAdapter;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.presenter.TrendPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.BiJiDetailSingleActivity;
import com.gallebex.myzx.ui.activity.VideoDetailActivity;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户主页的作品页：参数 "userId" 的作品，两列瀑布流分页；RxBus 104 刷新
 */
public class UserContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    PublicSwipeRecyclerView recyclerView;
    ShowListAdapter adapter;
    SimpleLoadMoreScrollListener loadMoreListener;
    TrendPresenter trendPresenter;
    /**
     * Null until the first non-empty reply assigns it; appended pages then go into that same list.
     */
    List<ShowBean> shows;
    String userId;
    int page = 1;
    boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xiuji;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.public_swipe_recyclerview);
    }

    @Override
    protected void initViews() {
        RxBus.getDefault().register(this);
        userId = getArguments().getString("userId");
        recyclerView.initStaggeredLayout(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), this);
        // With the refresh gesture switched off, onRefresh is reached only from event 104 and the
        // empty-view tap.
        recyclerView.setRefreshEnable(false);
        adapter = new ShowListAdapter(getActivity(), this, "1", false);
        recyclerView.setRecyclerViewAdapter(adapter);
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                loadShows(true);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        trendPresenter = new TrendPresenter("UserContent", this);
        loadShows(false);
    }

    @Override
    protected void initData() {
    }

    /**
     * Builds the query for one page: an empty type, the user id, the page number and a fixed size
     * of 10. A first-page call also turns load-more back on.
     */
    private void loadShows(boolean isMore) {
        isLoadMore = isMore;
        if (isMore) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "");
        params.put("user_id", userId);
        params.put("page", page + "");
        params.put("size", "10");
        trendPresenter.getTrendList(params);
    }

    /**
     * The posted int is ignored; any 104 event reloads from page 1.
     */
    @RxSubscribe(code = 104, observeOnThread = EventThread.MAIN)
    public void refreshPage(int position) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadShows(false);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.public_empty_view) {
            onRefresh();
        } else if (view.getId() == R.id.rl) {
            ShowBean show = (ShowBean) data;
            Intent intent;
            // Type 3 posts open VideoDetailActivity under the "trendId" extra. Every other type
            // opens BiJiDetailSingleActivity under "showId". Both pass the post's dynamic id.
            if (show.getType() == 3) {
                intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("trendId", show.getDynamic_id());
            } else {
                intent = new Intent(getActivity(), BiJiDetailSingleActivity.class);
                intent.putExtra("showId", show.getDynamic_id());
            }
            startActivity(intent);
        }
    }

    @Override
    public void showWarning(String tag) {
    }

    @Override
    public void showMessage(String tag) {
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // Ignores replies that arrive once the fragment is no longer added to its activity.
        if (!isAdded()) {
            return;
        }
        // A failed first page shows the reply message in the empty view; a failed later page only
        // turns load-more off.
        if (!isLoadMore) {
            recyclerView.showEmpty(R.mipmap.wudingdan, msg);
            recyclerView.setEmptyViewOnClcik(this);
        } else {
            loadMoreListener.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void showData(String tag, Object data) {
        // getString below needs an attached fragment, so late replies are dropped here.
        if (!isAdded()) {
            return;
        }
        List<ShowBean> list = (List<ShowBean>) data;
        // An empty later page steps page back, for example from 4 to 3, and then appends nothing.
        // Load-more stays on, so the next scroll asks for page 4 again.
        if (list.isEmpty()) {
            if (!isLoadMore) {
                recyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
                recyclerView.setEmptyViewOnClcik(this);
                return;
            }
            page--;
        }
        if (isLoadMore) {
            shows.addAll(list);
        } else {
            shows = list;
        }
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setList(shows);
    }

    @Override
    public void onDestroy() {
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
