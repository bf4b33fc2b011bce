/*
 * Shows one dynamic post, looked up by the "showId" intent extra, with its paged entries in a
 * swipe-refresh list, and turns the adapter's click callbacks into navigation, share dialogs and
 * like, collect and follow requests. Each presenter is created with a string tag, and its replies
 * come back into showData or showConfirmDialog with that tag, which picks the branch that updates
 * dataList and refreshes the adapter. Paging state (page, isLoadMore) is set by loadData before
 * each list request and read when the reply arrives. RxBus subscriptions, registered in initViews
 * and removed in onDestroy, reload the list after a comment and handle code-78 menu events.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.BiJiDetail;
import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.adapter.BiJiDetailAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.CommentDialog3;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.comment.dialog.ShareHelper;
import com.gallebex.myzx.presenter.AttentionPresenter;
import com.gallebex.myzx.presenter.CollectPresenter;
import com.gallebex.myzx.presenter.DynamicDetailPresenter;
import com.gallebex.myzx.presenter.LikePresenter2;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ShareConfig;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态详情
 */
public class BiJiDetailActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {

    PublicTitle title;
    PublicSwipeRecyclerView recyclerView;
    BiJiDetailAdapter adapter;

    SimpleLoadMoreScrollListener loadMoreListener;

    boolean showHead; // 是否显示头部信息
    boolean showFoot = false;// 是否显示底部信息
    List<BiJiDetail> dataList = new ArrayList<>();

    /**
     * One-based page number: reset to 1 on refresh, incremented before each load-more request, and
     * stepped back when a load-more page comes back empty.
     */
    int page = 1;
    /**
     * True while the pending list request appends a page and false while it replaces the list; the
     * reply handlers read it to choose their branch.
     */
    boolean isLoadMore = false;
    String listTag = "getUserDynamicDetail";
    DynamicDetailPresenter listPresenter;

    String likeTag = "postAddUserDynamicCommentLike";
    LikePresenter2 likePresenter;
    // 点赞状态--点赞还是取消点赞
    private int likeState;
    /**
     * Position in dataList from the adapter's Integer payload on the last like, collect or follow
     * tap; collect and follow replies update the entry at this position.
     */
    private int currentIndex;
    // The entry whose like reply is awaited; collect and follow taps move currentIndex.
    private int likeIndex;

    String collectTag = "ShowCollectPresenter";
    CollectPresenter collectPresenter;

    String attentionTag = "AddAttentionPresenter";
    AttentionPresenter attentionPresenter;

    private ShareDialog shareDialog;
    private ShareConfig shareHelper;
    /**
     * List position of the last tapped image; together with clickedView it lets the exit
     * shared-element callback point the return transition at the right image.
     */
    private int itemIndex;
    /**
     * Extras returned by the image viewer in onActivityReenter; read once by the exit callback and
     * then cleared.
     */
    private Bundle reenterBundle;
    private View clickedView;

    String showId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biji_detail;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        title = findViewById(R.id.public_title_fl);
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
    }

    @Override
    public void initViews() {
        // Enables the commentSuc and opera subscriptions until onDestroy unregisters this
        // activity.
        RxBus.getDefault().register(this);
        likePresenter = new LikePresenter2(likeTag, this);
        collectPresenter = new CollectPresenter(collectTag, this);
        showId = getIntent().getStringExtra("showId");
        // 设置SwipeRefreshLayout刷新监听器
        recyclerView.initLinearLayout(this);
        title.setTitleTv("动态详情");
        adapter = new BiJiDetailAdapter(this, this,true);
        recyclerView.setRecyclerViewAdapter(adapter);
        listPresenter = new DynamicDetailPresenter(listTag, this);

        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Skips load-more while a pull refresh is running, so that refresh's page and
                // isLoadMore are not overwritten before its reply arrives.
                if (!BiJiDetailActivity.this.recyclerView.isRefreshing()) {
                    loadData(true);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        // First load, requesting page 1 in replace mode.
        loadData(false);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(title.getLeftIv(), this);
    }

    @Override
    public void onViewClick(View v, Object obj) {
        int viewId = v.getId();
        if (viewId == R.id.public_title_left) {
            finish();
        } else if (viewId == R.id.public_empty_view) {
            onRefresh();
        } else if (viewId == -1) {
            // obj 格式: 图片下标|条目下标
            String clickInfo = (String) obj;
            // Part 1 of the payload is the list position and part 0 is the photo index; for
            // example "2|0" opens photo 2 of entry 0.
            itemIndex = Integer.parseInt(clickInfo.split("\\|")[1]);
            clickedView = v;
            Intent intent = new Intent(this, TouchImageViewActivity.class);
            intent.putExtra("images", dataList.get(Integer.parseInt(clickInfo.split("\\|")[1])).getPhoto());
            intent.putExtra("position", Integer.parseInt(clickInfo.split("\\|")[0]));
            // The transition name is the URL at the tapped index in the entry's '|'-separated
            // photo string; for example photos "a.jpg|b.jpg|c.jpg" with payload "1|0" give
            // "b.jpg".
            ContextCompat.startActivity(this,
                    intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, dataList.get(Integer.parseInt(clickInfo.split("\\|")[1])).getPhoto().split("\\|")[Integer.parseInt(clickInfo.split("\\|")[0])])
                            .toBundle());
        } else if (viewId == R.id.order_tv) {
            BiJiDetail data = (BiJiDetail) obj;
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            intent.putExtra("itemid", data.getGoods_id());
            startActivity(intent);
        } else if (viewId == R.id.share_iv) {
            BiJiDetail data = (BiJiDetail) obj;
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            // The first photo becomes the share image, and the share URL carries the entry id.
            shareInfoBean.share_img = data.getPhoto().split("\\|")[0];
            shareInfoBean.share_intr = data.getTitle();
            shareInfoBean.share_title = data.getNickname() + "在乐享上发了一篇超赞的动态,快点开来...";
            shareInfoBean.share_url = "http://share.example/api/method/dynamicShare?dynamic_id=" + data.getId();
            showShareDialog(shareInfoBean,data.getIs_attention());
        } else if (viewId == R.id.like_rl) {
            currentIndex = (Integer) obj;
            likeIndex = currentIndex;
            // Records the direction before the request: 0 means the reply should mark the entry
            // liked, 1 means unliked. The same addLike call serves both directions.
            if (dataList.get(currentIndex).getIs_like() == 0) {
                likeState = 0;
            } else {
                likeState = 1;
            }
            likePresenter.addLike(dataList.get(currentIndex).getId(), dataList.get(currentIndex).getUser_id());
        } else if (viewId == R.id.collect_rl) {
            currentIndex = (Integer) obj;
            // No direction is stored; the reply flips is_collect on whatever entry currentIndex
            // points to at that time.
            collectPresenter.addCollect(dataList.get(currentIndex).getId(), dataList.get(currentIndex).getUser_id());
        } else if (viewId == R.id.comment_rl) {
            BiJiDetail data = (BiJiDetail) obj;
            new CommentDialog3(this, data.getId(), false, "", "").showDialog();
        } else if (viewId == R.id.comment_ll) {
            BiJiDetail data = (BiJiDetail) obj;
            Intent intent = new Intent(this, CommentListActivity.class);
            intent.putExtra("biji", data);
            startActivity(intent);
        } else if (viewId == R.id.add_comment_rl) {
            BiJiDetail data = (BiJiDetail) obj;
            new CommentDialog3(this, data.getId(), false, "", "").showDialog();
        } else if (viewId == R.id.good_rl) {
            BiJiDetail data = (BiJiDetail) obj;
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            intent.putExtra("itemid", data.getGoods_id());
            startActivity(intent);
        } else if (viewId == R.id.attention_tv) {
            currentIndex = (Integer) obj;
            // The follow presenter is created lazily on the first follow tap and reused
            // afterwards.
            if (attentionPresenter == null) {
                attentionPresenter = new AttentionPresenter(attentionTag, this);
            }
            attentionPresenter.addAttention(dataList.get(currentIndex).getUser_id(), "1");
        } else if (viewId == R.id.more_iv) {
            BiJiDetail data = (BiJiDetail) obj;
            ShareInfoBean shareInfoBean = new  ShareInfoBean();
            shareInfoBean.share_img = data.getPhoto().split("\\|")[0];
            shareInfoBean.share_intr = data.getTitle();
            shareInfoBean.share_title = data.getNickname() + "在乐享上发了一篇超赞的动态,快点开来...";
            shareInfoBean.share_url = "http://share.example/api/method/dynamicShare?dynamic_id=" + data.getId();
            showShareDialog(shareInfoBean,data.getIs_attention());
        }
    }

    private void showShareDialog(ShareInfoBean shareInfoBean,int status) {
        // The dialog is built once, with the status of the first entry shared; later calls reuse
        // it and pass the current status only to showShare.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this,status);
        }
        if (shareHelper == null) {
            shareHelper = ShareHelper.createShareConfig(this);
        }
        // 78 is the same code that opera subscribes to on the RxBus.
        ShareHelper.showShare(this, shareDialog, shareHelper, shareInfoBean, 78, status);
    }

    /**
     * 没有数据的时候显示默认视图
     */
    public void showEmptyView(String tag) {
        recyclerView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
        recyclerView.setEmptyViewOnClcik(this);
    }

    @Override
    public void showMessage(String tag) {
        recyclerView.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void showWarning(String tag) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String status, String msg) {
        // Ignores replies that arrive while the activity is finishing.
        if (!isFinishing()) {
            if (TextUtils.equals(listTag, tag)) {
                // A failed first page shows the empty view, whose click triggers onRefresh. A
                // failed load-more turns off further load-more until the next refresh re-enables
                // it in loadData.
                if (!isLoadMore) {
                    showEmptyView(tag);
                } else {
                    loadMoreListener.setLoadMoreEnabled(false);
                    showToast(msg);
                }
            } else {
                showToast(msg);
            }
        }
    }

    @Override
    public void showData(String tag, Object object) {
        if (!isFinishing()) {
            if (TextUtils.equals(listTag, tag)) {
                List<BiJiDetail> list = (List<BiJiDetail>) object;
                // An empty first page returns early and leaves the current list in place. An empty
                // load-more page rolls page back, so a reply for page 3 sets it to 2 and the next
                // scroll asks for page 3 again.
                if (list == null || list.isEmpty()) {
                    if (!isLoadMore) {
                        return;
                    } else {
                        page--;
                    }
                }
                // The footer shows only after a load-more page shorter than the page size of 10.
                // For example, 7 items on page 2 show it, while 10 items, or a first page of 7, do
                // not.
                showFoot = (list != null && list.size() < 10 ) && isLoadMore;

                if (isLoadMore) {
                    if (list != null) {
                        dataList.addAll(list);
                    }
                } else {
                    dataList = list;
                }
                showData(dataList, isLoadMore, showHead, showFoot);

                // Installed again on each list reply. When the activity is re-entered from the
                // viewer, it maps the exit transition to the photo at the returned "index" of
                // entry itemIndex, then clears reenterBundle so only that return is remapped.
                ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                        if (reenterBundle != null) {
                            int index = reenterBundle.getInt("index", 0);
                            sharedElements.clear();
                            names.clear();
                            sharedElements.put(dataList.get(itemIndex).getPhoto().split("\\|")[index], clickedView);
                            reenterBundle = null;
                        }
                    }
                });
            } else if (TextUtils.equals(tag, likeTag)) {
                //点赞或取消点赞
                if (likeState == 0) {
                    // likeState is flipped after the update so it matches the new is_like, and the
                    // count moves by one; for example, unliking an entry at 5 likes leaves 4.
                    dataList.get(likeIndex).setIs_like(1);
                    dataList.get(likeIndex).setShow_like_count(dataList.get(likeIndex).getShow_like_count() + 1);
                    likeState = 1;
                } else if (likeState == 1) {
                    likeState = 0;
                    dataList.get(likeIndex).setIs_like(0);
                    dataList.get(likeIndex).setShow_like_count(dataList.get(likeIndex).getShow_like_count() - 1);
                }
                adapter.notifyDataSetChanged();
            } else if (TextUtils.equals(tag, attentionTag)) {
                // Only the values 0 and 1 are toggled; any other is_attention value is left
                // unchanged.
                if (dataList.get(currentIndex).getIs_attention() == 0) {
                    dataList.get(currentIndex).setIs_attention(1);
                } else if (dataList.get(currentIndex).getIs_attention() == 1) {
                    dataList.get(currentIndex).setIs_attention(0);
                }
                adapter.notifyDataSetChanged();
            } else if (TextUtils.equals(collectTag, tag)) {
                // Any non-zero is_collect counts as collected and is reset to 0, with the favorite
                // count lowered by one.
                if (dataList.get(currentIndex).getIs_collect() == 0) {
                    dataList.get(currentIndex).setIs_collect(1);
                    dataList.get(currentIndex).setShow_favorite_count(dataList.get(currentIndex).getShow_favorite_count() + 1);
                } else {
                    dataList.get(currentIndex).setIs_collect(0);
                    dataList.get(currentIndex).setShow_favorite_count(dataList.get(currentIndex).getShow_favorite_count() - 1);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Copies the viewer's result extras; the exit callback reads their "index" key, defaulting
        // to 0.
        reenterBundle = new Bundle(data.getExtras());
    }

    private void showData(List<BiJiDetail> dataList, boolean isLoadMore, boolean showHead, boolean showFoot) {
        // Hides the empty view that an earlier failed first page may have shown, so the list is
        // visible again.
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setData(dataList, isLoadMore, showHead, showFoot);
    }

    /**
     * 列表
     */
    private void loadData(boolean loadMore) {
        // isLoadMore and page are set before the request so the reply is handled in the same mode.
        isLoadMore = loadMore;
        if (loadMore) {
            page++;
        } else {
            page = 1;
            // A refresh turns load-more back on after a failed page disabled it.
            loadMoreListener.setLoadMoreEnabled(true);
        }
        // The page size of 10 matches the footer threshold in showData.
        listPresenter.getDetail(showId, page, 10);
    }

    @RxSubscribe(code = 164, observeOnThread = EventThread.MAIN)
    public void commentSuc(String msg) {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @RxSubscribe(code = 78, observeOnThread = EventThread.MAIN)
    public void opera(String msg) {
        // msg selects the action from the code-78 event; values other than "1", "2" and "3" are
        // ignored.
        if (TextUtils.equals(msg, "1")) {//举报

            ToastUtils.show("举报");
        } else if (TextUtils.equals(msg, "2")) {//拉黑

            ToastUtils.show("拉黑");
        } else if (TextUtils.equals(msg, "3")) {//删除

            ToastUtils.show("删除");
        }
    }
}
