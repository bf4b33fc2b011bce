/*
 * Plays a vertically paged feed of looping videos and overlays the current item's author, product,
 * price and counters on top. The list comes from VideoListPresenter and arrives in showData under
 * its tag; ViewPagerLayoutManager page callbacks then stop the page left behind, move
 * currentPosition, rebind the overlay and start the new page. Like, collect, follow and delete
 * actions go to presenters, whose success replies come back through showData keyed by each
 * presenter's tag string. Dialogs and other screens reach back in through RxBus codes handled by
 * the @RxSubscribe methods. initListeners must bind the views before initViews uses them.
 */
package com.gallebex.myzx.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.bean.VideoBean;
import com.gallebex.myzx.adapter.VideoAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.ActionSheetDialog;
import com.gallebex.myzx.comment.dialog.CommentDialog2;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.comment.dialog.ShareHelper;
import com.gallebex.myzx.presenter.AttentionPresenter;
import com.gallebex.myzx.presenter.CollectPresenter2;
import com.gallebex.myzx.presenter.CommentLikePresenter;
import com.gallebex.myzx.presenter.CommentListPresenter3;
import com.gallebex.myzx.presenter.CommentReplyPresenter;
import com.gallebex.myzx.presenter.DeleteTrendPresenter;
import com.gallebex.myzx.presenter.LikePresenter2;
import com.gallebex.myzx.presenter.TrendPresenter2;
import com.gallebex.myzx.presenter.VideoListPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.LikeLayout;
import com.gallebex.myzx.ui.widget.MyRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.ui.widget.gesture.LikeClickHelper;
import com.gallebex.myzx.ui.widget.likeview.LikeAnimationListener;
import com.gallebex.myzx.ui.widget.likeview.LikeButton;
import com.gallebex.myzx.ui.widget.likeview.LikeStateListener;
import com.gallebex.myzx.ui.widget.pagerlayoutmanager.PageListener;
import com.gallebex.myzx.ui.widget.pagerlayoutmanager.ViewPagerLayoutManager;
import com.gallebex.myzx.util.ActivityStack;
import com.gallebex.myzx.util.AppUtils;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ShareConfig;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StatusBarUtil;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the page listener, like-button listener and pull-to-refresh listener itself. Every
 * presenter is built with this activity as its view, so all replies come back through showData,
 * showMessage and showConfirmDialog.
 */
public class VideoDetailActivity extends BaseViewActivity implements PageListener, LikeAnimationListener, LikeStateListener, SwipeRefreshLayout.OnRefreshListener {
    MyRecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    ViewPagerLayoutManager layoutManager;
    VideoAdapter adapter;
    GestureDetector gestureDetector;
    ImageView closeIv;
    ImageView moreIv;
    TextView likeTv;
    TextView collectTv;
    TextView commentTv;
    TextView shareTv;
    ImageView goodIv;
    TextView goodName;
    TextView contentTv;
    TextView moneyTv;
    ImageView pauseIv;
    TextView priceTv;
    TextView zuTv;
    TextView locationTv;
    private LikeButton heartButton;
    private LikeButton starButton;
    private LikeLayout loveLayout;
    ImageView headIv;
    TextView nameTv;
    RelativeLayout bottomRl;
    ImageView attentionIv;
    /**
     * 评论列表获取
     **/
    CommentListPresenter3 commentListPresenter;
    /**
     * Tag strings such as this one are passed to a presenter and compared in showData or
     * showMessage to tell which request a reply belongs to.
     */
    String commentListTag = "GetUserDynamicCommentList";

    /**
     * 评论点赞
     **/
    CommentLikePresenter commentLikePresenter;
    String commentLikeTag = "postAddUserDynamicCommentLike";

    /**
     * 评论回复
     **/
    CommentReplyPresenter commentReplyPresenter;
    String commentReplyTag = "PostAddUserDynamicCommentReply";
    /**
     * 删除动态
     **/
    DeleteTrendPresenter deleteTrendPresenter;
    String deleteTrendTag = "postDeleteUserDynamic";

    /**
     * 点赞
     **/
    LikePresenter2 likePresenter;
    String likeTag = "postAddUserDynamicLike";
    /**
     * Snapshot of the current item's like state, taken just before a like request. showData reads
     * it to decide whether the reply adds or removes a like.
     */
    int likeStatus;

    /**
     * 收藏
     **/
    CollectPresenter2 collectPresenter;
    String collectTag = "postAddUserDynamicCollect";
    /**
     * Same role as likeStatus, but for the collect toggle.
     */
    private int collectStatus;

    /**
     * Id from the launching intent. It is used only for the first list request, before any list
     * has loaded.
     */
    private String trendId;
    /**
     * Sent with every list request, and reset to "2" in initViews when the intent has no value for
     * it.
     */
    String trendType = "2";
    /**
     * Stays null until the first non-empty list reply. Most click handlers return early while it
     * is null.
     */
    List<VideoBean> videoList;

    TrendPresenter2 trendPresenter;
    private ShareDialog shareDialog;
    private ShareConfig shareConfig;
    /**
     * Routes the shared onLiked and onUnliked callbacks: true means the heart (like) button fired,
     * and false means the star (collect) button fired.
     */
    private boolean isLikeClick = false;
    String shareTag = "ShareDynamicPresenter";

    /**
     * Passed to the presenter as its first-load flag and cleared by the first list reply, empty or
     * not.
     */
    boolean firstLoad = true;

    /**
     * Index into videoList of the page on screen. Every overlay, action and playback call reads
     * it.
     */
    int currentPosition = 0;
    int page = 1;
    /**
     * Set by loadVideos and read when the reply arrives: true appends the new items and false
     * replaces the list.
     */
    boolean isLoadMore = false;

    SimpleLoadMoreScrollListener loadMoreListener;

    /**
     * Set in onPause and by the swipe-to-author gesture, and cleared in onResume. The gesture
     * checks it, so one drag can launch the author screen only once.
     */
    boolean isPaused = false;

    VideoListPresenter videoListPresenter;
    String videoListTag = "GetVideoPayListPresenter";

    /**
     * Counts consecutive selections of page 0. onPageSelected refreshes the list when page 0 is
     * selected again while this is already above 1.
     */
    int firstPageSwipes = 1;

    AttentionPresenter attentionPresenter;
    String attentionTag = "AddAttentionPresenter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initViews() {
        // On finger-up during a drag at the first item, this stops the scroll if the first child
        // sits exactly at the top and the list can still scroll down. Returning false lets the
        // RecyclerView handle the event normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING &&
                            layoutManager.findFirstVisibleItemPosition() == 0) {
                        if (recyclerView.getChildAt(0).getY() == 0 &&
                                recyclerView.canScrollVertically(1)) {
                            recyclerView.stopScroll();
                        }
                    }
                }
                return false;
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(this);
        // Load-more requests are skipped while a pull-to-refresh is running, so the two requests
        // cannot overlap and clash over isLoadMore and page.
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                if (!swipeRefresh.isRefreshing()) {
                    loadVideos(false, true);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        // One full-screen item per page, vertically. The page callbacks below drive all playback.
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        layoutManager.setOnViewPagerListener(this);
        adapter = new VideoAdapter(this, recyclerView, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());
        // Registers the @RxSubscribe methods. onDestroy unregisters them.
        RxBus.getDefault().register(this);
        Intent intent = getIntent();
        trendId = intent.getStringExtra("trendId");
        trendType = intent.getStringExtra("trendType");
        if (TextUtils.isEmpty(trendType)) {
            trendType = "2";
        }
        videoListPresenter = new VideoListPresenter(videoListTag, this);
        commentListPresenter = new CommentListPresenter3(commentListTag, this);
        commentLikePresenter = new CommentLikePresenter(commentLikeTag, this);
        commentReplyPresenter = new CommentReplyPresenter(commentReplyTag, this);
        // firstLoad is still true here, so the presenter is told this is the first request. more
        // is false, so any reply replaces the list.
        loadVideos(firstLoad, false);
    }

    @Override
    public void initData() {
        // Each click is routed to onViewClick, which branches on the view id.
        ViewClickUtils.setOnClick(commentTv, this);
        ViewClickUtils.setOnClick(likeTv, this);
        ViewClickUtils.setOnClick(collectTv, this);
        ViewClickUtils.setOnClick(shareTv, this);
        ViewClickUtils.setOnClick(moreIv, this);
        ViewClickUtils.setOnClick(closeIv, this);
        ViewClickUtils.setOnClick(heartButton, this);
        ViewClickUtils.setOnClick(starButton, this);
        ViewClickUtils.setOnClick(headIv, this);
        ViewClickUtils.setOnClick(nameTv, this);
        ViewClickUtils.setOnClick(bottomRl, this);
        ViewClickUtils.setOnClick(attentionIv, this);
        heartButton.setOnLikeListener(this);
        starButton.setOnLikeListener(this);
        // A double tap only ever likes, never unlikes. It fires when the current item's
        // my_like_count is 0 and sets isLikeClick so the resulting onLiked call goes to the like
        // presenter.
        loveLayout.setOnClickListener(new LikeClickHelper.LikeLayoutListener() {
            @Override
            public void onDoubleTap() {
                if (videoList != null && videoList.get(currentPosition).getMy_like_count() == 0) {
                    isLikeClick = true;
                    heartButton.onClick(heartButton);
                }
            }

            @Override
            public void onSingleTap() {
                if (isVideoPlaying(currentPosition)) {
                    pauseIv.setVisibility(View.VISIBLE);
                    pauseVideo(currentPosition);
                } else {
                    pauseIv.setVisibility(View.GONE);
                    resumeVideo(currentPosition);
                }
            }
        });
    }

    /**
     * Returns false when the page's holder is not laid out, for example when it has scrolled away.
     */
    private boolean isVideoPlaying(int pos) {
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
        if (holder != null) {
            return holder.videoView.isPlaying();
        }
        return false;
    }

    private void pauseVideo(int pos) {
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
        // Pauses only a player that exists and is playing, so a stopped or missing player is left
        // alone.
        if (holder != null && holder.videoView.isPlaying() && holder.videoView.getMediaPlayer() != null) {
            holder.videoView.pause();
        }
    }

    /**
     * Sets the item's URL on its holder and starts it looping. It does nothing when the holder is
     * missing or already playing, so repeated page selections cannot restart a running video.
     */
    private void playVideo(int pos) {
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
        VideoBean bean = adapter.getItem(pos);
        if (holder != null && !holder.videoView.isPlaying()) {
            holder.videoView.setVideoPath(bean.getVideo_url());
            holder.videoView.getMediaPlayer().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    // The cover image stays visible until the first video frame renders, which
                    // avoids a black flash while the stream buffers.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        holder.coverImage.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
            holder.videoView.setLooping(true);
            holder.videoView.start();
            pauseIv.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the player for a page that has left the screen and shows its cover again, so the
     * page looks right if the user scrolls back.
     */
    private void stopVideo(int pos) {
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
        if (holder != null) {
            holder.videoView.stopPlayback();
            holder.coverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A page stopped by stopVideo has no media player, so it needs the full setup in playVideo. A
     * paused page only needs start().
     */
    private void resumeVideo(int pos) {
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
        if (holder != null && !holder.videoView.isPlaying()) {
            if (holder.videoView.getMediaPlayer() == null) {
                playVideo(pos);
            } else {
                holder.videoView.start();
            }
        }
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        stopVideo(position);
    }

    @Override
    public void onPageSelected(int position, boolean bottom) {
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null && holder.videoView.getMediaPlayer() != null) {
            pauseIv.setVisibility(View.GONE);
        }
        // 再次停在第一页时刷新列表
        if (position == 0 && firstPageSwipes > 1) {
            currentPosition = 0;
            onRefresh();
        } else if (position != 0) {
            firstPageSwipes = 1;
            currentPosition = position;
            bindVideoInfo();
            playVideo(position);
        } else {
            firstPageSwipes++;
            currentPosition = position;
            bindVideoInfo();
            playVideo(position);
        }
    }

    @Override
    public void onPageInit() {
        playVideo(0);
    }

    /**
     * A new load (more false) resets page to 1 and re-enables the load-more listener. A load-more
     * raises page by 1. Once a list exists, the request is anchored on the current item's id
     * instead of the intent's trendId, so a refresh from page 0 asks around videoList[0].
     */
    private void loadVideos(boolean first, boolean more) {
        isLoadMore = more;
        if (more) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        if (videoList != null) {
            videoListPresenter.getVideoList(first, trendType, isLoadMore, videoList.get(currentPosition).getId());
        } else {
            videoListPresenter.getVideoList(first, trendType, isLoadMore, trendId);
        }
    }

    private void bindVideoInfo() {
        // Assumes videoList holds an item at currentPosition. Callers reach it only after a
        // non-empty list reply.
        if (videoList.get(currentPosition).getIs_attention() == 1) {
            attentionIv.setVisibility(View.GONE);
        } else {
            attentionIv.setVisibility(View.VISIBLE);
        }
        // The product bar is hidden when the goods id is empty or "0".
        if (TextUtils.isEmpty(videoList.get(currentPosition).getGoods_id())
                || TextUtils.equals("0", videoList.get(currentPosition).getGoods_id())) {
            bottomRl.setVisibility(View.GONE);
        } else {
            bottomRl.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(videoList.get(currentPosition).getPosition())) {
            locationTv.setVisibility(View.GONE);
        } else {
            locationTv.setVisibility(View.VISIBLE);
            locationTv.setText(videoList.get(currentPosition).getPosition());
        }
        ImageLoader.getInstance().loadImage(goodIv, videoList.get(currentPosition).getCover_img(), R.mipmap.trend_error);
        goodName.setText(videoList.get(currentPosition).getGoods_name());
        // The first character and the last two characters of the formatted commission text are
        // drawn at 10dp. For a 9-character string, the spans cover index 0 and indices 7–8.
        SpannableString stringSpan = new SpannableString(StringUtils.format(R.string.yongjin_money, videoList.get(currentPosition).getBrokerage()));
        int stringEnd = stringSpan.length();
        stringSpan.setSpan(new AbsoluteSizeSpan(10, true), 0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new AbsoluteSizeSpan(10, true), stringEnd - 2, stringEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyTv.setText(stringSpan);
        // The deposit line gets the same 10dp treatment on its first character and last two
        // characters, after PriceUtils formats the price.
        SpannableString stringSpan2 = new SpannableString(StringUtils.format(R.string.dingjin_money, PriceUtils.formatPrice(videoList.get(currentPosition).getPrice())));
        int stringEnd2 = stringSpan2.length();
        stringSpan2.setSpan(new AbsoluteSizeSpan(10, true), 0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringSpan2.setSpan(new AbsoluteSizeSpan(10, true), stringEnd2 - 2, stringEnd2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTv.setText(stringSpan2);
        commentTv.setText(Integer.toString(videoList.get(currentPosition).getComment_count()));
        collectTv.setText(Integer.toString(videoList.get(currentPosition).getCollection_count()));
        likeTv.setText(Integer.toString(videoList.get(currentPosition).getLike_count()));
        nameTv.setText("@" + videoList.get(currentPosition).getNickname());
        ImageLoader.getInstance().loadCircleImage(headIv, 45, videoList.get(currentPosition).getHead_img(), R.mipmap.headimg,
                StringUtils.getColor(R.color.color_ffffff), 3, null);
        if (TextUtils.isEmpty(videoList.get(currentPosition).getTitle())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(videoList.get(currentPosition).getTitle());
        }
        // Besides setting the heart, the current like state is stored under KEY_LIKE in shared
        // preferences each time the overlay is bound.
        if (videoList.get(currentPosition).getMy_like_count() == 1) {
            heartButton.setLiked(true);
            SpUtils.put("KEY_LIKE", true);
        } else {
            heartButton.setLiked(false);
            SpUtils.put("KEY_LIKE", false);
        }
        if (videoList.get(currentPosition).getMy_collection_count() == 1) {
            starButton.setLiked(true);
        } else {
            starButton.setLiked(false);
        }
    }

    /**
     * The dialog and share config are created once and reused. The 193 passed on is the RxBus code
     * that opera handles, which is how report, block and delete choices return to this screen.
     */
    private void showShareDialog(final ShareInfoBean shareInfoBean, int type) {
        SpUtils.put("SHARE_NUM", 3);
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, type);
        }
        if (shareConfig == null) {
            shareConfig = ShareHelper.createShareConfig(this);
        }
        ShareHelper.showShare(this, shareDialog, shareConfig, shareInfoBean, 193, type);
    }

    @Override
    public void onViewClick(View view, Object obj) {
        // Tapping the video toggles pause and resume, just like a single tap on loveLayout.
        if (view.getId() == R.id.videoView) {
            if (isVideoPlaying(currentPosition)) {
                pauseIv.setVisibility(View.VISIBLE);
                pauseVideo(currentPosition);
            } else {
                pauseIv.setVisibility(View.GONE);
                resumeVideo(currentPosition);
            }
        } else if (view.getId() == R.id.name_tv) {
            if (videoList == null) {
                return;
            }
            // The author screen is not opened when one is already on the activity stack or when
            // the video is the current user's own.
            if (ActivityStack.getInstance().contains(UserDetailActivity.class)) {
                return;
            }
            if (TextUtils.equals(videoList.get(currentPosition).getUser_id(), AMTApplication.getCurrentUserId())) {
                return;
            }
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("user_id", videoList.get(currentPosition).getUser_id());
            intent.putExtra("type", videoList.get(currentPosition).getType());
            startActivity(intent);
        } else if (view.getId() == R.id.like_tv) {
            if (videoList == null) {
                return;
            }
            if (likePresenter == null) {
                likePresenter = new LikePresenter2(likeTag, this);
            }
            // Records the state before the toggle request, so showData knows which direction the
            // server applied.
            if (videoList.get(currentPosition).getMy_like_count() == 1) {
                likeStatus = 1;
            } else {
                likeStatus = 0;
            }
            likePresenter.addLike(videoList.get(currentPosition).getId(), videoList.get(currentPosition).getUser_id());
        } else if (view.getId() == R.id.collect_tv) {
            if (videoList == null) {
                return;
            }
            if (collectPresenter == null) {
                collectPresenter = new CollectPresenter2(collectTag, this);
            }
            if (videoList.get(currentPosition).getMy_collection_count() == 1) {
                collectStatus = 1;
            } else {
                collectStatus = 0;
            }
            collectPresenter.collect(videoList.get(currentPosition).getId());
        } else if (view.getId() == R.id.more_iv) {
            if (videoList == null) {
                return;
            }
            ShareInfoBean bean = new ShareInfoBean();
            bean.share_img = videoList.get(currentPosition).getPhoto();
            bean.share_intr = videoList.get(currentPosition).getTitle();
            bean.share_title = "我在乐享上面发现了一个不错的东西，赶快来看看吧。";
            bean.share_url = "http://web.example/share.html#/videoShare?id=" + videoList.get(currentPosition).getId();
            // Share dialog type 1 is used for the current user's own video and type 2 for anyone
            // else's.
            if (TextUtils.equals(videoList.get(currentPosition).getUser_id(), AMTApplication.getCurrentUserId())) {
                showShareDialog(bean, 1);
            } else {
                showShareDialog(bean, 2);
            }
        } else if (view.getId() == R.id.iv_close) {
            finish();
        } else if (view.getId() == R.id.comment_tv) {
            if (videoList == null) {
                return;
            }
            CommentDialog2 commentDialog = new CommentDialog2(this, videoList.get(currentPosition).getId());
            commentDialog.show();
        } else if (view.getId() == R.id.head_iv) {
            if (videoList == null) {
                return;
            }
            if (ActivityStack.getInstance().contains(UserDetailActivity.class)) {
                return;
            }
            if (TextUtils.equals(videoList.get(currentPosition).getUser_id(), AMTApplication.getCurrentUserId())) {
                return;
            }
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("user_id", videoList.get(currentPosition).getUser_id());
            intent.putExtra("type", videoList.get(currentPosition).getType());
            startActivity(intent);
        } else if (view.getId() == R.id.heart_button) {
            if (videoList == null) {
                return;
            }
            // isLikeClick must be set before onClick, because the button's onLiked or onUnliked
            // callback reads it synchronously to choose between like and collect.
            isLikeClick = true;
            heartButton.onClick(view);
        } else if (view.getId() == R.id.star_button) {
            if (videoList == null) {
                return;
            }
            isLikeClick = false;
            starButton.onClick(view);
        } else if (view.getId() == R.id.share_tv) {
            if (videoList == null) {
                return;
            }
            ShareInfoBean bean = new ShareInfoBean();
            bean.share_img = videoList.get(currentPosition).getPhoto();
            bean.share_intr = videoList.get(currentPosition).getTitle();
            bean.share_title = "我在乐享上面发现了一个不错的东西，赶快来看看吧。";
            bean.share_url = "http://web.example/share.html#/videoShare?id=" + videoList.get(currentPosition).getId();
            if (TextUtils.equals(videoList.get(currentPosition).getUser_id(), AMTApplication.getCurrentUserId())) {
                showShareDialog(bean, 1);
            } else {
                showShareDialog(bean, 2);
            }
        } else if (view.getId() == R.id.bottom_rl) {
            if (videoList == null) {
                return;
            }
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            intent.putExtra("itemid", videoList.get(currentPosition).getGoods_id());
            startActivity(intent);
        } else if (view.getId() == R.id.attention_iv) {
            if (videoList == null) {
                return;
            }
            if (attentionPresenter == null) {
                attentionPresenter = new AttentionPresenter(attentionTag, this);
            }
            // The reply is handled in showData under attentionTag, which flips is_attention
            // locally.
            attentionPresenter.addAttention(videoList.get(currentPosition).getUser_id(), "1");
        }
    }

    @Override
    public void onRefresh() {
        loadVideos(false, false);
    }

    /**
     * Counts a new comment on the current item and shows the new count.
     */
    @RxSubscribe(code = 189, observeOnThread = EventThread.MAIN)
    public void comment(String s) {
        videoList.get(currentPosition).setComment_count(videoList.get(currentPosition).getComment_count() + 1);
        commentTv.setText(Integer.toString(videoList.get(currentPosition).getComment_count()));
    }

    @RxSubscribe(code = 192, observeOnThread = EventThread.MAIN)
    public void deleteTrend(String s) {
        if (deleteTrendPresenter == null) {
            deleteTrendPresenter = new DeleteTrendPresenter(deleteTrendTag, this);
        }
        deleteTrendPresenter.deleteTrend(videoList.get(currentPosition).getId());
    }

    @RxSubscribe(code = 65, observeOnThread = EventThread.MAIN)
    public void shareNum(String s) {
    }

    @Override
    public void onLiked(LikeButton likeButton) {
        if (isLikeClick) {
            if (videoList == null) {
                return;
            }
            if (likePresenter == null) {
                likePresenter = new LikePresenter2(likeTag, this);
            }
            if (videoList.get(currentPosition).getMy_like_count() == 1) {
                likeStatus = 1;
            } else {
                likeStatus = 0;
            }
            likePresenter.addLike(videoList.get(currentPosition).getId(), videoList.get(currentPosition).getUser_id());
        } else {
            if (videoList == null) {
                return;
            }
            if (collectPresenter == null) {
                collectPresenter = new CollectPresenter2(collectTag, this);
            }
            if (videoList.get(currentPosition).getMy_collection_count() == 1) {
                collectStatus = 1;
            } else {
                collectStatus = 0;
            }
            collectPresenter.collect(videoList.get(currentPosition).getId());
        }
    }

    @Override
    public void onUnliked(LikeButton likeButton) {
        if (isLikeClick) {
            if (videoList == null) {
                return;
            }
            if (likePresenter == null) {
                likePresenter = new LikePresenter2(likeTag, this);
            }
            if (videoList.get(currentPosition).getMy_like_count() == 1) {
                likeStatus = 1;
            } else {
                likeStatus = 0;
            }
            likePresenter.addLike(videoList.get(currentPosition).getId(), videoList.get(currentPosition).getUser_id());
        } else {
            if (videoList == null) {
                return;
            }
            if (collectPresenter == null) {
                collectPresenter = new CollectPresenter2(collectTag, this);
            }
            if (videoList.get(currentPosition).getMy_collection_count() == 1) {
                collectStatus = 1;
            } else {
                collectStatus = 0;
            }
            collectPresenter.collect(videoList.get(currentPosition).getId());
        }
    }

    @Override
    public void onAnimationEnd(LikeButton likeButton) {

    }

    @RxSubscribe(code = 190, observeOnThread = EventThread.MAIN)
    public void like(String s) {
        heartButton.onClick(heartButton);
    }

    /**
     * rxCode is the bus code the dialog posts on confirm. extra is attached as the dialog's data.
     */
    public void showConfirm(int rxCode, String content, String cancelStr, String confirmStr, Object extra, boolean rxBus, boolean serverError) {
        ConfirmDialog dialog = new ConfirmDialog(this, rxCode, 0, content, cancelStr, confirmStr, serverError);
        dialog.setRxBus(rxBus);
        dialog.setData(extra);
        dialog.show();
    }

    @RxSubscribe(code = 188, observeOnThread = EventThread.MAIN)
    public void reportClick(int pos) {
        if (pos == 0) {
            Intent intent = new Intent(this, UserReportActivity.class);
            intent.putExtra("user_id", videoList.get(currentPosition).getUser_id());
            startActivity(intent);
        }
    }

    @RxSubscribe(code = 191, observeOnThread = EventThread.MAIN)
    public void moreClick(int pos) {
        if (pos == 0) {
            showConfirm(192, getString(R.string.delete_video_hint), getString(R.string.dialog_cancel), getString(R.string.dialog_sure), "", true, true);
        }
    }

    /**
     * Offers delete options on the current user's own video and report options on anyone else's.
     * Each sheet carries the bus code its choice comes back on.
     */
    private void showMoreDialog() {
        String[] arr;
        if (TextUtils.equals(videoList.get(currentPosition).getUser_id(), AMTApplication.getCurrentUserId())) {
            arr = getResources().getStringArray(R.array.removeTrend);
            new ActionSheetDialog(this, arr, 1, 191).showDialog();
        } else {
            arr = getResources().getStringArray(R.array.reportTrend);
            new ActionSheetDialog(this, arr, 1, 188).showDialog();
        }
    }

    @Override
    public void showMessage(String tag) {
        // A list reply, or its failure, ends the pull-to-refresh spinner that load-more waits for.
        if (TextUtils.equals(tag, videoListTag)) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showWarning(String tag) {
    }

    @Override
    public void showData(String tag, Object data) {
        // Replies that arrive after finish() are dropped, so views of a closing screen are never
        // updated.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(tag, likeTag)) {
            // Trace: with like_count 5 and likeStatus 0, the item becomes liked with count 6 and
            // likeStatus 1. A second successful toggle takes the else branch back to 5.
            if (likeStatus == 0) {
                videoList.get(currentPosition).setMy_like_count(1);
                videoList.get(currentPosition).setLike_count(videoList.get(currentPosition).getLike_count() + 1);
                likeStatus = 1;
            } else if (likeStatus == 1) {
                likeStatus = 0;
                videoList.get(currentPosition).setMy_like_count(0);
                videoList.get(currentPosition).setLike_count(videoList.get(currentPosition).getLike_count() - 1);
            }
            // The heart, the KEY_LIKE preference and the counter are all refreshed from the item,
            // so they match the server's toggle.
            if (videoList.get(currentPosition).getMy_like_count() == 1) {
                heartButton.setLiked(true);
                SpUtils.put("KEY_LIKE", true);
            } else {
                heartButton.setLiked(false);
                SpUtils.put("KEY_LIKE", false);
            }
            likeTv.setText(Integer.toString(videoList.get(currentPosition).getLike_count()));
        } else if (TextUtils.equals(tag, collectTag)) {
            // Collect follows the same toggle arithmetic as like, driven by collectStatus.
            if (collectStatus == 0) {
                videoList.get(currentPosition).setMy_collection_count(1);
                videoList.get(currentPosition).setCollection_count(videoList.get(currentPosition).getCollection_count() + 1);
                collectStatus = 1;
            } else if (collectStatus == 1) {
                collectStatus = 0;
                videoList.get(currentPosition).setMy_collection_count(0);
                videoList.get(currentPosition).setCollection_count(videoList.get(currentPosition).getCollection_count() - 1);
            }
            if (videoList.get(currentPosition).getMy_collection_count() == 1) {
                starButton.setLiked(true);
            } else {
                starButton.setLiked(false);
            }
            collectTv.setText(Integer.toString(videoList.get(currentPosition).getCollection_count()));
        } else if (TextUtils.equals(tag, videoListTag)) {
            firstLoad = false;
            List<VideoBean> list = (List<VideoBean>) data;
            // An empty or null page leaves the current list and adapter untouched, which also
            // covers running past the last load-more page.
            if (list == null || list.isEmpty()) {
                return;
            }
            if (isLoadMore) {
                videoList.addAll(list);
            } else {
                // A refresh adopts the new list object. Later load-mores append to it in place.
                videoList = list;
            }
            adapter.setData(videoList);
            adapter.notifyDataSetChanged();
            // The overlay is rebound for currentPosition, which refreshes reset to 0 before
            // requesting.
            bindVideoInfo();
        } else if (TextUtils.equals(deleteTrendTag, tag)) {
            showToast("视频删除成功");
            // The screen closes first, then code 164 is posted so other screens can react to the
            // deletion.
            finish();
            RxBus.getDefault().post(164, "");
        } else if (TextUtils.equals(shareTag, tag)) {
            videoList.get(currentPosition).setShare_count(videoList.get(currentPosition).getShare_count() + 1);
        } else if (TextUtils.equals(tag, attentionTag)) {
            // Flips the follow flag locally and shows the follow icon only while not following.
            // The adapter is refreshed so its pages pick up the change.
            if (videoList.get(currentPosition).getIs_attention() == 0) {
                videoList.get(currentPosition).setIs_attention(1);
                attentionIv.setVisibility(View.GONE);
            } else if (videoList.get(currentPosition).getIs_attention() == 1) {
                videoList.get(currentPosition).setIs_attention(0);
                attentionIv.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onDestroy() {
        // Stops the current page's player so it does not outlive the screen, then drops the bus
        // subscriptions.
        super.onDestroy();
        stopVideo(currentPosition);
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than stops when the screen is covered, so onResume can continue from the
        // same position.
        pauseIv.setVisibility(View.VISIBLE);
        pauseVideo(currentPosition);
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeVideo restarts the paused player, or rebuilds it when the player was released.
        pauseIv.setVisibility(View.GONE);
        resumeVideo(currentPosition);
        isPaused = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Any scroll gesture either opens the author's screen or closes this one, depending on the
     * SKIP_LEFT preference, which defaults to true.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.e("xyz111", e2.getAction() + "||" + distanceX + "=========" + distanceY);

            // With SKIP_LEFT true, the author's screen opens with a right-to-left animation.
            // Otherwise this screen finishes with a left-to-right animation.
            boolean isSkip = (boolean) SpUtils.get("SKIP_LEFT", true);
            if (isSkip) {
                if (videoList == null) {
                    return false;
                }
                if (ActivityStack.getInstance().contains(UserDetailActivity.class)) {
                    return false;
                }
                if (TextUtils.equals(videoList.get(currentPosition).getUser_id(), AMTApplication.getCurrentUserId())) {
                    return false;
                }
                // onScroll fires many times in one drag. isPaused, which is set below, lets only
                // the first call launch the author screen, and onResume clears it.
                if (!(ActivityStack.getInstance().currentActivity() instanceof UserDetailActivity) &&
                        !isPaused) {
                    pauseIv.setVisibility(View.VISIBLE);
                    pauseVideo(currentPosition);
                    isPaused = true;
                    Intent intent = new Intent(VideoDetailActivity.this, UserDetailActivity.class);
                    intent.putExtra("user_id", videoList.get(currentPosition).getUser_id());
                    intent.putExtra("type", videoList.get(currentPosition).getType());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            } else {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
            return false;
        }
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        StatusBarUtil.setTransparentStatusBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_20000000);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.public_swipe_recyclerview);
        closeIv = findViewById(R.id.iv_close);
        moreIv = findViewById(R.id.more_iv);
        likeTv = findViewById(R.id.like_tv);
        collectTv = findViewById(R.id.collect_tv);
        commentTv = findViewById(R.id.comment_tv);
        shareTv = findViewById(R.id.share_tv);
        contentTv = findViewById(R.id.content_tv);
        pauseIv = findViewById(R.id.pause_iv);
        heartButton = findViewById(R.id.heart_button);
        starButton = findViewById(R.id.star_button);
        loveLayout = findViewById(R.id.love_rl);
        goodIv = findViewById(R.id.good_iv);
        goodName = findViewById(R.id.good_name);
        moneyTv = findViewById(R.id.money_tv);
        priceTv = findViewById(R.id.price_tv);
        headIv = findViewById(R.id.head_iv);
        zuTv = findViewById(R.id.zu_tv);
        locationTv = findViewById(R.id.location_tv);
        nameTv = findViewById(R.id.name_tv);
        bottomRl = findViewById(R.id.bottom_rl);
        attentionIv = findViewById(R.id.attention_iv);

        // Gives the location label and product bar rounded backgrounds, and gives zuTv a
        // horizontal gradient built from the three given colors.
        ShapeUtils.setShape(locationTv, 0.0F, 0,
                4, R.color.color_30000000);
        ShapeUtils.setShape(bottomRl, 0.0F, 0,
                4, R.color.color_ffffff);
        ShapeUtils.setGradientBackground(zuTv, 0, 0, 23, 0,
                R.color.color_ffd224, R.color.color_ffd224, R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    @RxSubscribe(code = 187, observeOnThread = EventThread.MAIN)
    public void wxCopy(String s) {
        if (AppUtils.isWeChatInstalled(this)) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            startActivity(intent);
        }
    }

    @RxSubscribe(code = 193, observeOnThread = EventThread.MAIN)
    public void opera(String s) {
        if (TextUtils.equals(s, "1")) {
            Intent intent = new Intent(this, UserReportActivity.class);
            intent.putExtra("user_id", videoList.get(currentPosition).getUser_id());
            startActivity(intent);
        } else if (TextUtils.equals(s, "2")) {
            ToastUtils.show("拉黑");
        } else if (TextUtils.equals(s, "3")) {
            showConfirm(192, getString(R.string.delete_video_hint), getString(R.string.dialog_cancel), getString(R.string.dialog_sure), "", true, true);
        }
    }
}
