/*
 * Shows one trend's author header above a paged, pull-to-refresh list of its comments, and handles
 * following the author, sharing, liking and replying to comments, and opening comment images.
 * initViews registers with RxBus, builds the list and requests the first page through
 * loadComments. Presenters answer through showData, showMessage, showWarning and
 * showConfirmDialog, and the request tag decides which branch runs. The page, isMore and comments
 * fields are shared between loadComments and those callbacks, so each response is read in the mode
 * of the latest request. onDestroy unregisters from the bus.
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
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.bean.Trend;
import com.gallebex.myzx.bean.TrendComment;
import com.gallebex.myzx.adapter.CommentAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.CommentDialog;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.comment.dialog.ShareHelper;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.AttentionPresenter;
import com.gallebex.myzx.presenter.CommentLikePresenter2;
import com.gallebex.myzx.presenter.CommentListPresenter2;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ShareConfig;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrendCommentListActivity extends BaseViewActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed to ShareHelper.showShare and also the bus code that opera subscribes to.
     */
    private static final int OPERA_REFRESH = 80;

    ImageView closeIv;
    TextView nameTv;
    TextView timeTv;
    ImageView headIv;
    TextView attentionTv;
    ImageView moreIv;
//评论
    PublicSwipeRecyclerView recyclerView;

    CommentAdapter adapter;
    SimpleLoadMoreScrollListener loadMoreListener;

    boolean showHead;
    /**
     * Set in showData when a load-more page comes back shorter than AppConstants.PAGE_SIZE.
     */
    boolean showFoot;

    Trend trend;
    //加载评论列表P
    CommentListPresenter2 commentPresenter;
    //评论点赞P
    CommentLikePresenter2 likePresenter;
    //关注P
    AttentionPresenter attentionPresenter;

    //加载评论列表的请求Tag
    String commentListTag = "ShowCommentListPresenter";
    //关注的请求Tag
    String attentionTag = "AddAttentionPresenter";
    //评论点赞的请求Tag
    String likeTag = "ShowCommentLikePresenter";

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    /**
     * Set in onActivityReenter and used once by the exit shared-element callback, which nulls it
     * so later transitions keep the default mapping.
     */
    private Bundle reenterBundle;

    /**
     * This index and clickedView are recorded on an image click and read by the shared-element
     * callback to find where the returning image should land.
     */
    private int imageCommentIndex;//点击图片所在的评论
    private View clickedView;//点击的当前图片

    /**
     * 从图片页返回时，保存其传回的 Bundle，用于共享元素的映射
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Copying the extras keeps the "index" value until the exit callback reads it.
        reenterBundle = new Bundle(data.getExtras());
    }


    /**
     * The view fields stay null until this runs, and initData and initViews both dereference them.
     */
    @Override
    public void initListeners(Bundle savedInstanceState) {
        closeIv = findViewById(R.id.close_iv);
        nameTv = findViewById(R.id.name_tv);
        timeTv = findViewById(R.id.time_tv);
        headIv = findViewById(R.id.head_iv);
        attentionTv = findViewById(R.id.attention_tv);
        moreIv = findViewById(R.id.more_iv);
        recyclerView= findViewById(R.id.public_swipe_recyclerview);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(closeIv, this);
        ViewClickUtils.setOnClick(attentionTv, this);
        ViewClickUtils.setOnClick(moreIv, this);
    }

    @Override
    public void initViews() {
        // Lets the @RxSubscribe methods receive events; onDestroy undoes this.
        RxBus.getDefault().register(this);

        // Code below dereferences trend without a null check, so the starting intent must carry
        // it.
        trend = (Trend) getIntent().getSerializableExtra("trend");

        recyclerView.initLinearLayout(this);
        loadMoreListener=new SimpleLoadMoreScrollListener(true) {

            @Override
            public void onLoadMore() {
                // Skipping load-more during a pull refresh keeps two requests from overwriting
                // each other's page and isMore.
                if (!recyclerView.isRefreshing()) {
                    loadComments(true);
                }

            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        adapter = new CommentAdapter(this, this,false);
        recyclerView.setRecyclerViewAdapter(adapter);

        //加载评论列表P
        commentPresenter = new CommentListPresenter2(commentListTag, this);

        //加载评论列表
        loadComments(false);
        ImageLoader.getInstance().loadImage(headIv, trend.getHead_img(),R.mipmap.headimg);
        nameTv.setText(trend.getNickname());
        timeTv.setText(trend.getTime_tran());

    }

    @Override
    public void onViewClick(View v, Object tag) {
        // Adapter rows pass their list position as tag; image views pass a "image|comment" string
        // instead.
        int id = v.getId();
        if (id == R.id.close_iv) {
            finish();
        }else if(v.getId()==R.id.attention_tv){
            // The presenter is created on first use and reused for later taps.
            if (attentionPresenter == null) {
                attentionPresenter = new AttentionPresenter(attentionTag, this);
            }
            attentionPresenter.addAttention(trend.getUser_id(), "1");
        }else if(v.getId()==R.id.more_iv){
            ShareInfoBean info = new ShareInfoBean();
            // The first '|' segment of the photo string is used; "a.jpg|b.jpg" gives "a.jpg", and
            // a string with no '|' is used whole.
            info.share_img = trend.getPhoto().split("\\|")[0];
            info.share_intr = trend.getTitle();
            info.share_title = getResources().getString(R.string.app_name);
            info.share_url = "http://share.example/api/method/dynamicShare?dynamic_id=" + trend.getId();
            // op is 1 when the trend belongs to the current user, otherwise 2.
            share(info, TextUtils.equals(trend.getUser_id(), AMTApplication.getCurrentUserId()) ? 1 : 2);
        }else if(v.getId()==R.id.num_tv){
            clickedPosition = (int) tag;
        }else if(v.getId()==R.id.like_num){
            clickedPosition = (int) tag;
            if (likePresenter == null) {
                likePresenter = new CommentLikePresenter2(likeTag, this);
            }
            // The response in showData flips this comment's like state, so clickedPosition must
            // still point at it when the response arrives.
            likePresenter.likeComment(comments.get(clickedPosition).getId(),comments.get(clickedPosition).getReply_user_id());
        }else if(v.getId()==R.id.content_tv){
            clickedPosition = (int) tag;
            TrendComment comment=comments.get(clickedPosition);
            new CommentDialog(this,"",true,comment.getId(),comment.getNickname()).showDialog();
        }else if(v.getId()==R.id.rl){
            clickedPosition = (int) tag;
            TrendComment comment=comments.get(clickedPosition);
            Intent intent=new Intent(this,TrendCommentDetailActivity.class);
            intent.putExtra("showComment",comment);
            startActivity(intent);
        }else if (v.getId() == R.id.public_image_view) {
            String indexes = (String) tag;
            //tag 格式为 "图片位置|评论位置"
            imageCommentIndex = Integer.parseInt(indexes.split("\\|")[1]);
            clickedView = v;

            Intent intent = new Intent(this, TouchImageViewActivity.class);
            intent.putExtra("images", comments.get(Integer.parseInt(indexes.split("\\|")[1])).getAnnex());
            intent.putExtra("position",Integer.parseInt(indexes.split("\\|")[0]));
            intent.putExtra("isUserTrend",true);
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, comments.get(Integer.parseInt(indexes.split("\\|")[1])).getAnnex().split("\\|")[Integer.parseInt(indexes.split("\\|")[0])]);
            ContextCompat.startActivity(this, intent, optionsCompat.toBundle());
        }
    }

    /**
     * 评论成功后刷新列表
     */
    @RxSubscribe(code = 70, observeOnThread = EventThread.MAIN)
    public void commentSuc(String suc){
        // Code 70 events reload from page 1.
        onRefresh();
    }

    @RxSubscribe(code = OPERA_REFRESH, observeOnThread = EventThread.MAIN)
    public void opera(String message) {
        // Each value only shows a toast with its label; no other action is taken here.
        if (TextUtils.equals(message, "1")) {
            ToastUtils.show("举报");
        } else if (TextUtils.equals(message, "2")) {
            ToastUtils.show("拉黑");
        } else if (TextUtils.equals(message, "3")) {
            ToastUtils.show("删除");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    private ShareDialog shareDialog;
    private ShareConfig shareListener;
    /**
     * The dialog and share config are created once and reused, so op only affects the ShareDialog
     * built on the first call, while later calls still pass op to showShare.
     */
    private void share(ShareInfoBean item, int op) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, op);
        }
        if (shareListener == null) {

            shareListener = ShareHelper.createShareConfig(this);
        }

        ShareHelper.showShare(this, shareDialog, shareListener, item, TrendCommentListActivity.OPERA_REFRESH, op);
    }

    @Override
    public void showData(String tag, Object data) {
        // Results arriving after finish are dropped.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(tag, commentListTag)) {
            List<TrendComment> list = (List<TrendComment>) data;
            // On an empty load-more, page is stepped back so the next scroll asks for the same
            // page again, e.g. 3 goes back to 2 and the next load-more requests 3. On an empty
            // refresh the old list stays as shown.
            if (list == null || list.isEmpty()) {
                if (isMore) {
                    //却换数据没有了，页码减一
                    page--;
                } else {
                    return;

                }
            }
            // True for a load-more result shorter than PAGE_SIZE, including an empty one; always
            // false after a refresh.
            showFoot = list != null && list.size() < AppConstants.PAGE_SIZE && isMore;
            if (isMore) {
                if (list != null)
                    comments.addAll(list);
            } else {
                // A refresh replaces the list reference with the response list.
                comments = list;
            }

            showComments(comments, isMore, showHead, showFoot);
            // Re-registered after each load. On return from the image viewer it maps the viewed
            // image's transition name to the child at that index in the RecyclerView two parents
            // above the clicked image, so the return animation lands on the image the viewer ended
            // on.
            ActivityCompat.setExitSharedElementCallback(TrendCommentListActivity.this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (reenterBundle != null) {
                        int index = reenterBundle.getInt("index", 0);
                        sharedElements.clear();
                        names.clear();
                        sharedElements.put(comments.get(imageCommentIndex).getAnnex().split("\\|")[index],
                                ((RecyclerView) clickedView.
                                        getParent().getParent()).getChildAt(index));
                        reenterBundle = null;
                    }
                }
            });

        }else if(TextUtils.equals(likeTag, tag)){//评论点赞
            // The local state is toggled without reading the response data: not liked with 4 likes
            // becomes liked with 5, and liked with 5 becomes not liked with 4.
            int count=comments.get(clickedPosition).getIs_comment_like_count();
            //is_comment_like_count = 1 点过赞了
            if(count==0){
                //点赞
                //点赞数+1
                comments.get(clickedPosition).setIs_comment_like_count(1);
                int comment_like_count=comments.get(clickedPosition).getComment_like_count();
                comments.get(clickedPosition).
                        setComment_like_count(comment_like_count+=1);
            }else{
                //取消点赞
                //点赞数-1
                comments.get(clickedPosition).setIs_comment_like_count(0);
                int comment_like_count=comments.get(clickedPosition).getComment_like_count();
                comments.get(clickedPosition).
                        setComment_like_count(comment_like_count-=1);
            }
            // Redraws every row, not just the changed one.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 记录当前点击的评论位置
     */
    private int clickedPosition;


    @Override
    public void showMessage(String tag) {
        // Stops the refresh spinner that showWarning turned on.
        recyclerView.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        loadComments(false);
    }

    /**
     * One-based page number, reset to 1 on refresh and raised by one per load-more.
     */
    int page = 1;

    boolean isMore = false;

    /**
     * 加载数据
     */
    private void loadComments(boolean isMore) {
        // Stored so showData and showConfirmDialog know whether the response appends or replaces.
        this.isMore = isMore;
        if (isMore) {
            page += 1;
        } else {
            //刷新情况下允许加载更多
            page = 1;
            // Re-enables load-more that a failed load-more in showConfirmDialog may have turned
            // off.
            loadMoreListener.setLoadMoreEnabled(true);
        }
        commentPresenter.getCommentList(trend.getId(), page, AppConstants.PAGE_SIZE);
    }

    /**
     * 展示评论列表
     */
    private void showComments(List<TrendComment> comments, boolean isMore, boolean showHead, boolean showFoot) {
        // Undoes showEmpty before new data is shown.
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setData(comments, isMore, showHead, showFoot);
    }

    /**
     * Starts empty, is appended to by load-more and replaced by each refresh.
     */
    private List<TrendComment> comments = new ArrayList<>();

    @Override
    public void showWarning(String tag) {
        // Turns on the refresh spinner.
        recyclerView.setRefreshing(true);
    }

    /**
     * 请求失败的处理
     */
    @Override
    public void showConfirmDialog(String tag, String requestCode, String message) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(tag, commentListTag)) {
            // A first-page failure shows the empty view; a load-more failure stops further
            // load-more until the next refresh.
            if (!isMore) {
                showEmpty(tag);
            } else {
                loadMoreListener.setLoadMoreEnabled(false);
                showToast(message);
            }
        } else {
            showToast(message);
        }


    }

    /**
     * 展示空页面
     */
    public void showEmpty(String tag) {
        recyclerView.showEmptyView(R.mipmap.wudingdan, getString(R.string.no_data));
        // Taps on the empty view go to this activity's click handling.
        recyclerView.setEmptyViewOnClcik(this);

    }

}
