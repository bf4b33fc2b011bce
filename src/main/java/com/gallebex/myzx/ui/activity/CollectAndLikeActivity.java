/*
 * Shows a paged two-column staggered list of posts that the user has either collected or liked,
 * chosen by the "isCollect" intent extra. initListeners finds the views that initViews then wires
 * to the scroll listener and adapter before it makes the first request through loadTrends. The
 * presenters report back through showData or showConfirmDialog(tag, ...), and the tag tells which
 * request answered. The fields page, isLoadMore, currentPosition and likeState are set when a
 * request starts and read when its answer arrives. Each answer is therefore read against the most
 * recent request.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.adapter.ShowListAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.ActionSheetDialog;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.presenter.DynamicLikePresenter;
import com.gallebex.myzx.presenter.MyCollectPresenter;
import com.gallebex.myzx.presenter.MyLikePresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectAndLikeActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read once in initViews; the like button checks this copy rather than reading the user again.
     */
    private UserInfo currentUser;

    PublicSwipeRecyclerView swipeRecyclerView;
    PublicTitle titleBar;
    MyLikePresenter myLikePresenter;
    MyCollectPresenter myCollectPresenter;
    DynamicLikePresenter dynamicLikePresenter;
    /**
     * These tags are passed to the presenters and compared in the callbacks to tell list responses
     * from like responses.
     */
    String myLikeTag = "MyLikePresenter";
    String myCollectTag = "MyCollectPresenter";
    ShowListAdapter trendAdapter;
    List<ShowBean> trendList = new ArrayList<>();
    /**
     * One-based page number: raised by one for load-more, reset to 1 on refresh, and lowered again
     * when a load-more page comes back empty.
     */
    int page = 1;
    SimpleLoadMoreScrollListener listHelper;
    boolean showHead, showFoot;//是否显示头部
    boolean isLoadMore = false;
    String extraText;
    String dynamicLikeTag = "DynamicLikeTag";
    /**
     * currentPosition is the trendList index of the last item whose like or more button was
     * tapped; likeState is 1 if that item was liked before the like request.
     */
    private int currentPosition, likeState;

    boolean isCollect = false;
    /**
     * List position of the post whose image was tapped, used to find the photo name for the return
     * transition.
     */
    private int photoItemIndex;
    private View transitionView;
    /**
     * Extras handed back by the image viewer in onActivityReenter, used by the shared-element
     * callback at most once.
     */
    private Bundle reenterState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_trend;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * Example: with page 2 loaded, loadTrends(true) requests page 3, while loadTrends(false)
     * requests page 1 and turns load-more back on after a failed load-more turned it off. A size
     * of 10 matches the threshold checked in showData.
     */
    private void loadTrends(boolean ismore) {
        isLoadMore = ismore;
        if (ismore) {
            page = page + 1;
        } else {
            page = 1;
            listHelper.setLoadMoreEnabled(true);
        }
        if (myLikePresenter == null) {
            myLikePresenter = new MyLikePresenter(myLikeTag, this);
        }
        if (myCollectPresenter == null) {
            myCollectPresenter = new MyCollectPresenter(myCollectTag, this);
        }
        Map<String, String> map = new HashMap();
        map.put("page", page + "");
        map.put("size", "10");
        if (isCollect) {
            myCollectPresenter.request(map);
        } else {
            myLikePresenter.request(map);
        }
    }

    private void showTrendList(List<ShowBean> data, boolean isNext, boolean showHead, boolean showFoot) {
        swipeRecyclerView.setEmptyViewVisibility(View.GONE);
        swipeRecyclerView.getRecyclerView().setVisibility(View.VISIBLE);
        trendAdapter.setList(data);
    }

    /**
     * Posts whose author id matches the signed-in user get the remove menu, and all other posts
     * get the report menu; each sheet is opened with its own numeric code.
     */
    private void showTrendMenu() {
        if (TextUtils.equals(trendList.get(currentPosition).getUser_id(), AMTApplication.getUserInfo().getUserId())) {
            String[] stringArray = getResources().getStringArray(R.array.removeTrend);
            new ActionSheetDialog(this, stringArray, 1, 177)
                    .show();
        } else {
            String[] stringArray = getResources().getStringArray(R.array.reportTrend);
            new ActionSheetDialog(this, stringArray, 1, 178)
                    .show();
        }
    }

    /**
     * Clicks on the empty placeholder come back to onViewClick as public_empty_view, which reloads
     * page 1.
     */
    public void showEmptyView(String tag) {
        swipeRecyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
        swipeRecyclerView.setEmptyViewOnClcik(this);
    }

    public void showConfirmDialog(int rxCode, String titile, String content, String otherMsg, Object obj, boolean isDeposite, boolean isXiaBiInsufficient) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, rxCode, 0, titile, content, otherMsg, isXiaBiInsufficient);
        confirmDialog.setDeposit(isDeposite);
        confirmDialog.setData(obj);
        confirmDialog.show();
    }

    @Override
    public void onViewClick(View v, Object obj) {
        if (v.getId() == R.id.public_empty_view) {
            loadTrends(false);
        } else if (v.getId() == R.id.rl) {
            ShowBean bean = (ShowBean) obj;
            // Type 3 posts open the video detail screen under the key "trendId"; every other type
            // opens the note detail under "showId".
            if (bean.getType() == 3) {
                Intent intent = new Intent(CollectAndLikeActivity.this, VideoDetailActivity.class);
                intent.putExtra("trendId", bean.getDynamic_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(CollectAndLikeActivity.this, BiJiDetailSingleActivity.class);
                intent.putExtra("showId", bean.getDynamic_id());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.right_tv) {
            // A like needs a user with both an id and a mobile number plus the stored login flag;
            // otherwise the login screen opens and the flag is cleared.
            if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserId()) && !TextUtils.isEmpty(currentUser.getMobile()) && (boolean) SpUtils.get("KEY_IS_LOGIN", false)) {
                currentPosition = (int) obj;
                if (dynamicLikePresenter == null) {
                    dynamicLikePresenter = new DynamicLikePresenter(dynamicLikeTag, this);
                }
                // The earlier state is saved so that showData knows which way to flip the item
                // once the like request succeeds.
                if (trendList.get(currentPosition).getIs_my_like() == 1) {
                    likeState = 1;
                } else {
                    likeState = 0;
                }
                dynamicLikePresenter.likeTrend(trendList.get(currentPosition).getDynamic_id(), trendList.get(currentPosition).getUser_id());
            } else {
                Intent intent = new Intent(CollectAndLikeActivity.this, EntryActivity2.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                overridePendingTransition(R.anim.pickerview_slide_in_bottom, R.anim.pickerview_slide_out_bottom);
                SpUtils.put("KEY_IS_LOGIN", false);
            }
        } else if (v.getId() == R.id.public_image_view) {
            // obj is "photoIndex|itemPosition"
            String clickInfo = (String) obj;
            // Example: "2|5" selects item 5 and photo 2. The item's photo field is also
            // '|'-separated, so for "a|b|c" the transition name is "c".
            photoItemIndex = Integer.parseInt(clickInfo.split("\\|")[1]);

            transitionView = v;
            Intent intent = new Intent(CollectAndLikeActivity.this, TouchImageViewActivity.class);
            intent.putExtra("images", trendList.get(Integer.parseInt(clickInfo.split("\\|")[1])).getPhoto());
            intent.putExtra("position", Integer.parseInt(clickInfo.split("\\|")[0]));
            intent.putExtra("isUserTrend", true);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, trendList.get(Integer.parseInt(clickInfo.split("\\|")[1])).getPhoto().split("\\|")[Integer.parseInt(clickInfo.split("\\|")[0])]);
            ContextCompat.startActivity(this, intent, options.toBundle());
        } else if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (v.getId() == R.id.more) {
            // The more button passes the item position, which showTrendMenu reads through
            // currentPosition.
            currentPosition = (int) obj;

            showTrendMenu();
        }
    }

    @Override
    public void showMessage(String tag) {
        swipeRecyclerView.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        loadTrends(false);
    }

    @Override
    public void showWarning(String warning) {
        swipeRecyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // Answers that arrive after the activity starts finishing are ignored so that no view or
        // toast is touched.
        if (!isFinishing()) {
            if (TextUtils.equals(myLikeTag, tag) || TextUtils.equals(myCollectTag, tag)) {
                // A failed first page shows the empty placeholder; a failed load-more stops
                // further paging and shows the message instead.
                if (!isLoadMore) {
                    showEmptyView(tag);
                } else {
                    listHelper.setLoadMoreEnabled(false);
                    showToast(msg);
                }
            } else {
                showToast(msg);
            }
        }
    }

    @Override
    public void showData(String tag, Object obj) {
        if (!isFinishing()) {
            if (TextUtils.equals(myLikeTag, tag) || TextUtils.equals(myCollectTag, tag)) {
                List<ShowBean> showBeanList = (List<ShowBean>) obj;
                // An empty first page shows the placeholder and returns. An empty load-more page
                // lowers page by one so the next scroll asks for the same page again, then redraws
                // the unchanged list.
                if (showBeanList == null || showBeanList.isEmpty()) {
                    if (!isLoadMore) {
                        showEmptyView(tag);
                        return;
                    } else {
                        page -= 1;
                    }
                }
                showFoot = showBeanList != null && showBeanList.size() < 10 && isLoadMore;
                if (isLoadMore) {
                    if (showBeanList != null) {
                        trendList.addAll(showBeanList);
                    }
                } else {
                    // A refresh replaces the list with the one delivered, and later load-more
                    // pages are appended to it.
                    trendList = showBeanList;
                }
                showTrendList(trendList, isLoadMore, showHead, showFoot);

                // On return from the image viewer, map the shared element to the image that was last shown
                ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                        // This acts only when coming back from the viewer with a tapped view. It
                        // swaps the default mapping for the photo at the returned index and the
                        // matching child of the RecyclerView two parents above the tapped view.
                        // Clearing reenterState means later calls leave the mapping alone.
                        if (reenterState != null && transitionView != null) {
                            int index = reenterState.getInt("index", 0);
                            sharedElements.clear();
                            names.clear();
                            if (transitionView.getParent() != null && transitionView.getParent().getParent() != null) {
                                sharedElements.put(trendList.get(photoItemIndex).getPhoto().split("\\|")[index],
                                        ((RecyclerView) transitionView.getParent().getParent()).getChildAt(index));
                                reenterState = null;
                            }
                        }
                    }
                });

            } else if (TextUtils.equals(tag, dynamicLikeTag)) {
                // Example: a liked item with 4 likes (likeState 1) becomes unliked with 3; an
                // unliked item with 4 becomes liked with 5. likeState is flipped so that a second
                // tap sends the opposite request.
                if (likeState == 0) {
                    trendList.get(currentPosition).setIs_my_like(1);
                    trendList.get(currentPosition).setLike_count(trendList.get(currentPosition).getLike_count() + 1);
                    likeState = 1;
                } else if (likeState == 1) {
                    likeState = 0;
                    trendList.get(currentPosition).setIs_my_like(0);
                    trendList.get(currentPosition).setLike_count(trendList.get(currentPosition).getLike_count() - 1);
                }
                trendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // The viewer's result extras carry the "index" of the photo last shown, which the exit
        // callback reads.
        reenterState = new Bundle(data.getExtras());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the bus stops delivering to a destroyed
        // activity.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Any event with code 164 on the bus reloads page 1 on the main thread.
     */
    @RxSubscribe(code = 164, observeOnThread = EventThread.MAIN)
    public void refreshTrend(String measge) {
        onRefresh();
    }

    @Override
    public void initViews() {
        isCollect = getIntent().getBooleanExtra("isCollect", false);
        currentUser = AMTApplication.getUserInfo();
        RxBus.getDefault().register(this);
        swipeRecyclerView.initStaggeredLayout(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), this);
        // Scrolling near the end triggers onLoadMore, which asks for the next page;
        // showConfirmDialog turns this off after a failed load-more.
        listHelper = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                loadTrends(true);
            }
        };
        swipeRecyclerView.addOnScrollListener(listHelper);
        trendAdapter = new ShowListAdapter(this, this, "1", false);
        swipeRecyclerView.setRecyclerViewAdapter(trendAdapter);
        // The first page is requested before the title is set, and the title depends on the same
        // isCollect flag.
        loadTrends(false);
        if (isCollect) {
            titleBar.setTitleTv("我的收藏");
        } else {
            titleBar.setTitleTv("我赞过的");
        }

    }


    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        // initViews and initData both dereference these views, so they must be found before those
        // methods run.
        swipeRecyclerView = findViewById(R.id.public_swipe_recyclerview);
        titleBar = findViewById(R.id.public_title_fl);
    }

}
