/*
 * Shows videos in a paged two-column grid with pull-to-refresh. setupView builds the grid,
 * adapter, load-more listener and presenter, and initViews then sends the first request, so every
 * view exists before any reply. Each request goes through loadVideos, which sets isLoadMore and
 * page for the callbacks. showWarning and showMessage turn the spinner on and off, showData
 * appends or replaces the list, and showConfirmDialog only shows a toast.
 */
package com.gallebex.myzx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShowListAdapter;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.presenter.TrendPresenter;
import com.gallebex.myzx.ui.activity.VideoDetailActivity;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video tab: a two-column grid of videos, 10 a page; a tap opens the video feed there.
 */
public class VideoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    PublicSwipeRecyclerView recyclerView;
    ShowListAdapter adapter;
    SimpleLoadMoreScrollListener loadMoreListener;
    TrendPresenter trendPresenter;
    String videoTag = "VideoListPresenter";
    List<ShowBean> videos;
    int page = 1;
    boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.public_swipe_recyclerview);
        recyclerView.initGridLayout(new GridLayoutManager(getActivity(), 2), this);
        adapter = new ShowListAdapter(getActivity(), this, "1", false);
        adapter.setViewType(0);
        recyclerView.setRecyclerViewAdapter(adapter);
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                loadVideos(true);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        trendPresenter = new TrendPresenter(videoTag, this);
    }

    @Override
    protected void initViews() {
        loadVideos(false);
    }

    @Override
    protected void initData() {
    }

    /**
     * Requests type "3" posts, 10 per page. true asks for page + 1; false restarts at 1 and turns
     * load-more back on after an empty page turned it off.
     */
    private void loadVideos(boolean more) {
        isLoadMore = more;
        if (more) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("page", page + "");
        params.put("size", "10");
        trendPresenter.getTrendList(params);
    }

    @Override
    public void onRefresh() {
        loadVideos(false);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.rl) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
            // Passes the tapped item's getId() under the "trendId" extra.
            intent.putExtra("trendId", ((ShowBean) data).getId());
            startActivity(intent);
        } else if (view.getId() == R.id.public_empty_view) {
            loadVideos(false);
        }
    }

    @Override
    public void showWarning(String tag) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showMessage(String tag) {
        recyclerView.stopRefreshing();
    }

    @Override
    public void showData(String tag, Object data) {
        List<ShowBean> list = (List<ShowBean>) data;
        // Only an empty reply ends paging here. A short page, such as 6 of 10, keeps load-more on,
        // so the next scroll asks for one more page.
        if (isLoadMore) {
            if (list.isEmpty()) {
                // Steps back, for example from 5 to 4, so page names the last page that returned
                // items.
                page--;
                loadMoreListener.setLoadMoreEnabled(false);
            }
            videos.addAll(list);
        } else if (list.isEmpty()) {
            recyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
            recyclerView.setEmptyViewOnClcik(this);
            return;
        } else {
            videos = list;
        }
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setList(videos);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // On failure only a toast is shown: page is not stepped back and the empty view is not
        // shown.
        showToast(msg);
    }
}
