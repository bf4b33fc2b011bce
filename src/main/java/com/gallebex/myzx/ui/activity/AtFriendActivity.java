/*
 * Pages friends through FriendPresenter and appends more as the list scrolls. page and isLoadMore
 * hold the paging state between a request and its showData; friends holds every loaded row, and a
 * tap reads from it by position.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.SelectFriendAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.Friend;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.FriendPresenter;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * The friends to mention in a comment, 10 a page; the tapped one goes back on RxBus 66.
 */
public class AtFriendActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    PublicTitle publicTitle;
    PublicSwipeRecyclerView recyclerView;
    SelectFriendAdapter adapter;
    SimpleLoadMoreScrollListener loadMoreListener;
    FriendPresenter friendPresenter;
    String friendTag = "GetMyFriendPresenter";
    List<Friend> friends;
    /**
     * The page last requested; loadFriends moves it and showData steps it back after an empty
     * load-more page.
     */
    int page = 1;
    /**
     * Kind of the pending request, read by showData to append or replace.
     */
    boolean isLoadMore;

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_at_friend;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        publicTitle = findViewById(R.id.public_title_fl);
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
        publicTitle.setTitleTv(getString(R.string.select_friend));
    }

    @Override
    public void initViews() {
        recyclerView.initLinearLayout(this);
        adapter = new SelectFriendAdapter(this, this);
        recyclerView.setRecyclerViewAdapter(adapter);
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                loadFriends(true);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        friendPresenter = new FriendPresenter(friendTag, this);
        loadFriends(false);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(publicTitle.getLeftIv(), this);
    }

    private void loadFriends(boolean more) {
        isLoadMore = more;
        if (more) {
            page++;
        } else {
            page = 1;
            // A refresh re-enables scrolling loads that an earlier empty page turned off.
            loadMoreListener.setLoadMoreEnabled(true);
        }
        friendPresenter.getFriendList(page, AppConstants.PAGE_SIZE);
    }

    @Override
    public void onRefresh() {
        loadFriends(false);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.public_title_left) {
            finish();
        } else if (view.getId() == R.id.public_empty_view) {
            loadFriends(false);
        } else if (view.getId() == R.id.rl) {
            // data is the tapped row's position as an Integer, used as an index into friends.
            Friend friend = friends.get((Integer) data);
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(friend.getUser_id());
            userInfo.setNickName(friend.getNickname());
            // RxBus delivers on the main thread later, so the receiver gets the UserInfo after
            // this screen starts finishing.
            RxBus.getDefault().post(66, userInfo);
            finish();
        }
    }

    @Override
    public void showWarning(String tag) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showMessage(String tag) {
        // stopRefreshing ends the spinner started in showWarning, for every request kind.
        recyclerView.stopRefreshing();
    }

    @Override
    public void showData(String tag, Object data) {
        List<Friend> list = (List<Friend>) data;
        if (isLoadMore) {
            if (list.isEmpty()) {
                // An empty load-more page is undone, so the page counter stays at the last page
                // that had rows, and loading more stops.
                page--;
                loadMoreListener.setLoadMoreEnabled(false);
            }
            friends.addAll(list);
        } else if (list.isEmpty()) {
            recyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
            recyclerView.setEmptyViewOnClcik(this);
            // Returns before the adapter is touched, so the rows of any earlier load stay in
            // friends.
            return;
        } else {
            friends = list;
        }
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        // The last flag is true only when a load-more page is short; e.g. if PAGE_SIZE is 10, a
        // page of 4 rows or of none sets it, a full page or a refresh does not.
        adapter.updateFriends(friends, isLoadMore, false, isLoadMore && list.size() < AppConstants.PAGE_SIZE);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        ToastUtils.show(msg);
    }
}
