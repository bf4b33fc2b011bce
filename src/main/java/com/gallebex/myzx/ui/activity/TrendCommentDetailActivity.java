/*
 * Shows one trend comment with its author, text, up to three image thumbnails and a paged,
 * pull-to-refresh list of replies. Replies are requested from CommentListPresenter under
 * dynamicTag one page at a time. Results come back through showData or showConfirmDialog, which
 * add them to the comments list or show the empty view. Tapping a thumbnail opens
 * TouchImageViewActivity with a shared-element transition. On return, onActivityReenter stores the
 * reported index and the exit callback maps it to the matching thumbnail. RxBus events update the
 * reply count after a new reply, and code 81 events show a toast.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.CommentAdapter;
import com.gallebex.myzx.adapter.ImageGridAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.bean.TrendComment;
import com.gallebex.myzx.comment.dialog.CommentDialog3;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.comment.dialog.ShareHelper;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.presenter.CommentListPresenter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ShareConfig;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.NoScrollGridLayoutManager;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 动态评论详情
 */

public class TrendCommentDetailActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView closeView;
    TextView nameText;
    TextView timeText;
    ImageView headView;
    TextView attentionText;
    ImageView moreView;
    TextView contentText;
    PublicSwipeRecyclerView listView;
    RecyclerView photoRecycler;

    CommentAdapter commentAdapter;
    CommentListPresenter commentPresenter;
    SimpleLoadMoreScrollListener loadMoreListener;

    TextView replyCountText;
    TrendComment comment;
    boolean showHead;
    boolean showFoot;
    /**
     * Page of the latest request. It starts at 1 and steps back by one when a load-more page comes
     * back empty.
     */
    int page = 1;
    /**
     * Whether the request in flight appends; showData and showConfirmDialog read it to choose
     * between appending and replacing.
     */
    boolean isLoadMore = false;
    String dynamicTag = "DynamicCommentDetailsTag";
    private ShareConfig sharePopup;
    private ShareDialog shareDialog;
    private View clickedView;
    private int clickedPosition;
    /**
     * Set by onActivityReenter and cleared by the exit callback after one use.
     */
    private Bundle reenterExtras;//activity再次进入要使用的Extras

    /**
     * A refresh resets to page 1 and turns load-more back on, which showConfirmDialog may have
     * switched off. Load-more asks for the next page, e.g. 2 then 3.
     */
    private void loadComments(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        commentPresenter.getCommentList(comment.getId(), page, AppConstants.PAGE_SIZE);
    }

    private List<TrendComment> comments = new ArrayList<>();//所有的数据

    /**
     * 刷新数据
     *
     * @param comments    数据
     * @param isLoadMore  是否加载更多
     * @param showHead    是否显示头部
     * @param showFoot    是否显示脚部
     */
    private void showComments(List<TrendComment> comments, boolean isLoadMore, boolean showHead, boolean showFoot) {
        listView.setEmptyViewVisibility(View.GONE);
        listView.setRefreshLayoutVisibility(View.VISIBLE);
        commentAdapter.setData(comments, isLoadMore, showHead, showFoot);
    }


    /**
     * The dialog and share config are created on first use and reused afterwards, so the dialog
     * keeps the isAttention value it was first built with.
     */
    private void showShareDialog(ShareInfoBean info, int isAttention) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, isAttention);
        }
        if (sharePopup == null) {
            sharePopup = ShareHelper.createShareConfig(this);
        }
        ShareHelper.showShare(this, shareDialog, sharePopup, info, 81, isAttention);
    }
    /**
     * Reads views assigned in initListeners, so that method must have run first.
     */
    @Override
    public void initViews() {
        comment = (TrendComment) getIntent().getSerializableExtra("showComment");

        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Remaps only when returning from the gallery; other exits keep the default
                // mapping. The clicked thumbnail's grandparent is the photo grid, and its child at
                // the returned index is the view to animate back to, named by the same address
                // used at launch.
                if (reenterExtras != null) {
                    int index = reenterExtras.getInt("index", 0);

                    sharedElements.clear();
                    names.clear();
                    sharedElements.put(comment.getAnnex().split("\\|")[index], ((RecyclerView) clickedView.getParent().getParent()).getChildAt(index));
                    // Cleared so that a later exit is not remapped with a stale index.
                    reenterExtras = null;
                }
            }
        });

        listView.initLinearLayout(this);
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Skipped while a pull refresh runs, so the two requests do not race over page.
                if (!listView.isRefreshing()) {
                    loadComments(true);
                }
            }
        };
        listView.addOnScrollListener(loadMoreListener);
        commentAdapter = new CommentAdapter(this, this, true);
        listView.setRecyclerViewAdapter(commentAdapter);
        commentPresenter = new CommentListPresenter(dynamicTag, this);
        listView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        loadComments(false);

        contentText.setText(comment.getContent());
        timeText.setText(comment.getTime_tran());
        nameText.setText(comment.getNickname());
        replyCountText.setText(comment.getReply_count() + "条回复");
        ImageLoader.getInstance().loadImage(headView, comment.getHead_img(), R.mipmap.headimg);
        //加载图片
        String[] imgs = comment.getAnnex().split("\\|");
        // Splitting an empty annex still yields one empty element, so the isEmpty check is what
        // hides the grid when there are no images.
        if (imgs.length > 0 && !TextUtils.isEmpty(comment.getAnnex())) {
            photoRecycler.setVisibility(View.VISIBLE);
            // The column count follows the image count: 1, 2, or 3 for three or more images.
            if (imgs.length == 1) {
                NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(this, 1);
                photoRecycler.setHasFixedSize(true);
                photoRecycler.setLayoutManager(layoutManager);
            } else if (imgs.length == 2) {
                NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(this, 2);
                photoRecycler.setHasFixedSize(true);
                photoRecycler.setLayoutManager(layoutManager);

            } else {
                NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(this, 3);
                photoRecycler.setHasFixedSize(true);
                photoRecycler.setLayoutManager(layoutManager);
            }


            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(TrendCommentDetailActivity.this, new OnItemClickListener() {

                @Override
                public void onViewClick(View view, Object position) {
                    if (comment == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(comment.getAnnex())) {
                        return;
                    }

                    clickedPosition = 0;
                    // Kept for the exit callback, which reaches the grid through this view's
                    // parents.
                    clickedView = view;
                    Intent intent = new Intent(TrendCommentDetailActivity.this, TouchImageViewActivity.class);
                    intent.putExtra("images", comment.getAnnex());
                    intent.putExtra("position", (int) position);
                    intent.putExtra("isUserTrend", true);
                    // The image address is the transition name, matching the key
                    // TouchImageViewActivity puts in its shared-element map.
                    Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(TrendCommentDetailActivity.this, view, comment.getAnnex().split("\\|")[(int) position]).toBundle();
                    ContextCompat.startActivity(TrendCommentDetailActivity.this, intent, options);
                }
            }, 3, 3, 20, true, true, Arrays.asList(imgs).size() - 3);

            photoRecycler.setAdapter(imageGridAdapter);
            // Only the first three images get thumbnails. The gallery still receives the full list
            // and reports pages above 2 as 2.
            if (Arrays.asList(imgs).size() >= 3)
                imageGridAdapter.setData(Arrays.asList(imgs).subList(0, 3), true);
            else
                imageGridAdapter.setData(Arrays.asList(imgs), true);
        } else {
            photoRecycler.setVisibility(View.GONE);
        }
        // The reply dialog opens as soon as the screen is built; tapping the content opens it
        // again.
        new CommentDialog3(this, "", true, comment.getId(),comment.getNickname()).showDialog();

    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(closeView, this);
        ViewClickUtils.setOnClick(attentionText, this);
        ViewClickUtils.setOnClick(contentText, this);
        ViewClickUtils.setOnClick(moreView, this);
    }

    @Override
    public void initListeners(Bundle bundle) {
        // Registered here and unregistered in onDestroy. The views found below are used by
        // initViews and initData.
        RxBus.getDefault().register(this);
        closeView = findViewById(R.id.close_iv);
        nameText = findViewById(R.id.name_tv);
        timeText = findViewById(R.id.time_tv);
        headView = findViewById(R.id.head_iv);
        attentionText = findViewById(R.id.attention_tv);
        moreView = findViewById(R.id.more_iv);
        contentText = findViewById(R.id.content_tv);
        replyCountText = findViewById(R.id.num_tv);

        listView = findViewById(R.id.public_swipe_recyclerview);
        photoRecycler = findViewById(R.id.photo_rv);
        photoRecycler.setNestedScrollingEnabled(false);//禁止嵌套滑动
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * The empty view sends clicks back to onViewClick, where public_empty_view triggers a refresh.
     */
    public void showEmptyView(String tag) {
        listView.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
        listView.setEmptyViewOnClcik(this);
    }

    @Override
    public void onViewClick(View v, Object attachObject) {
        if (v.getId() == R.id.close_iv) {
            finish();
        } else if (v.getId() == R.id.public_empty_view) {
            onRefresh();
        } else if (v.getId() == R.id.content_tv) {
            new CommentDialog3(this, "", true, comment.getId(),comment.getNickname()).showDialog();
        }
    }

    /**
     * Received after a reply is posted. The count is raised locally and page 1 is reloaded so the
     * new reply shows.
     */
    @RxSubscribe(code = 164, observeOnThread = EventThread.MAIN)
    public void commentSuc(String obj) {
        comment.setReply_count(comment.getReply_count()+1);
        replyCountText.setText(comment.getReply_count() + "条回复");
        onRefresh();
    }

    @Override
    public void showMessage(String tag) {
        listView.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        loadComments(false);
    }

    @Override
    public void showWarning(String tag) {
        // Shows the refresh indicator; showMessage hides it again.
        listView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String type, String message) {
        if (!isFinishing()) {
            // When the reply list fails, a failed first page shows the empty view. A failed
            // load-more turns load-more off until the next refresh turns it on.
            if (TextUtils.equals(tag, dynamicTag)) {
                if (!isLoadMore) {
                    showEmptyView(tag);
                } else {
                    loadMoreListener.setLoadMoreEnabled(false);
                    showToast(message);
                }
            } else {
                showToast(message);
            }
        }

    }

    @Override
    public void showData(String tag, Object data) {
        if (!isFinishing()) {
            if (TextUtils.equals(tag, dynamicTag)) {
                List<TrendComment> list = (List<TrendComment>) data;
                if (list == null || list.isEmpty()) {//数据为空的情况处理
                    if (!isLoadMore) {//不是加载更多
                        showEmptyView(tag);
                        return;
                    } else {
                        // Step back so the next load-more asks for the same page again.
                        page--;
                    }
                }

                // The footer shows only on a load-more page with fewer than PAGE_SIZE items, i.e.
                // the last page. A full page or a refresh clears it.
                showFoot = list == null || list.size() >= AppConstants.PAGE_SIZE || !isLoadMore ? false : true;
                if (isLoadMore) {
                    comments.addAll(list);
                } else {
                    // A refresh replaces the list object with the delivered one, so later appends
                    // go into that list.
                    comments = list;
                }
                showComments(comments, isLoadMore, showHead, showFoot);
            }
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Copies the gallery result, whose "index" the exit callback reads before the return
        // transition runs.
        reenterExtras = new Bundle(data.getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Handles RxBus code 81, the same code passed to the share dialog. The values "1" to "3" each
     * show a toast, and any other value is ignored.
     */
    @RxSubscribe(code = 81, observeOnThread = EventThread.MAIN)
    public void opera(String str) {
        if (TextUtils.equals(str, "1")) {
            ToastUtils.show("举报");
        } else if (TextUtils.equals(str, "2")) {
            ToastUtils.show("拉黑");
        } else if (TextUtils.equals(str, "3")) {
            ToastUtils.show("删除");
        }
    }
}
