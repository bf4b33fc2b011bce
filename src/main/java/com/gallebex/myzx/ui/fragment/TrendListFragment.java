/*
 * Shows a lazily loaded feed of trends for the stored location, ten per page, with likes,
 * comments, image viewing, reporting and deletion. loadTrends sends each request through
 * TrendPresenter, and the answer arrives in showData, which shares page, isLoadMore and trends
 * with the scroll listener and the refresh paths. The like and delete presenters also answer
 * through showData, told apart by tag. Multi-step actions are chained through RxBus: a more tap
 * stores clickPosition, the action sheet is built with 185 or 183 (the codes moreClick and
 * reportClick subscribe to), a confirmed delete arrives as 184, and a finished delete posts 164,
 * which reloads page 1. Image taps record the tapped view and trend so the return shared-element
 * transition can be remapped.
 */
package com.gallebex.myzx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.adapter.TrendAdapter;
import com.gallebex.myzx.bean.Trend;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.base.LazyLoadFragment;
import com.gallebex.myzx.comment.dialog.ActionSheetDialog;
import com.gallebex.myzx.comment.dialog.CommentDialog3;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.DeleteTrendPresenter;
import com.gallebex.myzx.presenter.DynamicLikePresenter;
import com.gallebex.myzx.presenter.TrendPresenter;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.GoodListActivity;
import com.gallebex.myzx.ui.activity.ReleaseTrendActivity;
import com.gallebex.myzx.ui.activity.TouchImageViewActivity;
import com.gallebex.myzx.ui.activity.TrendDetailActivity;
import com.gallebex.myzx.ui.activity.UserDetailActivity;
import com.gallebex.myzx.ui.activity.UserReportActivity;
import com.gallebex.myzx.ui.widget.DividerItemDecoration;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendListFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {

    PublicSwipeRecyclerView recyclerView;
    ImageView publishView;
    ImageView adView;
    private ImageView toTopView;
    private AppBarLayout appBarLayout;
    String trendTag = "HomeTrend";
    TrendPresenter trendPresenter;
    TrendAdapter adapter;
    SimpleLoadMoreScrollListener loadMoreListener;
    List<Trend> trends = new ArrayList<>();
    int page = 1;
    boolean isLoadMore = false;
    DynamicLikePresenter likePresenter;
    String likeTag = "DynamicLikeTag";
    DeleteTrendPresenter deletePresenter;
    /**
     * Row index set by the like and more taps; the like response, deleteTrend and reportClick read
     * it later, after the tap that set it.
     */
    private int clickPosition;
    /**
     * Like state captured at tap time, 1 if the row was already liked; showData flips the row
     * based on this value, not on the row's flag at response time.
     */
    private int likeStatus;
    boolean showHead;
    boolean showFoot;
    String deleteTag = "postDeleteUserDynamic";
    Trend selectedTrend;
    private UserInfo userInfo;
    /**
     * Extras from the image viewer's return, set by reenter and used at most once by the exit
     * shared-element callback.
     */
    private Bundle sharedElementBundle;
    /**
     * Image view that started the last viewer transition; its grandparent is taken as the photo
     * list when mapping the return.
     */
    private View sharedView;
    /**
     * Row of the trend whose image was opened, used to rebuild the transition name on return.
     */
    private int trendIndex;

    /**
     * Paging works as in the income list: true moves to the next page, and false resets to page 1
     * and re-enables load-more.
     */
    private void loadTrends(boolean isMore) {
        this.isLoadMore = isMore;
        if (isMore) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        Map<String, String> params = new HashMap<>();
        // Location comes from SpUtils as strings, defaulting to "0" when none is stored.
        params.put("lon", (String) SpUtils.get("KEY_LON", "0"));
        params.put("lat", (String) SpUtils.get("KEY_LAT", "0"));
        params.put("page", page + "");
        // Page size 10 must match the "< PAGE_SIZE" check in showData that treats a short page as the
        // last one.
        params.put("size", "10");
        trendPresenter.getTrendList(params);
    }

    private void showTrends(List<Trend> trends, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setData(trends, isMore, isShowHead, isShowFoot, 0);
    }

    /**
     * Compares the tapped trend's user_id with the current user's id: the owner gets the removal
     * options and anyone else gets the report options.
     */
    private void showMoreDialog() {
        String userId = AMTApplication.getUserInfo().getUserId();
        Trend trend = trends.get(clickPosition);
        if (TextUtils.equals(trend.getUser_id(), userId)) {
            String[] moreItem = getResources().getStringArray(R.array.removeTrend);
            new ActionSheetDialog(getActivity(), moreItem, 1, 185).show();
        } else {
            String[] moreItem = getResources().getStringArray(R.array.reportTrend);
            new ActionSheetDialog(getActivity(), moreItem, 1, 183).show();
        }
    }

    public void showEmpty(String tag) {
        recyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
        recyclerView.setEmptyViewOnClcik(this);
    }

    /**
     * Same as a plain confirmation dialog, but the caller also chooses whether the dialog shows
     * its image.
     */
    public void showConfirmDialog(int nextRxCode, String message, String cancelString, String sureString,
                                  Object object, boolean isShowBiLayout, boolean isShowImageView) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), nextRxCode, 0, message, cancelString, sureString, isShowImageView);
        dialog.setDeposit(isShowBiLayout);
        dialog.setData(object);
        dialog.show();
    }

    @Override
    public void onViewClick(View view, Object item) {
        int id = view.getId();
        if (id == R.id.public_empty_view) {
            loadTrends(false);
        } else if (id == R.id.to_top_iv) {
            // Expands the app bar before scrolling so the header comes back along with the first
            // row.
            appBarLayout.setExpanded(true);
            recyclerView.getRecyclerView().scrollToPosition(0);
        } else if (R.id.publish_iv == id) {
            startActivity(new Intent(getActivity(), ReleaseTrendActivity.class));
        } else if (R.id.ad_iv == id) {
            startActivity(new Intent(getActivity(), GoodListActivity.class));
        } else if (view.getId() == R.id.item_my_trend_rl) {
            selectedTrend = (Trend) item;
            Intent intent = new Intent(getActivity(), TrendDetailActivity.class);
            intent.putExtra("trendId", selectedTrend.getId());
            startActivity(intent);
        } else if (view.getId() == R.id.item_my_trend_headimg) {
            selectedTrend = (Trend) item;
            Intent intent = new Intent(getActivity(), UserDetailActivity.class);
            intent.putExtra("user_id", selectedTrend.getUser_id());
            startActivity(intent);
        } else if (view.getId() == R.id.like_tv) {
            // For like taps the adapter passes the row position, not a Trend.
            clickPosition = (Integer) item;
            if (likePresenter == null) {
                likePresenter = new DynamicLikePresenter(likeTag, this);
            }
            if (trends.get(clickPosition).getIs_my_like() == 1) {
                likeStatus = 1;
            } else {
                likeStatus = 0;
            }
            likePresenter.likeTrend(trends.get(clickPosition).getId(), trends.get(clickPosition).getUser_id());
        } else if (view.getId() == R.id.public_image_view) {
            // item is "photoIndex|trendIndex"
            String value = (String) item;
            // For the item "2|7", trendIndex becomes 7 and the viewer opens at photo 2 of trend 7.
            trendIndex = Integer.parseInt(value.split("\\|")[1]);
            sharedView = view;
            Intent intent = new Intent(getActivity(), TouchImageViewActivity.class);
            intent.putExtra("images", trends.get(Integer.parseInt(value.split("\\|")[1])).getPhoto());
            intent.putExtra("position", Integer.parseInt(value.split("\\|")[0]));
            intent.putExtra("isUserTrend", true);
            // The transition name is the chosen photo string: photos "a|b|c" with photo index 1
            // give "b", which the return mapping rebuilds the same way.
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view,
                    trends.get(Integer.parseInt(value.split("\\|")[1])).getPhoto().split("\\|")[Integer.parseInt(value.split("\\|")[0])]).toBundle();
            ContextCompat.startActivity(getActivity(), intent, options);
        } else if (view.getId() == R.id.comment_tv) {
            Trend trend = (Trend) item;
            CommentDialog3 dialog = new CommentDialog3(getActivity(), trend.getId(), false, "", "");
            dialog.show();
        } else if (view.getId() == R.id.more) {
            clickPosition = (Integer) item;
            showMoreDialog();
        }
    }

    @RxSubscribe(code = 184, observeOnThread = EventThread.MAIN)
    public void deleteTrend(String message) {
        if (deletePresenter == null) {
            deletePresenter = new DeleteTrendPresenter(deleteTag, this);
        }
        // Deletes the trend at clickPosition, the row whose more tap opened the sheet that led to
        // this confirmation.
        deletePresenter.deleteTrend(trends.get(clickPosition).getId());
    }

    @Override
    protected void initViews() {
        userInfo = AMTApplication.getUserInfo();
        RxBus.getDefault().register(this);
        recyclerView.initLinearLayout(this);
        // Requests the next page each time the listener fires, without checking for a running
        // refresh.
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                loadTrends(true);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 0,
                ScreenUtils.dp2px(10.0F), StringUtils.getColor(R.color.color_f5f5f5));
        recyclerView.addItemDecoration(dividerItemDecoration);


        adapter = new TrendAdapter(getActivity(), this, false, false);
        recyclerView.setRecyclerViewAdapter(adapter);
        // Nothing is requested here; the first load waits for onFirstVisible or onVisible, both of
        // which need this presenter and the scroll listener.
        trendPresenter = new TrendPresenter(trendTag, this);
    }

    @Override
    protected void initData() {
        ViewClickUtils.setOnClick(publishView, this);
        ViewClickUtils.setOnClick(adView, this);
        ViewClickUtils.setOnClick(toTopView, this);
    }

    @Override
    public void showMessage(String tag) {
        recyclerView.stopRefreshing();
    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.public_swipe_recyclerview);
        publishView = rootView.findViewById(R.id.publish_iv);
        adView = rootView.findViewById(R.id.ad_iv);
        toTopView = rootView.findViewById(R.id.to_top_iv);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    public void onRefresh() {
        loadTrends(false);
    }

    @Override
    public void showWarning(String tag) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {
        // Ignores callbacks while the fragment is detached, since the handlers use its resources
        // and activity.
        if (!isAdded()) return;
        if (TextUtils.equals(trendTag, tag)) {
            // A failed first load shows the empty view; a failed load-more stops paging and shows
            // the message.
            if (!isLoadMore) {
                showEmpty(tag);
            } else {
                loadMoreListener.setLoadMoreEnabled(false);
                showToast(message);
            }
        } else {
            showToast(message);
        }
    }

    @RxSubscribe(code = 185, observeOnThread = EventThread.MAIN)
    public void moreClick(int position) {
        // Only position 0 of the removal sheet acts: it asks for confirmation with next code 184,
        // which deleteTrend subscribes to.
        if (position == 0) {
            showConfirmDialog(184, getString(R.string.delete_trend_hint),
                    getString(R.string.dialog_cancel), getString(R.string.dialog_sure), "",
                    true, true);
        }
    }

    @Override
    public void showData(String tag, Object response) {
        if (!isAdded()) return;
        if (TextUtils.equals(trendTag, tag)) {
            List<Trend> pageTrends = (List<Trend>) response;
            // An empty later page steps the counter back, e.g. 4 becomes 3, so the next scroll
            // retries page 4 instead of skipping it.
            if (pageTrends == null || pageTrends.isEmpty()) {
                if (!isLoadMore) {
                    showEmpty(tag);
                    return;
                } else {
                    page--;
                }
            }
            //是否显示底部
            showFoot = (pageTrends != null && pageTrends.size() < AppConstants.PAGE_SIZE && isLoadMore) ? true : false;
            // Load-more appends to the accumulated list; a first-page load replaces it with the
            // response list object.
            if (isLoadMore) {
                if (pageTrends != null) trends.addAll(pageTrends);
            } else {
                trends = pageTrends;
            }
            showTrends(trends, isLoadMore, showHead, showFoot);
            // Registers a new exit callback on the activity after every list response, replacing
            // the previous one.
            ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // Acts only after a viewer has returned and a source image is known; otherwise
                    // the default mapping is left alone.
                    if (sharedElementBundle == null || sharedView == null) return;
                    int index = sharedElementBundle.getInt("index", 0);
                    sharedElements.clear();
                    names.clear();
                    // Takes the image's grandparent as the photo RecyclerView and shares its child
                    // at the returned index, e.g. index 2 maps the third photo name to the third
                    // child.
                    if (sharedView.getParent() == null || sharedView.getParent().getParent() == null) return;
                    sharedElements.put(trends.get(trendIndex).getPhoto().split("\\|")[index],
                            ((RecyclerView) sharedView.getParent().getParent()).getChildAt(index));
                    // Clearing the bundle keeps later transitions from being remapped to this
                    // photo list.
                    sharedElementBundle = null;
                }
            });
        } else if (TextUtils.equals(tag, likeTag)) {
            // Flips the state captured at tap time: like count "5" with likeStatus 0 becomes "6"
            // with is_my_like 1, and the reverse subtracts one.
            if (likeStatus == 0) {
                trends.get(clickPosition).setIs_my_like(1);
                trends.get(clickPosition).setLike_count(Integer.toString(Integer.parseInt(trends.get(clickPosition).getLike_count()) + 1));
                likeStatus = 1;
            } else if (likeStatus == 1) {
                likeStatus = 0;
                trends.get(clickPosition).setIs_my_like(0);
                trends.get(clickPosition).setLike_count(Integer.toString(Integer.parseInt(trends.get(clickPosition).getLike_count()) - 1));
            }
            // Redraws the whole list after the change to one row.
            adapter.notifyDataSetChanged();
        } else if (TextUtils.equals(deleteTag, tag)) {
            showToast("动态删除成功");
            // Posts 164, which refreshTrend in this fragment also subscribes to, so the feed
            // reloads from page 1.
            RxBus.getDefault().post(164, "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @RxSubscribe(code = 6, observeOnThread = EventThread.MAIN)
    public void reenter(Intent data) {
        // Copies the returned extras so later changes to the Intent do not affect the stored
        // values.
        sharedElementBundle = new Bundle(data.getExtras());
    }

    @RxSubscribe(code = 164, observeOnThread = EventThread.MAIN)
    public void refreshTrend(String measge) {
        onRefresh();
    }

    @RxSubscribe(code = 183, observeOnThread = EventThread.MAIN)
    public void reportClick(int position) {
        if (position == 0) {
            Intent intent = new Intent(getActivity(), UserReportActivity.class);
            intent.putExtra("user_id", trends.get(clickPosition).getUser_id());
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_trend;
    }

    @Override
    protected void onFirstVisible() {
        // The first time the fragment becomes visible it loads page 1.
        userVisible = true;
        loadTrends(false);
    }

    @Override
    protected void onHidden() {
        userVisible = false;
    }

    @Override
    protected void onVisible() {
        userVisible = true;
        // When the inherited preloaded flag is set, clears it and reloads page 1 once.
        if(preloaded){
            preloaded = false;
            loadTrends(false);
        }
    }
}
