/*
 * Shows the user's feedback entries as a paged, pull-to-refresh list and opens a tapped photo in
 * TouchImageViewActivity with a shared-element transition. loadData asks FeedBackPresenter for a
 * page, and the presenter answers through showData, showConfirmDialog, showWarning and
 * showMessage; only answers tagged "myFeedback" are handled. Refresh can come from a swipe, a tap
 * on the empty view, or RxBus event 62, and scrolling to the end requests the next page. The views
 * looked up in initListeners are used by initViews and initData. When the image viewer returns,
 * onActivityReenter and the exit callback work together to map the transition back to the matching
 * photo.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.adapter.FeedBackAdapter;
import com.gallebex.myzx.bean.FeedBack;
import com.gallebex.myzx.bean.MyFeedBack;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.presenter.FeedBackPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;
import java.util.Map;

/**
 * 我的反馈
 */
public class MyFeedBackActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    PublicSwipeRecyclerView recyclerView;//列表
    SimpleLoadMoreScrollListener loadMoreHelper;//分页的帮助类

    /**
     * One-based page number; it is raised before a load-more request and lowered again when that
     * page comes back empty.
     */
    int pageIndex = 1;
    /**
     * Records what kind of request was sent last, so the callbacks can tell a first page from a
     * following page.
     */
    boolean isLoadingMore = false;
    List<FeedBack> feedbackList;
    String feedbackTag = "myFeedback";
    FeedBackPresenter feedbackPresenter;
    boolean showHead;//是否显示头部
    boolean showFoot;//是否显示底部
    FeedBackAdapter feedbackAdapter;//列表适配器
    PublicTitle titleBar;
    TextView feedbackButton;//意见反馈的按钮
    /**
     * The tapped photo view and the list position of its item, kept for the return transition.
     */
    private View clickedView;
    private int clickedPosition;
    /**
     * Extras from the returning image viewer, held until the exit callback uses them.
     */
    private Bundle reenterBundle;

    /**
     * 加载数据
     */
    private void loadData(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
        // Loading more moves for example from page 2 to 3; a refresh goes back to 1 and turns
        // load-more back on, since a failed page turns it off.
        if (isLoadingMore) {
            pageIndex = pageIndex + 1;
        } else {
            pageIndex = 1;
            loadMoreHelper.setLoadMoreEnabled(true);
        }
        feedbackPresenter.loadFeedBacks(pageIndex, AppConstants.PAGE_SIZE);
    }

    /**
     * 显示数据
     */
    private void showFeedBackList(List<FeedBack> list, boolean isLoadingMore, boolean showHead, boolean showFoot) {
        // Hides the empty view that showEmptyView may have shown and brings the list back.
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        feedbackAdapter.setData(list, false, showHead, showFoot);
    }

    /**
     * 显示空布局
     */
    public void showEmptyView() {
        recyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
        // Tapping the empty view arrives in onViewClick as public_empty_view and starts a refresh.
        recyclerView.setEmptyViewOnClcik(this);
    }


    @Override
    public void onViewClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.public_empty_view) {//空布局的刷新
            onRefresh();
        } else if (id == R.id.public_btn_tv_feedback) { // 意见反馈
            StringUtils.startActivity(this, FeedBackActivity.class, false);
        }
    }

    /**
     * Any event with code 62 on the bus reloads the list from page 1, on the main thread.
     */
    @RxSubscribe(code = 62, observeOnThread = EventThread.MAIN)
    public void getPhotoSuc(String suc) {//刷新列表
        onRefresh();
    }

    @Override
    public void showMessage(String message) {
        // Any presenter message only stops the refresh spinner here; the text is not shown.
        recyclerView.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        // Clearing this stops a stale return from the viewer being mapped onto reloaded rows.
        reenterBundle = null;
        loadData(false);
    }

    @Override
    public void showWarning(String tag) {
        recyclerView.setRefreshing(true);
    }

    /**
     * 如果无数据，没有更多数据等情况提示并显示空布局
     */
    @Override
    public void showConfirmDialog(String tag, String errorCode, String error) {
        // Callbacks that arrive after finishing, or that carry another tag, are ignored.
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.equals(tag, feedbackTag)) {
            return;
        }
        if (!isLoadingMore) {
            showEmptyView();
        } else {
            // A failed following page stops further load-more calls until the next refresh.
            loadMoreHelper.setLoadMoreEnabled(false);
            showToast(error);
        }
    }

    @Override
    public void showData(String tag, Object data) {
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.equals(tag, feedbackTag)) {
            return;
        }
        MyFeedBack feedBack = (MyFeedBack) data;
        List<FeedBack> list = feedBack.getList();
        if (null != list && !list.isEmpty()) {
            // The footer appears only for a short following page; with a page size of 10, four
            // items on page 3 set it, while a short first page does not.
            showFoot = isLoadingMore && list.size() < AppConstants.PAGE_SIZE;
            if (isLoadingMore) {
                feedbackList.addAll(list);
            } else {
                // A refresh replaces the list with the list that arrived, and later pages are
                // appended to it.
                feedbackList = list;
            }
            showFeedBackList(feedbackList, isLoadingMore, showHead, showFoot);
            // Registered again after each successful load, so the newest list is the one used.
            ActivityCompat.setExitSharedElementCallback(MyFeedBackActivity.this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (reenterBundle != null) {
                        // The viewer returns the index of the photo it ended on. That photo's
                        // name, taken from the item's "|"-separated photo string, is mapped to the
                        // same child of the photo list two parents above the tapped view.
                        final int index = reenterBundle.getInt("index", 0);
                        sharedElements.clear();
                        names.clear();
                        sharedElements.put(feedbackList.get(clickedPosition).getPhoto().split("\\|")[index], ((RecyclerView) (clickedView.getParent().getParent())).getChildAt(index));
                        // Cleared so that later exits use the default mapping.
                        reenterBundle = null;
                    }

                }
            });
        } else {
            if (!isLoadingMore) {
                showEmptyView();
            } else {
                // Undoes the raise, so that an empty page 3 sets pageIndex back to 2 and the next
                // scroll asks for page 3 again.
                pageIndex = pageIndex - 1;
            }
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Copies the extras so they survive until onMapSharedElements runs; data must not be null
        // here.
        reenterBundle = new Bundle(data.getExtras());
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfeedback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        recyclerView.initLinearLayout(this);
        titleBar.setTitleTv(getString(R.string.myfeedback_title));
        //意见反馈按钮
        feedbackButton.setText(R.string.admin_feedback);
        ShapeUtils.setShape(feedbackButton, 0, 0, 22, R.color.color_40a1ff);
        StringUtils.setMargins(feedbackButton, 3, 0);
        feedbackAdapter = new FeedBackAdapter(this, new OnItemClickListener() {
            @Override
            public void onViewClick(View view, Object data) {
                // The adapter sends "photoIndex|itemPosition"; for example, "2|5" means the third
                // photo of the sixth item.
                String indexes = (String) data;
                final int clicked = Integer.parseInt(indexes.split("\\|")[1]);
                clickedPosition = clicked;
                clickedView = view;
                Intent intent = new Intent(MyFeedBackActivity.this, TouchImageViewActivity.class);
                intent.putExtra("images", feedbackList.get(Integer.parseInt(indexes.split("\\|")[1])).getPhoto());
                intent.putExtra("position", Integer.parseInt(indexes.split("\\|")[0]));
                // The transition name is that photo's own segment, the same key
                // onMapSharedElements puts back.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(MyFeedBackActivity.this, view, feedbackList.get(clicked).getPhoto().split("\\|")[Integer.parseInt(indexes.split("\\|")[0])]);
                ContextCompat.startActivity(MyFeedBackActivity.this, intent, compat.toBundle());
            }
        });
        recyclerView.setRecyclerViewAdapter(feedbackAdapter);//设置适配器
        //设置上滑加载更多的监听
        loadMoreHelper = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // While a pull-to-refresh is running, load-more is skipped so the page requests do
                // not mix.
                if (recyclerView.isRefreshing()) {
                    return;
                }
                loadData(true);
            }
        };
        recyclerView.addOnScrollListener(loadMoreHelper);
        // Created before the first loadData, because loadData calls it.
        feedbackPresenter = new FeedBackPresenter(feedbackTag, this);
        loadData(false);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(feedbackButton, this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
        feedbackButton = findViewById(R.id.public_btn_tv_feedback);
    }
}
