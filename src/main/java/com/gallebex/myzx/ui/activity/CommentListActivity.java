/*
 * Shows the comment thread of one post passed in the intent. A header shows the poster's avatar,
 * name, time and follow state, and a paged, pull-to-refresh list sits below it. Requests go
 * through presenters created with distinct tags, and their results all come back through showData
 * and showConfirmDialog, which branch on that tag. loadComments sets page and isLoadMore, and the
 * list response is read using whatever those fields hold when it arrives. selectedPosition records
 * which comment a click acted on, so a later like response updates that comment. RxBus events
 * reload the list and deliver share-dialog actions.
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
import com.gallebex.myzx.bean.BiJiDetail;
import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.bean.ShowComment;
import com.gallebex.myzx.adapter.CommentAdapter2;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.CommentDialog3;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.comment.dialog.ShareHelper;
import com.gallebex.myzx.presenter.AttentionPresenter;
import com.gallebex.myzx.presenter.CommentLikePresenter;
import com.gallebex.myzx.presenter.CommentListPresenter3;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ShareConfig;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener{
    ImageView closeIv;
    TextView nameTv;
    TextView timeTv;
    ImageView headIv;
    TextView attentionTv;
    ImageView moreIv;
    PublicSwipeRecyclerView recyclerView;
    CommentAdapter2 adapter;
    SimpleLoadMoreScrollListener loadMoreHelper;
    /**
     * Current page number, starting at 1. It is advanced before a load-more request and stepped
     * back if that page comes back empty.
     */
    int page=1;
    BiJiDetail bijiDetail;
    boolean showHead;
    boolean showFoot;
    /**
     * Mode of the most recent list request. showData reads it to choose between replacing and
     * appending, and showConfirmDialog reads it to choose between the empty view and disabling
     * load-more.
     */
    boolean isLoadMore=false;
    CommentListPresenter3 commentListPresenter;
    /**
     * Each tag marks which presenter a callback came from, so the tags must differ from each other
     * for the branches in showData to work.
     */
    String commentListTag="GetUserDynamicCommentList";
    /**
     * Backing list for the adapter, and the positions passed with row clicks index into it. A
     * refresh replaces this list object with the returned list instead of clearing it.
     */
    private List<ShowComment>comments=new ArrayList<>();
    private ShareDialog sharePopup;
    private ShareConfig shareListener;
    /**
     * Position of the comment last acted on. The like response in showData updates whichever
     * comment this points to when that response arrives.
     */
    private int selectedPosition;
    AttentionPresenter attentionPresenter;
    String attentionTag="AddAttentionPresenter";
    String commentLikeTag="postAddUserDynamicCommentLike";
   CommentLikePresenter commentLikePresenter;
    /**
     * Extras returned by the image viewer on reenter. The exit shared-element callback reads them
     * once and then clears them.
     */
    private Bundle reenterBundle;
    /**
     * Comment index and thumbnail view of the last image click, used to rebuild the return
     * transition.
     */
    private int clickedCommentPosition;
    private View reenterView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * A refresh resets to page 1 and turns load-more back on, since a short or failed page may
     * have turned it off. Load-more moves to the next page. Each request asks for 10 comments.
     */
    private void loadComments(boolean ismore) {
        isLoadMore=ismore;
        if (isLoadMore){
            page++;
        }else {
            page=1;
            loadMoreHelper.setLoadMoreEnabled(true);
        }
        commentListPresenter.getCommentList(bijiDetail.getId(),page,10);
    }

    /**
     * Hides the empty view that a failed first load may have shown, then hands the list to the
     * adapter.
     */
    private void showComments(List<ShowComment> comments, boolean isLoadMore, boolean showHead, boolean isShowFoot) {
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setData(comments,isLoadMore,showHead,isShowFoot);
    }

    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        // The first load and the header both read bijiDetail without a null check, so the "biji"
        // extra must be present.
        bijiDetail=(BiJiDetail)getIntent().getSerializableExtra("biji");
        recyclerView.initLinearLayout(this);
        loadMoreHelper=new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Skips load-more while a pull-to-refresh is running, so the page counter is not
                // advanced in the middle of a refresh.
                if (!recyclerView.isRefreshing()){
                    loadComments(true);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreHelper);
        adapter=new CommentAdapter2(this,this,false);
        recyclerView.setRecyclerViewAdapter(adapter);
        commentListPresenter=new CommentListPresenter3(commentListTag,this);
        loadComments(false);

        ImageLoader.getInstance().loadImage(headIv, bijiDetail.getHead_img(), R.mipmap.headimg);
        nameTv.setText(bijiDetail.getNickname());
        timeTv.setText(bijiDetail.getTime_tran());
        // An is_attention of 1 gets the grey followed style, and any other value gets the red
        // follow style. showData repeats the same styling after a follow toggle.
        if (bijiDetail.getIs_attention()==1){
            attentionTv.setText("已关注");
            attentionTv.setTextColor(getResources().getColor(R.color.color_a8a8a8));
            ShapeUtils.setShape(attentionTv,1, R.color.color_cccccc,14,0);
        }else {
            attentionTv.setText("关注");
            attentionTv.setTextColor(getResources().getColor(R.color.color_f91535));
            ShapeUtils.setShape(attentionTv,1, R.color.color_f91535,14,0);
        }
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(closeIv,this);
        ViewClickUtils.setOnClick(attentionTv,this);
        ViewClickUtils.setOnClick(moreIv,this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        closeIv = findViewById(R.id.close_iv);
        nameTv = findViewById(R.id.name_tv);
        timeTv = findViewById(R.id.time_tv);
        headIv = findViewById(R.id.head_iv);
        attentionTv = findViewById(R.id.attention_tv);
        moreIv = findViewById(R.id.more_iv);
        recyclerView = findViewById(R.id.public_swipe_recyclerview);
    }

    @Override
    public void onRefresh() {
        loadComments(false);
    }

    @Override
    public void onViewClick(View view, Object o) {
        // o carries what the adapter passed with the click. It is an Integer comment position for
        // the row cases and a String for image clicks.
        switch (view.getId()){
            case R.id.close_iv:
                finish();
                break;
            case R.id.attention_tv:
                if (attentionPresenter == null) {
                    attentionPresenter = new AttentionPresenter(attentionTag, this);
                }
                attentionPresenter.addAttention(bijiDetail.getUser_id(),"1");
                break;
            case R.id.more_iv:
                if (bijiDetail==null){
                    return;
                }
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                // The photo field holds '|'-separated paths, and the first path becomes the share
                // image.
                shareInfoBean.share_img = bijiDetail.getPhoto().split("\\|")[0];
                shareInfoBean.share_intr = bijiDetail.getTitle();
                shareInfoBean.share_title = getResources().getString(R.string.app_name);
                shareInfoBean.share_url = "http://tz.app.example/api/method/dynamicShare?dynamic_id=" +bijiDetail.getId();
                showShareDialog(shareInfoBean,bijiDetail.getIs_attention());
                break;
            case R.id.num_tv:
                // Only records the position; no request is made.
                selectedPosition = (int) o;
                break;
            case R.id.like_num:
                selectedPosition = (int) o;
                if (commentLikePresenter==null){
                    commentLikePresenter=new CommentLikePresenter(commentLikeTag,this);
                }
                // The like response flips the state of the comment at selectedPosition in
                // showData.
                commentLikePresenter.likeComment(comments.get(selectedPosition).getId(),comments.get(selectedPosition).getComment_user_id());
                break;
            case R.id.content_tv:
                selectedPosition = (int) o;
                ShowComment comment=comments.get(selectedPosition);
                // Opens a reply dialog bound to this comment's id and author nickname.
                CommentDialog3 replyDialog = new CommentDialog3(this, "", true,comment.getId(), comment.getNickname());
                replyDialog.showDialog();
                break;
            case R.id.rl:
                selectedPosition = (int) o;
                ShowComment showComment=comments.get(selectedPosition);
                Intent intent=new Intent(this, CommentDetailActivity.class);
                intent.putExtra("showComment",showComment);
                startActivity(intent);
                break;
            case R.id.public_image_view:
                // The string has the form "imageIndex|commentIndex". For "2|5", the viewer opens
                // at image 2 of comment 5's annex. That image's path, taken from the '|'-separated
                // annex, becomes the shared-element transition name.
                String clickInfo = (String) o;
                clickedCommentPosition = Integer.parseInt(clickInfo.split("\\|")[1]);
                // Kept so the exit callback can reach the list holding the thumbnails after
                // returning.
                reenterView = view;
                Intent imageIntent = new Intent(this, TouchImageViewActivity.class);
                imageIntent.putExtra("images", comments.get(Integer.parseInt(clickInfo.split("\\|")[1])).getAnnex());
                imageIntent.putExtra("position", Integer.parseInt(clickInfo.split("\\|")[0]));
                imageIntent.putExtra("isUserTrend", true);
                ContextCompat.startActivity(this, imageIntent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, comments.get(Integer.parseInt(clickInfo.split("\\|")[1])).getAnnex().split("\\|")[Integer.parseInt(clickInfo.split("\\|")[0])])
                                .toBundle());
                break;
        }
    }

    public void showEmptyView(String tag) {
        // Shows the no-data placeholder and routes clicks on it to this activity's click handling.
        recyclerView.setEmptyView(R.mipmap.wudingdan, getString(R.string.no_data));
        recyclerView.setEmptyViewOnClcik(this);
    }

    /**
     * 评论数据返回后通知刷新列表
     * @param msg
     */
    @RxSubscribe(code = 164, observeOnThread = EventThread.MAIN)
    public void commentSuc(String msg) {
        // Reloads from page 1 instead of inserting the new comment locally.
        onRefresh();
    }

    @Override
    public void showMessage(String tag) {
        // Ends the refresh spinner whichever request finished, since the tag is not checked.
        recyclerView.stopRefreshing();
    }

    /**
     * 数据刷新时的视图变化
     *
     * @param tag
     */
    @Override
    public void showWarning(String tag) {
        // Starts the list's spinner for any tag, including follow and like requests.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // Callbacks can arrive after finish(), so views are only touched while the activity is not
        // finishing.
        if (!isFinishing()) {
            if (TextUtils.equals(tag, commentListTag)) {
                // A failed first page shows the empty view. A failed later page stops further
                // load-more attempts until the next refresh turns them back on.
                if (!isLoadMore) {
                    showEmptyView(tag);
                } else {
                    loadMoreHelper.setLoadMoreEnabled(false);
                    showToast(msg);
                }
            }else{
                showToast(msg);
            }
        }
    }

    /**
     * 获取到数据
     *
     * @param tag
     * @param datas
     */
    @Override
    public void showData(String tag, Object datas) {
        if (!isFinishing()) {
            if (TextUtils.equals(tag, commentListTag)) {
                List<ShowComment> data = (List<ShowComment>) datas;
                // An empty first page leaves the list unchanged. An empty later page steps page
                // back, so page 3 returning nothing sets page to 2, and the next scroll requests 3
                // again.
                if (data == null || data.isEmpty()) {
                    if (!isLoadMore) {
                        return;
                    } else {
                        page--;
                    }
                }
                // The footer appears only on a load-more page shorter than the page size: a page
                // of 7 shows it, while a full page of 10 or any refresh does not.
                showFoot = data != null && data.size() < 10 && isLoadMore;
                if (isLoadMore) {
                    if (data != null)
                        this.comments.addAll(data);
                } else {
                    // A refresh swaps in the returned list object, so later position lookups use
                    // the new data.
                    this.comments = data;
                }
                showComments(comments, isLoadMore, showHead, showFoot);
                // Registered again on every list response. After returning from the image viewer,
                // it maps the transition name of the image at the returned index to the list child
                // at that index. The list is found as the clicked thumbnail's grandparent, so the
                // return animation targets the image the viewer ended on.
                ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                        if (reenterBundle != null) {
                            int startingPosition = reenterBundle.getInt("index", 0);
                            sharedElements.clear();
                            names.clear();
                            sharedElements.put(comments.get(clickedCommentPosition).getAnnex().split("\\|")[startingPosition], ((RecyclerView) reenterView.getParent().getParent()).getChildAt(startingPosition));
                            //防止第二次进入此判断
                            reenterBundle = null;
                        }
                    }
                });
            }else if (TextUtils.equals(tag,attentionTag)){
                // The follow state is toggled locally between 0 and 1 once the request succeeds,
                // and any other value is left as it is. RxBus code 70 is then posted.
                if (bijiDetail.getIs_attention()==0){
                    bijiDetail.setIs_attention(1);
                }else if (bijiDetail.getIs_attention()==1){
                    bijiDetail.setIs_attention(0);
                }
                if (bijiDetail.getIs_attention()==1){
                    attentionTv.setText("已关注");
                    attentionTv.setTextColor(getResources().getColor(R.color.color_a8a8a8));
                    ShapeUtils.setShape(attentionTv,1, R.color.color_cccccc,14,0);
                }else {
                    attentionTv.setText("关注");
                    attentionTv.setTextColor(getResources().getColor(R.color.color_f91535));
                    ShapeUtils.setShape(attentionTv,1, R.color.color_f91535,14,0);
                }
                RxBus.getDefault().post(70,"");
            }else if (TextUtils.equals(commentLikeTag,tag)){
                // Flips the like flag and moves the count one step in the matching direction. For
                // example, an unliked comment with 4 likes becomes liked with 5.
                if (comments.get(selectedPosition).getIs_comment_like_count()==0){
                    comments.get(selectedPosition).setIs_comment_like_count(1);
                    comments.get(selectedPosition).setComment_like_count(comments.get(selectedPosition).getComment_like_count()+1);
                }else {
                    comments.get(selectedPosition).setIs_comment_like_count(0);
                    comments.get(selectedPosition).setComment_like_count(comments.get(selectedPosition).getComment_like_count()-1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Copies the viewer's result extras. The exit callback reads their "index" entry,
        // defaulting to 0.
        reenterBundle = new Bundle(data.getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * 处理分享弹窗的操作回调
     */
    @RxSubscribe(code = 80, observeOnThread = EventThread.MAIN)
    public void opera(String operaType) {
        if (TextUtils.equals(operaType, "1")) {
            ToastUtils.show("举报");

        } else if (TextUtils.equals(operaType, "2")) {
            ToastUtils.show("拉黑");

        } else if (TextUtils.equals(operaType, "3")) {
                ToastUtils.show( "删除");
        }
    }



    /**
     * The dialog and share config are built once and reused. The dialog keeps the follow state
     * from its first creation, while each call passes the current state to showShare.
     */
    private void showShareDialog(ShareInfoBean shareInfoBean, int is_attention) {
        if (sharePopup==null){
            sharePopup = new ShareDialog(this,is_attention);
        }
        if (shareListener==null){
            shareListener = ShareHelper.createShareConfig(this);
        }
        ShareHelper.showShare(this, sharePopup,shareListener, shareInfoBean ,80,is_attention);
    }

}
