/*
 * Shows a paged, pull-to-refresh list of show entries loaded through ShowListPresenter, with an
 * empty view that reloads when tapped. Every presenter reply arrives in showData or
 * showConfirmDialog with a tag, and the tag decides whether it is a list page, a delete result or
 * a like result. loadShows keeps page and isLoadMore in step with the request, and showData reads
 * them back to append, replace or roll back. RxBus events 44 and 45 force a full reload, and a
 * successful delete broadcasts event 71.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.adapter.ShowListAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.ShowDeletePresenter;
import com.gallebex.myzx.presenter.ShowLikePresenter;
import com.gallebex.myzx.presenter.ShowListPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

public class XiuJiActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {

    PublicTitle publicTitle;


    ShowListAdapter adapter;
    /**
     * Not assigned anywhere in this class, so it stays null; TextUtils.equals(null, "0") is false,
     * so the action button always takes the like path.
     */
    String listType;
    PublicSwipeRecyclerView recyclerView;
    /**
     * Tag strings are given to the presenters and compared in showData and showConfirmDialog to
     * route each reply.
     */
    String getShowTag = "GetShowPresenter";
    /**
     * 1-based; raised on each load-more and reset to 1 on refresh.
     */
    int page = 1;
    boolean isLoadMore = false;
    SimpleLoadMoreScrollListener loadMoreListener;
    int itemCount;
    String deleteTag = "DelShowPresenter";
    String likeTag = "ShowLikePresenter";

    List<ShowBean> showList;


    ShowListPresenter showListPresenter;

    ShowDeletePresenter deletePresenter;

    ShowLikePresenter likePresenter;

    private int likePosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_list;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }


    /**
     * A load-more asks for the next page; a refresh goes back to page 1 and turns load-more back
     * on. After pages 1 and 2, a refresh requests page 1 again.
     */
    private void loadShows(boolean isMore) {
        isLoadMore = isMore;
        if (isLoadMore) {
            page += 1;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        if (showListPresenter == null) {
            showListPresenter = new ShowListPresenter(getShowTag, this);
        }
        showListPresenter.getShowList("1", page, AppConstants.PAGE_SIZE);

    }


    /**
     * Hides the list, shows the empty picture and text, and makes the empty view clickable; its
     * click goes to the public_empty_view case, which reloads.
     */
    private void showEmptyView() {
        recyclerView.setRefreshLayoutVisibility(View.INVISIBLE);
        recyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
        recyclerView.setEmptyViewOnClcik(this);
    }

    public void hideEmptyView() {
        recyclerView.setEmptyViewVisibility(View.INVISIBLE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onViewClick(View view, Object obj) {
        switch (view.getId()) {
            case R.id.rl:
                // Row clicks pass the ShowBean itself as obj; only its id is sent to the detail
                // screen.
                ShowBean show = (ShowBean) obj;
                Intent intent = new Intent(this, BiJiDetailActivity.class);
                intent.putExtra("showId", show.getId());
                startActivity(intent);

                break;
            case R.id.public_empty_view:
                loadShows(false);
                break;
            case R.id.right_tv:
                // The button passes the row position, kept in likePosition because the like reply
                // later reaches showData without one.
                likePosition = (Integer) obj;
                ShowBean showBean = showList.get(likePosition);

                if (TextUtils.equals(listType, "0")) {
                    if (deletePresenter == null) {
                        deletePresenter = new ShowDeletePresenter(deleteTag, this);
                    }
                    deletePresenter.deleteShow("" + showBean.getId());
                } else {
                    likePresenter.likeShow(showBean.getId(), showBean.getUser_id());
                }


                break;
            case R.id.public_title_left:
                finish();
                break;
        }
    }

    @Override
    public void showMessage(String s) {
        recyclerView.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        loadShows(false);
    }

    @Override
    public void showWarning(String s) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String status, String msg) {
        // A failed list request shows the empty view; every failure also shows its message as a
        // toast.
        if (TextUtils.equals(getShowTag, tag)) {
            showEmptyView();
        }

        ToastUtils.show(msg);
    }

    @Override
    public void showData(String tag, Object data) {
        if (TextUtils.equals(getShowTag, tag)) {
            List<ShowBean> list = (List<ShowBean>) data;
            // An empty first page shows the empty view and stops. An empty later page moves the
            // page number back, so a failed request for page 3 leaves page at 2 and the next
            // scroll asks for page 3 again.
            if (list == null || list.isEmpty()) {
                if (!isLoadMore) {
                    showEmptyView();
                    return;
                } else {
                    page -= 1;
                }
            }

            if (isLoadMore) {
                // On load-more the new page is appended to the current list; on refresh the
                // returned list replaces it.
                if (list != null)
                    showList.addAll(list);
            } else {
                showList = list;
            }

            hideEmptyView();
            adapter.setList(showList);
        } else if (TextUtils.equals(deleteTag, tag)) {
            ToastUtils.show("秀记删除成功");
            loadShows(false);
            RxBus.getDefault().post(71, "");
        } else if (TextUtils.equals(likeTag, tag)) {
            // The like is toggled locally without a refetch: is_my_like 0 with 5 likes becomes 1
            // with 6, and the reverse takes the count back down.
            if (showList.get(likePosition).getIs_my_like() == 0) {
                showList.get(likePosition).setIs_my_like(1);
                showList.get(likePosition).setLike_count(showList.get(likePosition).getLike_count() + 1);

            } else {
                showList.get(likePosition).setIs_my_like(0);
                showList.get(likePosition).setLike_count(showList.get(likePosition).getLike_count() - 1);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Events 44 and 45 both cause the same full reload from page 1.
     */
    @RxSubscribe(code = 44, observeOnThread = EventThread.MAIN)
    public void refreshXiuJi(String status) {
        onRefresh();
    }

    @RxSubscribe(code = 45, observeOnThread = EventThread.MAIN)
    public void refreshXiuJiCaoGao(String status) {
        onRefresh();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {


        ViewClickUtils.setOnClick(publicTitle.getLeftIv(), this);

    }

    @Override
    public void initListeners(Bundle bundle) {
        // Built at once because the like path uses it without a null check, unlike the delete
        // presenter, which is created on first use.
        likePresenter = new ShowLikePresenter(likeTag, this);
        RxBus.getDefault().register(this);

        publicTitle = findViewById(R.id.public_title_fl);
        publicTitle.setTitleTv("秀记");
        // Created here, so the null check in loadShows only matters if it is ever cleared.
        showListPresenter = new ShowListPresenter(getShowTag, this);
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
        adapter = new ShowListAdapter(this, this, listType, true);
        recyclerView.initLinearLayout(this);

        adapter.setViewType(1);
        recyclerView.setRecyclerViewAdapter(adapter);
        // Each load-more reported by the scroll listener requests the next page.
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                loadShows(true);
            }
        };

        recyclerView.addOnScrollListener(loadMoreListener);
        // Must follow the listener setup, because loadShows(false) calls setLoadMoreEnabled on
        // loadMoreListener.
        loadShows(false);
    }

}
