/*
 * Shows one comment (author, avatar, time, text, reply count and up to three attached images)
 * above a paged list of its replies, and lets the user follow the author, like replies, reply and
 * share. initViews reads the comment from the intent, fills the header and requests page one;
 * presenters tagged commentTag, attentionTag and likeTag answer through showData,
 * showConfirmDialog, showMessage and showWarning, which dispatch on the tag. page and
 * isLoadingMore are set when a request starts and read when its result arrives; clickedPosition
 * likewise links a like click to its result. Tapping an image opens TouchImageViewActivity with a
 * shared-element transition, and onActivityReenter hands the returned index to the exit callback
 * so the right thumbnail is mapped back.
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
import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.bean.ShowComment;
import com.gallebex.myzx.adapter.CommentAdapter2;
import com.gallebex.myzx.adapter.ImageGridAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.CommentDialog3;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.comment.dialog.ShareHelper;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.presenter.AttentionPresenter;
import com.gallebex.myzx.presenter.CommentLikePresenter2;
import com.gallebex.myzx.presenter.CommentListPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.NoScrollGridLayoutManager;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ShareConfig;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 评论详情页面
 *
 */
public class CommentDetailActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView closeButton;
    TextView nameView;
    TextView contentView;
    TextView timeView;
    ImageView headImage;
    RecyclerView photoRecycler;
    TextView replyCountView;
    TextView attentionView;
    ImageView moreButton;
    PublicSwipeRecyclerView commentList;
    ShowComment comment;
    AttentionPresenter attentionPresenter;
    CommentListPresenter commentPresenter;
    CommentLikePresenter2 likePresenter;
    CommentAdapter2 commentAdapter;
    /**
     * 1-based page of replies: reset to 1 on refresh, raised before a load-more request and
     * lowered again when that page comes back empty.
     */
    int page = 1;
    SimpleLoadMoreScrollListener loadMoreHelper;
    /**
     * Records whether the request in flight is a load-more, so showData and showConfirmDialog know
     * whether to append or replace and which error path to take.
     */
    boolean isLoadingMore = false;
    /* 评论列表 */
    String commentTag = "DynamicCommentDetailsTag";
    /**
     * Backing list for the reply adapter; like results index into it with clickedPosition.
     */
    private List<ShowComment> comments = new ArrayList<>();
    /* 关注 */
    String attentionTag = "AddAttentionPresenter";
    /* 评论点赞 */
    String likeTag = "ShowCommentLikePresenter";
    /* 分享 */
    private ShareConfig shareController;
    private ShareDialog shareDialog;
    /**
     * Extras returned by the image viewer; set in onActivityReenter and consumed once by the exit
     * shared-element callback.
     */
    private Bundle reenterData;
    /**
     * Image item last tapped in the photo grid; the exit callback reaches the grid through its
     * parent's parent.
     */
    private View clickedView;
    private int transitionIndex;
    /**
     * Row index of the reply whose like button was tapped, read back when the like result arrives.
     */
    private int clickedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        // Registration lets the @RxSubscribe methods below receive bus events; it is undone in
        // onDestroy.
        RxBus.getDefault().register(this);

        closeButton = findViewById(R.id.close_iv);
        nameView = findViewById(R.id.name_tv);
        timeView = findViewById(R.id.time_tv);
        headImage = findViewById(R.id.head_iv);
        attentionView = findViewById(R.id.attention_tv);
        moreButton = findViewById(R.id.more_iv);
        contentView = findViewById(R.id.content_tv);
        replyCountView = findViewById(R.id.num_tv);
        commentList = findViewById(R.id.public_swipe_recyclerview);
        photoRecycler = findViewById(R.id.photo_rv);
        // Keeps the photo grid out of nested scrolling with its parent.
        photoRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        // All four views route taps to onViewClick, which dispatches by view id.
        ViewClickUtils.setOnClick(closeButton, this);
        ViewClickUtils.setOnClick(attentionView, this);
        ViewClickUtils.setOnClick(contentView, this);
        ViewClickUtils.setOnClick(moreButton, this);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // The rest of the activity dereferences comment without checks, so the caller must supply
        // this extra.
        this.comment = (ShowComment) intent.getSerializableExtra("showComment");

        ActivityCompat.setExitSharedElementCallback(CommentDetailActivity.this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Acts only when returning from the image viewer: the default mapping is replaced
                // by one entry whose key is the annex path at the returned index, e.g. annex
                // "a|b|c" with index 1 maps "b" to the grid's second child, matching the
                // transition name set when the image was opened.
                if (reenterData != null) {
                    int index = reenterData.getInt("index", 0);
                    sharedElements.clear();
                    names.clear();
                    String annex = comment.getAnnex();
                    String[] annexTemps = annex.split("\\|");
                    sharedElements.put(annexTemps[index], ((RecyclerView) clickedView.getParent().getParent()).getChildAt(index));
                    // Clearing makes the remap one-shot, so later exits use the default mapping.
                    reenterData = null;
                }
            }
        });

        commentList.initLinearLayout(this);
        // Load-more is skipped while a pull refresh is running, so a page append never overlaps a
        // first-page reload.
        loadMoreHelper = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                if (!commentList.isRefreshing()) {
                    loadComments(true);
                }
            }
        };
        commentList.addOnScrollListener(loadMoreHelper);
        // 评论List
        commentAdapter = new CommentAdapter2(this, CommentDetailActivity.this, true);
        commentList.setRecyclerViewAdapter(commentAdapter);
        commentPresenter = new CommentListPresenter(commentTag, this);

        commentList.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        //默认刷新
        loadComments(false);

        // is_attention 1 shows the followed style; any other value shows the follow style.
        // showData repeats this after a successful toggle.
        if (comment.getIs_attention() == 1) {
            // 已关注
            attentionView.setText("已关注");
            attentionView.setTextColor(getResources().getColor(R.color.color_a8a8a8));
            ShapeUtils.setShape(attentionView, 1.0F, R.color.color_cccccc, 14, 0);
        } else {
            // 关注
            attentionView.setText("关注");
            attentionView.setTextColor(getResources().getColor(R.color.color_f91535));
            ShapeUtils.setShape(attentionView, 1.0F, R.color.color_f91535, 14, 0);
        }

        contentView.setText(comment.getContent());
        timeView.setText(comment.getTime_tran());
        nameView.setText(comment.getNickname());
        replyCountView.setText(comment.getReply_count() + "条回复");

        ImageLoader.getInstance().loadImage(headImage, comment.getHead_img(), R.mipmap.headimg);

        final String annex = comment.getAnnex();
        // The pipe is escaped because split takes a regular expression; "a|b" gives two paths.
        final String[] annexTemps = annex.split("\\|");

        // An empty annex still splits into one empty string, so the isEmpty check is what hides
        // the grid when there are no images.
        if (annexTemps.length > 0 && !TextUtils.isEmpty(comment.getAnnex())) {
            setPhoto(annexTemps);
        } else {
            photoRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * 设置动态图片
     */
    private void setPhoto(final String[] annexsTemp) {
        // Column count equals the image count capped at three (1 gives 1, 2 gives 2, 5 gives 3),
        // and only the first three paths are handed to the adapter.
        RecyclerView.LayoutManager mLayoutManager;
        photoRecycler.setVisibility(View.VISIBLE);
        if (annexsTemp.length == 1) {
            mLayoutManager = new NoScrollGridLayoutManager(this, 1);
            photoRecycler.setHasFixedSize(true);
            photoRecycler.setLayoutManager(mLayoutManager);

        } else if (annexsTemp.length == 2) {
            mLayoutManager = new NoScrollGridLayoutManager(this, 2);
            photoRecycler.setHasFixedSize(true);
            photoRecycler.setLayoutManager(mLayoutManager);
        } else {
            mLayoutManager = new NoScrollGridLayoutManager(this, 3);
            photoRecycler.setHasFixedSize(true);
            photoRecycler.setLayoutManager(mLayoutManager);
        }

        final ImageGridAdapter imageGridAdapter = new ImageGridAdapter(CommentDetailActivity.this,
                new OnItemClickListener() {
                    @Override
                    public void onViewClick(View item, Object position) {
                        // Reads the annex from the comment again rather than the array passed in.
                        if (comment == null || TextUtils.isEmpty(comment.getAnnex())) {
                            return;
                        }
                        transitionIndex = 0;
                        clickedView = item;
                        Intent intent = new Intent(CommentDetailActivity.this, TouchImageViewActivity.class);
                        intent.putExtra("images", comment.getAnnex());
                        intent.putExtra("position", (Integer) position);
                        intent.putExtra("isUserTrend", true);
                        // The image's own annex path is the transition name, the same key the exit
                        // callback uses on return, so both must stay in step.
                        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(CommentDetailActivity.this, item,
                                comment.getAnnex().split("\\|")[(int) position]).toBundle();
                        ContextCompat.startActivity(CommentDetailActivity.this, intent, bundle);
                    }
                }, 3, 3, 20, true, true, Arrays.asList(annexsTemp).size() - 3);

        if (comment.getType() == 0) {
            imageGridAdapter.setShowType(false);
        } else {
            imageGridAdapter.setShowType(true);
        }

        photoRecycler.setAdapter(imageGridAdapter);

        // With five paths, subList(0, 3) shows the first three; two paths are shown as they are.
        if (Arrays.asList(annexsTemp).size() >= 3) {
            imageGridAdapter.setData(Arrays.asList(annexsTemp).subList(0, 3), true);
        } else {
            imageGridAdapter.setData(Arrays.asList(annexsTemp), true);
        }

    }

    /**
     * Runs on the main thread for events with code 164: the reply count is raised locally first,
     * then page one is reloaded so the new reply appears.
     */
    @RxSubscribe(code = 164, observeOnThread = EventThread.MAIN)
    public void commentSuc(String o) {
        comment.setReply_count(comment.getReply_count() + 1);
        replyCountView.setText(comment.getReply_count() + "条回复");
        onRefresh();
    }

    @Override
    public void onViewClick(View v, Object value) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            finish();
        } else if (id == R.id.attention_tv) {
            // 关注
            if (attentionPresenter == null) {
                attentionPresenter = new AttentionPresenter(attentionTag, this);
            }

            // Sent whatever the current state is; the local flag and button style only flip in
            // showData once the presenter reports success.
            attentionPresenter.addAttention(comment.getComment_user_id(), "1");
        } else if (id == R.id.more_iv) {
            if (comment == null) {
                return;
            }
            // 分享
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            String annex = comment.getAnnex();
            String[] annexTemp = annex.split("\\|");
            // The first annex path is the share image; an empty annex yields an empty string here.
            shareInfoBean.share_img = annexTemp[0];
            shareInfoBean.share_intr = comment.getContent();
            shareInfoBean.share_title = getResources().getString(R.string.app_name);

            String url = "http://share.example/api/method/dynamicShare?dynamic_id=" + comment.getId();
            shareInfoBean.share_url = url;
            // The current follow flag is passed so the share dialog can reflect it.
            showShareDialog(shareInfoBean, comment.getIs_attention());

        } else if (id == R.id.like_num) {
            // For like taps, value carries the reply's row index in comments.
            clickedPosition = (int) value;
            if (likePresenter == null) {
                likePresenter = new CommentLikePresenter2(likeTag, this);
            }

            likePresenter.likeComment(comments.get(clickedPosition).getId(), comments.get(clickedPosition).getComment_user_id());
        } else if (id == R.id.content_tv) {
            new CommentDialog3(CommentDetailActivity.this,
                    "", true, comment.getId(), comment.getNickname()).showDialog();
        }

    }

    /**
     * Requests ten replies per page. A load-more moves to the next page (after page 2 it asks for
     * page 3); a refresh goes back to page 1 and re-enables load-more, which an earlier load-more
     * error may have turned off.
     */
    private void loadComments(boolean ismore) {
        isLoadingMore = ismore;
        if (ismore) {
            page++;
        } else {
            page = 1;
            loadMoreHelper.setLoadMoreEnabled(true);
        }
        commentPresenter.getCommentList(comment.getId(), page, 10);
    }

    /* 是否显示列表头部 */
    boolean showHead;
    /* 是否显示列表尾部 */
    boolean showFoot;

    private void showComments(List<ShowComment> items, boolean isLoadingMore, boolean showHead, boolean showFoot) {

        // Undoes showEmptyView, whose empty state would otherwise stay over the list.
        commentList.setEmptyViewVisibility(View.GONE);
        commentList.setRefreshLayoutVisibility(View.VISIBLE);
        commentAdapter.setData(items, isLoadingMore, showHead, showFoot);
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog(ShareInfoBean shareInfoBean, int isAttention) {
        // Dialog and share config are created once and reused; the dialog's constructor sees the
        // follow flag of the first call, while showShare gets the current one each time.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(CommentDetailActivity.this, isAttention);
        }
        if (shareController == null) {
            shareController = ShareHelper.createShareConfig(CommentDetailActivity.this);
        }

        ShareHelper.showShare(CommentDetailActivity.this, shareDialog, shareController, shareInfoBean, 81, isAttention);
    }

    public void showEmptyView(String tag) {
        commentList.showEmpty(R.mipmap.wudingdan, getString(R.string.no_data));
        // Taps on the empty view also go to onViewClick.
        commentList.setEmptyViewOnClcik(this);
    }

    @Override
    public void showData(String tag, Object obj) {
        if (isFinishing()) {
            //页面的生命周期已经结束了，就不要再执行后面的代码了。
            return;
        }

        if (TextUtils.equals(tag, commentTag)) {
            List<ShowComment> items = (List<ShowComment>) obj;
            // An empty first page shows the empty view and stops; an empty load-more steps page
            // back, so if page 3 returns nothing page becomes 2 and the next scroll asks for 3
            // again.
            if (items == null || items.isEmpty()) {
                if (!isLoadingMore) {
                    showEmptyView(tag);
                    return;
                } else {
                    page--;
                }
            }

            // The footer appears only when a load-more page is short, e.g. 4 items on page 2; a
            // short first page never sets it.
            if (items != null && items.size() < 10 && isLoadingMore) {
                showFoot = true;
            } else {
                showFoot = false;
            }
            /*
             * If this is a LoadMore event, then we append the new list to
             * RecyclerView's list data
             */
            if (isLoadingMore) {
                if (items != null)
                    comments.addAll(items);
            } else {
                // On refresh the presenter's list itself becomes the backing list, and later
                // load-more pages are appended into it.
                comments = items;
            }

            showComments(comments, isLoadingMore, showHead, showFoot);

        } else if (TextUtils.equals(tag, attentionTag)) {
            // Success flips the flag between 0 and 1; any other value is left as it is and styled
            // as not followed.
            if (comment.getIs_attention() == 0) {
                comment.setIs_attention(1);
            } else if (comment.getIs_attention() == 1) {
                comment.setIs_attention(0);
            }
            if (comment.getIs_attention() == 1) {
                // 已关注
                attentionView.setText("已关注");
                attentionView.setTextColor(getResources().getColor(R.color.color_a8a8a8));
                ShapeUtils.setShape(attentionView, 1.0F, R.color.color_cccccc, 14, 0);
            } else {
                // 关注
                attentionView.setText("关注");
                attentionView.setTextColor(getResources().getColor(R.color.color_f91535));
                ShapeUtils.setShape(attentionView, 1.0F, R.color.color_f91535, 14, 0);
            }
        } else if (TextUtils.equals(tag, likeTag)) {
            // The reply's like flag is flipped between 0 and 1 and its count moved by one.
            ShowComment reply = comments.get(clickedPosition);
            if (reply.getIs_comment_like_count() == 0) {
                reply.setIs_comment_like_count(1);
                reply.setComment_like_count(reply.getComment_like_count() + 1);
            } else {
                reply.setIs_comment_like_count(0);
                reply.setComment_like_count(reply.getComment_like_count() - 1);
            }
            // The whole list is redrawn, not just the changed row.
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String tag) {
        // Ends the refresh indicator when a presenter reports a message.
        commentList.finishRefresh();
    }

    @Override
    public void onRefresh() {
        loadComments(false);
    }

    @Override
    public void showWarning(String tag) {
        // Shows the refresh indicator when a presenter reports a warning.
        commentList.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        if (isFinishing()) {
            //页面的生命周期已经结束了，就不要再执行后面的代码了。
            return;
        }
        // A failed first page shows the empty view; a failed load-more turns load-more off until
        // the next refresh and shows the message. Failures of other tags only show the message.
        if (TextUtils.equals(tag, commentTag)) {
            if (!isLoadingMore) {
                showEmptyView(tag);
            } else {
                loadMoreHelper.setLoadMoreEnabled(false);
                showToast(msg);
            }
        } else {
            showToast(msg);
        }
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // The extras are copied into a new Bundle; the exit callback reads its "index" key,
        // defaulting to 0.
        reenterData = new Bundle(data.getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListeners so the bus stops delivering to a destroyed
        // activity.
        RxBus.getDefault().unregister(this);
    }


    @RxSubscribe(code = 81, observeOnThread = EventThread.MAIN)
    public void opera(String type) {
        if (TextUtils.equals(type, "1")) {
            ToastUtils.show("举报");
        } else if (TextUtils.equals(type, "2")) {
            ToastUtils.show("拉黑");

        } else if (TextUtils.equals(type, "3")) {
            ToastUtils.show("删除");
        }
    }
}
