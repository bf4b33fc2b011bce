/*
 * Shows one image note in detail: a detail request fills the author header, a square photo banner,
 * the linked-goods card and the like, collect and follow states, while the first page of comments
 * loads alongside it. When the note has both a series id and a goods id, it also loads a
 * recommended-goods grid and a paged grid of related trends. Presenters are created with a tag
 * string and this activity; their results come back through showData and their errors through
 * showConfirmDialog, and both dispatch on that tag. Taps from the screen's own views and from
 * adapter items all arrive in onViewClick, keyed by view id. RxBus events with codes 164, 199 and
 * 78 reload comments, delete the note and handle share-panel actions.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.BiJiDetail;
import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.bean.ShowComment;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.adapter.CommentAdapter4;
import com.gallebex.myzx.adapter.ShopGoodsAdapter2;
import com.gallebex.myzx.adapter.ShowListAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.CommentDialog3;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.comment.dialog.ShareHelper;
import com.gallebex.myzx.presenter.AttentionPresenter;
import com.gallebex.myzx.presenter.CollectPresenter2;
import com.gallebex.myzx.presenter.CommentListPresenter3;
import com.gallebex.myzx.presenter.CommentLikePresenter;
import com.gallebex.myzx.presenter.CommentReplyPresenter;
import com.gallebex.myzx.presenter.CommentSendPresenter;
import com.gallebex.myzx.presenter.DeleteTrendPresenter;
import com.gallebex.myzx.presenter.DynamicDetailPresenter;
import com.gallebex.myzx.presenter.DynamicLikePresenter;
import com.gallebex.myzx.presenter.GoodsSeriesListPresenter;
import com.gallebex.myzx.presenter.TrendPresenter;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ShareConfig;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.Banner;
import com.gallebex.myzx.ui.widget.ExpandableTextView;
import com.gallebex.myzx.ui.widget.OnItemClickListener;
import com.gallebex.myzx.ui.widget.PublicNoSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.ui.widget.ViewPagerLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * loadComments uses commentListPresenter, which initListeners creates, so the base class must call
 * initListeners before initViews runs.
 */
public class BiJiDetailSingleActivity extends BaseViewActivity {
    private PublicNoSwipeRecyclerView recyclerWrapper;
    ImageView headIv;
    TextView nameTv;
    TextView attentionTv;
    Banner bannerView;
    TextView numTv;
    TextView seeAllTv;
    RelativeLayout goodLayout;
    ImageView goodCoverIv;
    TextView goodNameTv;
    TextView commissionTv;
    TextView depositTv;
    TextView orderTv;
    ImageView backIv;
    ExpandableTextView expandableText;
    TextView sourceTv;
    TextView expandTv;
    ImageView shareIv;
    LinearLayout bottomCommentLayout;
    ImageView likeIv;
    TextView openCommentTv;
    ImageView collectIv;
    ImageView commentIv;
    RelativeLayout rootLayout;
    private RecyclerView recommendRecyclerView;
    private LinearLayout recommendLayout;
    private LinearLayout jingxuanLayout;
    private RecyclerView jingxuanRecyclerView;
    //评论列表
    CommentAdapter4 commentAdapter;
    private ShopGoodsAdapter2 recommendAdapter;

    /**
     * Tag passed to DynamicDetailPresenter; showData matches it to know the payload is a
     * BiJiDetail.
     */
    String detailTag = "getUserDynamicDetail";
    String showId;
    /**
     * Current comment page, starting at 1. loadComments resets or increments it, and an empty
     * load-more response steps it back so the next attempt asks for the same page again.
     */
    int commentPage = 1;
    /**
     * Current related-trend page; kept in the same way as commentPage, but by loadTrends and the
     * trendTag branch of showData.
     */
    int trendPage = 1;
    //是否加载更多评论
    boolean isLoadMore = false;
    boolean isShowHead;
    /**
     * Set in showData to true only when a load-more page returns fewer than 10 comments (the page
     * size), then passed to the adapter.
     */
    boolean isShowFoot;

    //评论列表
    List<ShowComment> commentList = new ArrayList<>();
    //笔记数据model
    BiJiDetail detail;
    //关注
    AttentionPresenter attentionPresenter;
    /**
     * Tag for follow requests; a success response for it toggles detail's is_attention.
     */
    String attentionTag = "AddAttentionPresenter";
    //评论列表
    CommentListPresenter3 commentListPresenter;
    String commentListTag = "GetUserDynamicCommentList";
    //评论点赞
    CommentLikePresenter commentLikePresenter;
    String commentLikeTag = "postAddUserDynamicCommentLike";
    //评论回复
    CommentReplyPresenter commentReplyPresenter;
    String commentReplyTag = "PostAddUserDynamicCommentReply";
    //收藏
    CollectPresenter2 collectPresenter;
    String collectTag = "postAddUserDynamicCollect";
    //发表评论Tag
    CommentSendPresenter commentTagPresenter;
    String commentTagKey = "DynamicCommentTag";

    String seriesTag = "GetGoodsSeriesListPresenter";
    GoodsSeriesListPresenter seriesPresenter;

    //动态点赞
    String likeTag = "DynamicLikeTag";
    /**
     * Created in initListeners, so the like_iv case can call it without a null check; the right_tv
     * case still creates it if missing.
     */
    DynamicLikePresenter dynamicLikePresenter;
    //是否点赞操作
    private boolean isLikeAction;
    //点赞状态
    private int likeState;
    //当前评论位置
    private int commentPosition;
    //删除动态
    DeleteTrendPresenter deletePresenter;
    String deleteTag = "postDeleteUserDynamic";

    //分享
    private ShareDialog shareDialog;
    //分享相关管理类
    private ShareConfig shareManager;
    //我们的动态列表
    private ShowListAdapter trendAdapter;
    /**
     * Related trends shown in the staggered grid; a refresh replaces the whole list with the
     * response list and a load-more appends to it.
     */
    private List<ShowBean> trendList = new ArrayList<>();
    private List<ShopGoods> goodsList = new ArrayList<>();
    TrendPresenter trendPresenter;
    String trendTag = "HomeTrend";
    /**
     * True while the pending trend request is a load-more, so an empty response steps trendPage
     * back instead of hiding the section.
     */
    private boolean isTrendLoadMore = false;
    /**
     * Recomputed on each see_all tap from the stored user info and the KEY_IS_LOGIN preference.
     */
    private boolean isLoginFlag = false;
    DynamicDetailPresenter detailPresenter;

    /**
     * Each case is chosen by the tapped view's id. data is the adapter payload: an Integer
     * position for right_tv, item_comment_praise and reply_num_tv, a ShowComment for
     * item_comment_content, a ShowBean for rl and a ShopGoods for good_rl. Cases that read detail
     * return early until the detail response has arrived.
     */
    @Override
    public void onViewClick(View view, Object data) {
        switch (view.getId()) {
            case R.id.biji_good_rl:
                if (detail == null)
                    return;
                Intent linkedGoodsIntent = new Intent(this, GoodsDetailActivity.class);
                linkedGoodsIntent.putExtra("itemid", detail.getGoods_id());
                startActivity(linkedGoodsIntent);
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.public_title_left:
                finish();
                break;
            case R.id.head_iv:
                if (detail == null)
                    return;
                Intent headIntent = new Intent(this, UserDetailActivity.class);
                headIntent.putExtra("user_id", detail.getUser_id());
                startActivity(headIntent);
                break;
            case R.id.name_tv:
                if (detail == null)
                    return;
                Intent nameIntent = new Intent(this, UserDetailActivity.class);
                nameIntent.putExtra("user_id", detail.getUser_id());
                startActivity(nameIntent);
                break;
            case R.id.attention_tv:
                if (detail == null)
                    return;
                if (attentionPresenter == null)
                    attentionPresenter = new AttentionPresenter(attentionTag, this);
                attentionPresenter.addAttention(detail.getUser_id(), "1");
                break;
            case R.id.share_iv:
                if (detail == null)
                    return;
                ShareInfoBean info = new ShareInfoBean();
                // photo holds several image URLs joined by '|'. split takes a regex, so the pipe
                // is escaped; for "a.jpg|b.jpg" the share image is "a.jpg".
                info.share_img = detail.getPhoto().split("\\|")[0];
                info.share_intr = detail.getTitle();
                info.share_title = detail.getNickname() + "在乐享App上发了一篇超赞的动态,快点开来...";
                info.share_url = "http://www.app.example/sharemyzx.html#/dynamicShare?dynamic_id=" + detail.getId();
                // isSelf is 1 when the current user wrote the note and 2 otherwise; the share
                // dialog gets this value.
                if (TextUtils.equals(detail.getUser_id(), AMTApplication.getUserInfo().getUserId())) {
                    showShareDialog(info, 1);
                } else {
                    showShareDialog(info, 2);
                }
                break;
            case R.id.bottom_comment_ll:
            case R.id.comment_iv:
                if (detail == null)
                    return;
                // Opens the comment input for the note itself: it passes the note id, reply=false
                // and empty comment id and nickname. The reply case below does the reverse.
                CommentDialog3 dialog = new CommentDialog3(this, detail.getId(), false
                        , "", "");
                dialog.show();
                break;
            case R.id.open_comment:
                // The "open more comments" control loads the next page and appends it.
                loadComments(true);
                break;
            case R.id.see_all:
                if (detail == null)
                    return;
                UserInfo userInfo = AMTApplication.getUserInfo();
                // A user counts as logged in only if the user id and mobile are both non-empty and
                // the KEY_IS_LOGIN preference is true.
                isLoginFlag = userInfo != null && !TextUtils.isEmpty(userInfo.getUserId()) && !TextUtils.isEmpty(userInfo.getMobile()) && (boolean) SpUtils.get("KEY_IS_LOGIN", false);
                //已登录，跳转到系列详情
                if (isLoginFlag) {
                    Intent intent = new Intent(this, XiLieMainActivity.class);
                    intent.putExtra("goodId", detail.getGoods_id());
                    intent.putExtra("itemid", detail.getSeries_id());
                    startActivity(intent);
                } else {
                    //跳转到登录页
                    Intent intentEntry = new Intent(this, EntryActivity2.class);
                    intentEntry.putExtra("isLogin", true);
                    startActivity(intentEntry);
                    overridePendingTransition(R.anim.pickerview_slide_in_bottom, R.anim.pickerview_slide_out_bottom);
                    SpUtils.put("KEY_IS_LOGIN", false);
                }
                break;
            case R.id.order_tv:
                if (detail == null)
                    return;
                Intent intent = new Intent(this, GoodsDetailActivity.class);
                intent.putExtra("itemid", detail.getGoods_id());
                startActivity(intent);
                break;
            case R.id.like_iv:
                if (detail == null)
                    return;
                // Marks this as a like on the note, so the likeTag response updates detail rather
                // than a trend row.
                isLikeAction = true;
                if (detail.getIs_like() == 0) {
                    likeState = 0;
                } else {
                    likeState = 1;
                }
                dynamicLikePresenter.likeTrend(detail.getId(), detail.getUser_id());
                break;
            case R.id.collect_iv:
                if (detail == null)
                    return;
                if (collectPresenter == null)
                    collectPresenter = new CollectPresenter2(collectTag, this);
                collectPresenter.collect(detail.getId());
                break;
            case R.id.right_tv:
                isLikeAction = false;
                // The trend grid's like button passes the row's position in trendList.
                commentPosition = (int) data;
                //点赞更新UI
                if (dynamicLikePresenter == null)
                    dynamicLikePresenter = new DynamicLikePresenter(likeTag, this);
                // Trend rows keep their like flag in is_my_like, not is_like as the note does.
                if (trendList.get(commentPosition).getIs_my_like() == 1) {
                    likeState = 1;
                } else {
                    likeState = 0;
                }
                dynamicLikePresenter.likeTrend(trendList.get(commentPosition).getId(), trendList.get(commentPosition).getUser_id());
                break;
            case R.id.item_comment_praise:
                commentPosition = (int) data;
                final ShowComment item = commentList.get(commentPosition);
                // is_comment_like_count is used as a 0/1 flag for whether the current user liked
                // this comment.
                if (item.getIs_comment_like_count() == 1) {
                    likeState = 1;
                } else {
                    likeState = 0;
                }
                // On success, the commentLikeTag branch of showData flips the comment at
                // commentPosition according to likeState.
                commentLikePresenter.likeComment(item.getId(), item.getComment_user_id());
                break;
            case R.id.item_comment_content:
                ShowComment comment = (ShowComment) data;
                CommentDialog3 replyDialog = new CommentDialog3(this, "", true
                        , comment.getId(), comment.getNickname());
                replyDialog.show();
                break;
            case R.id.reply_num_tv:
                commentPosition = (int) data;
                ShowComment commentBean = commentList.get(commentPosition);
                Intent detailIntent = new Intent(this, CommentDetailActivity.class);
                detailIntent.putExtra("showComment", commentBean);
                startActivity(detailIntent);
                break;
            case R.id.rl:
                ShowBean showBean = (ShowBean) data;
                // Items of type 3 open the video detail screen; every other type opens a new
                // instance of this screen for that note.
                if (showBean.getType() == 3) {
                    Intent videoIntent = new Intent(this, VideoDetailActivity.class);
                    videoIntent.putExtra("trendId", showBean.getId());
                    startActivity(videoIntent);
                } else {
                    Intent noteIntent = new Intent(this, BiJiDetailSingleActivity.class);
                    noteIntent.putExtra("showId", showBean.getId());
                    startActivity(noteIntent);
                }
                break;
            case R.id.good_rl:
                ShopGoods good = (ShopGoods) data;
                Intent recommendIntent = new Intent(this, GoodsDetailActivity.class);
                recommendIntent.putExtra("itemid", good.getId());
                startActivity(recommendIntent);
                break;
            case R.id.empty_rl:
            case R.id.public_empty_view:
                // Tapping the empty view or the empty-comments placeholder reloads page 1 of the
                // comments.
                loadComments(false);
                break;
            default:
                break;
        }
    }

    /**
     * Handles event code 164. The delete success path posts the same code, so this reloads the
     * first comment page.
     */
    @RxSubscribe(code = 164, observeOnThread = EventThread.MAIN)
    public void commentSuc(String message) {
        loadComments(false);
    }

    /**
     * Computes the page and asks for 10 comments. For example, a load-more from page 3 asks for
     * page 4, and a refresh goes back to page 1. The size of 10 matches the size check in
     * showData.
     */
    private void loadComments(boolean ismore) {
        isLoadMore = ismore;
        if (ismore) {
            commentPage++;
        } else {
            commentPage = 1;
        }
        commentListPresenter.getCommentList(showId, commentPage, 10);
    }

    /**
     * Builds the query for related trends of the same goods. It reads detail.getGoods_id(), so it
     * only works after the detail response has set detail. Location defaults to "0" when no
     * coordinates are stored.
     */
    private void loadTrends(boolean ismore) {
        isTrendLoadMore = ismore;
        if (ismore) {
            trendPage++;
        } else {
            trendPage = 1;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("lon", (String) SpUtils.get("KEY_LON", "0"));
        paramMap.put("lat", (String) SpUtils.get("KEY_LAT", "0"));
        paramMap.put("page", trendPage + "");
        paramMap.put("type", 1 + "");
        paramMap.put("goods_id", detail.getGoods_id());
        paramMap.put("size", "10");
        trendPresenter.getTrendList(paramMap);
    }

    /**
     * The presenters' loading hooks: showWarning opens a cancelable loading dialog and showMessage
     * closes it.
     */
    @Override
    public void showMessage(String tag) {
        dismissLoadingDialog();
    }

    @Override
    public void showWarning(String tag) {
        showLoadingDialog(R.string.loading_hint, true);
    }

    /**
     * Error handling per request. A failed comment load shows the empty view plus the message;
     * failed series or trend loads just hide their section; anything else shows a toast. The
     * isFinishing check keeps a late error from touching views of a closing activity.
     */
    @Override
    public void showConfirmDialog(String requestTag, String code, String message) {
        if (isFinishing())
            return;
        if (TextUtils.equals(requestTag, commentListTag)) {
            showEmptyComments(requestTag);
            showToast(message);
        } else if (TextUtils.equals(seriesTag, requestTag)) {
            recommendLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(trendTag, requestTag)) {
            jingxuanLayout.setVisibility(View.GONE);
        } else {
            showToast(message);
        }
    }

    /**
     * Event 199 carries a trend id. Several instances of this screen can be stacked, so only the
     * one whose showId matches deletes its note.
     */
    @RxSubscribe(code = 199, observeOnThread = EventThread.MAIN)
    public void deleteTrend(String trendId) {
        if (!TextUtils.equals(trendId, showId))
            return;
        if (deletePresenter == null) {
            deletePresenter = new DeleteTrendPresenter(deleteTag, this);
        }
        deletePresenter.deleteTrend(detail.getId());
    }

    /**
     * Handles every success response by matching the tag. The detail branch must run first,
     * because the like, follow, collect and delete branches dereference detail.
     */
    @Override
    public void showData(String tag, Object o) {
        if (isFinishing())
            return;
        if (TextUtils.equals(detailTag, tag)) {
            this.detail = (BiJiDetail) o;
            // Both recommendation sections need a series id and a goods id. If either is missing,
            // both sections are hidden and neither request is sent.
            if (TextUtils.isEmpty(detail.getSeries_id()) || TextUtils.isEmpty(detail.getGoods_id())) {
                recommendLayout.setVisibility(View.GONE);
                jingxuanLayout.setVisibility(View.GONE);
            } else {
                recommendLayout.setVisibility(View.VISIBLE);
                jingxuanLayout.setVisibility(View.VISIBLE);
                loadTrends(false);
                seriesPresenter.load(showId, detail.getSeries_id(), 1, 6);
            }

            //从大图页返回时，清空后按返回的index重新映射共享元素
            ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

                    if (savedBundle != null) {
                        // Falls back to the first photo when the returned extras have no index.
                        int index = savedBundle.getInt("index", 0);
                        sharedElements.clear();
                        names.clear();
                        sharedElements.put(detail.getPhoto().split("\\|")[index], clickedView);
                        savedBundle = null;
                    }
                }
            });
            if (TextUtils.isEmpty(detail.getGoods_id())) {
                goodLayout.setVisibility(View.GONE);
            } else {
                goodLayout.setVisibility(View.VISIBLE);
            }
            // Makes the first character and the last two characters 10dp (true means dip units)
            // and colours the whole string. For a formatted string of length 8, the size spans
            // cover [0,1) and [6,8).
            Spannable yspan = new SpannableString(StringUtils.format(R.string.yongjin_money, detail.getBrokerage()));
            int ylen = yspan.length();
            yspan.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            yspan.setSpan(new AbsoluteSizeSpan(10, true), ylen - 2, ylen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            yspan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f91535)), 0, ylen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            commissionTv.setText(yspan);

            // Same styling for the deposit line, with the price formatted through PriceUtils and a
            // different colour.
            Spannable sspan = new SpannableString(StringUtils.format(R.string.dingjin_money, PriceUtils.formatPrice(detail.getPrice())));
            int slen = sspan.length();
            sspan.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sspan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff9a29)), 0, slen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sspan.setSpan(new AbsoluteSizeSpan(10, true), slen - 2, slen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            depositTv.setText(sspan);
            nameTv.setText(detail.getNickname());
            ImageLoader.getInstance().loadImage(headIv, detail.getHead_img(),
                    R.mipmap.headimg);
            ImageLoader.getInstance().loadRoundImage(goodCoverIv, detail.getCover_img(), 0, 5);
            goodNameTv.setText(detail.getGoods_name());
            // Follow-button styling: a grey outline for "followed" and a yellow gradient for
            // "follow". The attentionTag branch below repeats it after a toggle.
            if (detail.getIs_attention() == 1) {
                attentionTv.setText("已关注");
                attentionTv.setTextColor(getResources().getColor(R.color.color_a8a8a8));
                ShapeUtils.setShape(attentionTv, 1.0F, R.color.color_cccccc, 14, 0);
            } else {
                attentionTv.setText("关注");
                attentionTv.setTextColor(getResources().getColor(R.color.color_000000));
                ShapeUtils.setGradientBackground(attentionTv, 0, 0, 14, 0,
                        R.color.color_ffd224,
                        R.color.color_ffd224,
                        R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);
            }
            if (detail.getIs_collect() == 1) {
                collectIv.setImageResource(R.mipmap.biji_collect_pressed);
            } else {
                collectIv.setImageResource(R.mipmap.biji_collect_normal);
            }
            if (detail.getIs_like() == 1) {
                likeIv.setImageResource(R.mipmap.biji_like_pressed);
            } else {
                likeIv.setImageResource(R.mipmap.biji_like_normal);
            }

            //设置背景样式
            ShapeUtils.setShape(goodLayout, 0, 0, 10
                    , R.color.color_f5f5f5);
            ShapeUtils.setGradientBackground(orderTv, 0, 0, 23, 0,
                    R.color.color_ffd224,
                    R.color.color_ffd224,
                    R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);

            ShapeUtils.setShape(numTv, 0, 0, 11
                    , R.color.color_50000000);
            // The title is trimmed and passed with true to setContent of the expandable text view.
            expandableText.setContent(detail.getTitle().trim(), true);
            //设置高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            params.height = ScreenUtils.getScreenWidth();
            bannerView.setLayoutParams(params);
            // One banner page per '|'-separated photo; the counter starts at "1/N".
            final String[] photos = detail.getPhoto().split("\\|");
            numTv.setText("1/" + photos.length);
            List<String> list = new ArrayList<>();
            //翻页时更新页码
            bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only positions from 1 to photos.length update the counter. With 4 photos,
                    // position 2 shows "2/4", while position 0 or 5 leaves the text unchanged.
                    if (position <= photos.length && position > 0) {
                        numTv.setText(position + "/" + photos.length);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            for (int i = 0; i < photos.length; i++) {
                list.add(photos[i]);
                // The listener reads the clicked position when it fires and does not depend on the
                // loop index.
                bannerView.setOnBannerClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //保存当前点击图片的位置
                        clickedIndex = position;
                        //作为共享元素的view
                        clickedView = view;
                        Intent intent = new Intent(BiJiDetailSingleActivity.this, TouchImageViewActivity.class);
                        intent.putExtra("images", detail.getPhoto());
                        intent.putExtra("position", position);
                        //共享元素转场动画参数
                        Bundle bundle = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(BiJiDetailSingleActivity.this, view,
                                detail.getPhoto().split("\\|")[position]).toBundle();
                        //startActivity
                        androidx.core.content.ContextCompat.startActivity(BiJiDetailSingleActivity.this, intent, bundle);
                    }
                });
            }
            bannerView.setBannerStyle(1);
            bannerView.setIndicatorGravity(6);

            bannerView.setImageLoader(new ViewPagerLoad());
            bannerView.setImages(list);
            // Auto-scrolls the banner every 3000 ms.
            bannerView.setAutoPlay(true);
            bannerView.setDelayTime(3000);
            //start轮播
            bannerView.start();
        } else if (TextUtils.equals(tag, likeTag)) {
            // The success path for likes on both the note and trend rows. Example: likeState 0 and
            // a count of 5 become is_like 1, a count of 6 and likeState 1; tapping again does the
            // reverse.
            if (isLikeAction) {
                //喜欢更新界面
                if (likeState == 0) {
                    //点赞
                    detail.setIs_like(1);
                    detail.setShow_like_count(detail.getShow_like_count() + 1);
                    likeState = 1;
                } else if (likeState == 1) {
                    likeState = 0;
                    detail.setIs_like(0);
                    detail.setShow_like_count(detail.getShow_like_count() - 1);
                }
                if (detail.getIs_like() == 1) {
                    likeIv.setImageResource(R.mipmap.biji_like_pressed);
                } else {
                    likeIv.setImageResource(R.mipmap.biji_like_normal);
                }
            } else {
                //精选动态列表
                if (likeState == 0) {
                    // Applies the same toggle to the trend row saved in commentPosition, then
                    // redraws the whole grid.
                    trendList.get(commentPosition).setIs_my_like(1);
                    trendList.get(commentPosition).setLike_count(trendList.get(commentPosition).getLike_count() + 1);
                    likeState = 1;
                } else if (likeState == 1) {
                    likeState = 0;
                    trendList.get(commentPosition).setIs_my_like(0);
                    trendList.get(commentPosition).setLike_count(trendList.get(commentPosition).getLike_count() - 1);
                }
                trendAdapter.notifyDataSetChanged();
            }
        } else if (TextUtils.equals(tag, attentionTag)) {
            //关注成功
            if (detail.getIs_attention() == 0) {
                detail.setIs_attention(1);
            } else if (detail.getIs_attention() == 1) {
                detail.setIs_attention(0);
            }
            if (detail.getIs_attention() == 1) {
                attentionTv.setText("已关注");
                attentionTv.setTextColor(getResources().getColor(R.color.color_a8a8a8));
                ShapeUtils.setShape(attentionTv, 1.0F, R.color.color_cccccc, 14, 0);
            } else {
                attentionTv.setText("关注");
                attentionTv.setTextColor(getResources().getColor(R.color.color_000000));
                ShapeUtils.setGradientBackground(attentionTv, 0, 0, 14, 0,
                        R.color.color_ffd224,
                        R.color.color_ffd224,
                        R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);
            }
        } else if (TextUtils.equals(collectTag, tag)) {
            // A collect success toggles is_collect and moves the favourite count by one in the
            // matching direction.
            if (detail.getIs_collect() == 0) {
                detail.setIs_collect(1);
                detail.setShow_favorite_count(detail.getShow_favorite_count() + 1);
            } else {
                detail.setIs_collect(0);
                detail.setShow_favorite_count(detail.getShow_favorite_count() - 1);
            }
            if (detail.getIs_collect() == 1) {
                collectIv.setImageResource(R.mipmap.biji_collect_pressed);
            } else {
                collectIv.setImageResource(R.mipmap.biji_collect_normal);
            }
        } else if (TextUtils.equals(commentListTag, tag)) {
            // An empty first page shows the empty view and stops. An empty load-more page steps
            // commentPage back and still redraws the current list.
            List<ShowComment> lst = (List<ShowComment>) o;
            if (lst == null || lst.isEmpty()) {
                if (!isLoadMore) {
                    //加载空数据
                    showEmptyComments(tag);
                    return;
                } else {
                    commentPage--;
                }
            }
            //如果是加载更多，判断数目是否少于10条
            if (lst != null && lst.size() < 10 && isLoadMore) {
                isShowFoot = true;
            } else {
                isShowFoot = false;
            }
            if (isLoadMore) {
                if (lst != null)
                    commentList.addAll(lst);
            } else {
                // A refresh replaces the list with the response list itself, which later load-more
                // calls append to. lst is non-null here because the empty refresh case returned
                // above.
                commentList = lst;
            }
            showComments(commentList, isLoadMore, isShowHead, isShowFoot);
        } else if (TextUtils.equals(seriesTag, tag)) {
            // Recommended goods are shown only if the series request returns at least one item;
            // otherwise the section is hidden.
            List<ShopGoods> lst = (List<ShopGoods>) o;
            if (lst == null || lst.isEmpty()) {
                recommendLayout.setVisibility(View.GONE);
                return;
            } else {
                recommendLayout.setVisibility(View.VISIBLE);
            }
            goodsList = lst;
            recommendAdapter.setData(lst, false);
        } else if (TextUtils.equals(trendTag, tag)) {
            // Related trends follow the comment rules: an empty first page hides the section, and
            // an empty load-more page steps trendPage back.
            List<ShowBean> lst = (List<ShowBean>) o;
            if (lst == null || lst.isEmpty()) {
                if (!isTrendLoadMore) {
                    jingxuanLayout.setVisibility(View.GONE);
                    return;
                } else {
                    trendPage--;
                }
            }
            if (isTrendLoadMore) {
                if (lst != null)
                    trendList.addAll(lst);
            } else {
                trendList = lst;
            }
            trendAdapter.setList(trendList);
        } else if (TextUtils.equals(tag, commentLikeTag)) {
            // Toggles the like on the comment at commentPosition using the likeState captured at
            // tap time, then redraws the list.
            if (likeState == 0) {
                //点赞
                commentList.get(commentPosition).setIs_comment_like_count(1);
                commentList.get(commentPosition).setComment_like_count(commentList.get(commentPosition).getComment_like_count() + 1);
                likeState = 1;
            } else if (likeState == 1) {
                likeState = 0;
                commentList.get(commentPosition).setIs_comment_like_count(0);
                commentList.get(commentPosition).setComment_like_count(commentList.get(commentPosition).getComment_like_count() - 1);
            }
            commentAdapter.notifyDataSetChanged();
        } else if (TextUtils.equals(deleteTag, tag)) {
            // After deletion, posts code 164 and closes the screen. Every registered instance of
            // this screen handles 164 in commentSuc and reloads its first comment page.
            showToast("动态删除成功");
            finish();
            RxBus.getDefault().post(164, "");
        }

    }

    /**
     * The dialog and share config are built on first use and reused. The dialog keeps the isSelf
     * given when it was first built, although each call still passes the current isSelf to
     * showShare. Code 78 is the event code that opera subscribes to.
     */
    private void showShareDialog(ShareInfoBean shareInfoBean, int isSelf) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, isSelf);
        }
        if (shareManager == null) {
            shareManager = ShareHelper.createShareConfig(this);
        }
        ShareHelper.showShare(this, shareDialog, shareManager, shareInfoBean, 78, isSelf);
    }

    /**
     * Extras from the image viewer's return, set in onActivityReenter and cleared after one use by
     * the exit shared-element callback.
     */
    private Bundle savedBundle;
    //被点击的图片的下标
    private int clickedIndex;
    private View clickedView;

    /**
     * Copies the returning image viewer's extras, which must be present, so the exit callback can
     * read the index.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        //保存大图页返回时带回的数据（含图片index）
        savedBundle = new Bundle(data.getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so a destroyed screen stops receiving the 164,
        // 199 and 78 events.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Share-panel actions arrive on event 78: "1" opens a report on the author, "2" shows a toast,
     * and "3" asks for delete confirmation with code 199 and showId as data. deleteTrend
     * subscribes to code 199 and compares the id to showId.
     */
    @RxSubscribe(code = 78, observeOnThread = EventThread.MAIN)
    public void opera(String action) {
        // The share panel's action belongs to the screen in front; a page covered by another
        // takes none.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            return;
        if (TextUtils.equals(action, "1")) {
            Intent intent = new Intent(this, UserReportActivity.class);
            intent.putExtra("user_id", detail.getUser_id());
            startActivity(intent);
        } else if (TextUtils.equals(action, "2")) {
            ToastUtils.show("拉黑");
        } else if (TextUtils.equals(action, "3")) {
            showConfirmDialog(199, getString(R.string.delete_biji_hint),
                    getString(R.string.dialog_cancel), getString(R.string.dialog_sure),
                    showId, true, true);
        }
    }

    @Override
    public void initViews() {
        //注册rxbus
        RxBus.getDefault().register(this);
        // The note id comes from the "showId" extra; onViewClick opens further instances of this
        // screen with the same key.
        showId = getIntent().getStringExtra("showId");
        detailPresenter = new DynamicDetailPresenter(detailTag, this);
        // Starts the detail request and the first comment page at the same time; the
        // recommendation requests wait for the detail response.
        detailPresenter.getDetail(showId, 1, 10);
        // Created here but used only through loadTrends, after detail is available.
        trendPresenter = new TrendPresenter(trendTag, this);
        //加载评论
        loadComments(false);
    }

    /**
     * Binds the header, banner-area and bottom-bar views to onViewClick. Ids such as
     * item_comment_praise, rl and good_rl are not bound here; the adapters receive this activity
     * when they are constructed.
     */
    @Override
    public void initData() {
        ViewClickUtils.setOnClick(shareIv, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(likeIv, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(collectIv, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(attentionTv, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(goodLayout, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(rootLayout, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(openCommentTv, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(backIv, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(commentIv, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(seeAllTv, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(bottomCommentLayout, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(headIv, BiJiDetailSingleActivity.this);
        ViewClickUtils.setOnClick(nameTv, BiJiDetailSingleActivity.this);
    }

    /**
     * Creates the tagged presenters before looking up views. The comment, like and collect
     * handlers in onViewClick and showData depend on these instances.
     */
    @Override
    public void initListeners(Bundle savedInstanceState) {
        //系列商品讨论
        seriesPresenter = new GoodsSeriesListPresenter(seriesTag, this);
        //评论标签
        commentTagPresenter = new CommentSendPresenter(commentTagKey, this);
        //评论列表
        commentListPresenter = new CommentListPresenter3(commentListTag, this);
        //评论点赞
        commentLikePresenter = new CommentLikePresenter(commentLikeTag, this);
        //评论回复
        commentReplyPresenter = new CommentReplyPresenter(commentReplyTag, this);
        //动态点赞
        dynamicLikePresenter = new DynamicLikePresenter(likeTag, this);
        //收藏
        collectPresenter = new CollectPresenter2(collectTag, this);
        recyclerWrapper = findViewById(R.id.public_swipe_recyclerview);
        // Turns off nested scrolling for the comment list so it does not scroll on its own inside
        // the enclosing layout; the other two lists get the same setting.
        recyclerWrapper.getRecyclerView().setNestedScrollingEnabled(false);
        headIv = findViewById(R.id.head_iv);
        nameTv = findViewById(R.id.name_tv);
        attentionTv = findViewById(R.id.attention_tv);
        bannerView = findViewById(R.id.banner);
        numTv = findViewById(R.id.num_tv);
        seeAllTv = findViewById(R.id.see_all);
        goodLayout = findViewById(R.id.biji_good_rl);
        goodCoverIv = findViewById(R.id.good_iv);
        goodNameTv = findViewById(R.id.good_name);
        commissionTv = findViewById(R.id.yongjin_tv);
        depositTv = findViewById(R.id.yajin_tv);
        orderTv = findViewById(R.id.order_tv);
        backIv = findViewById(R.id.back_iv);
        expandableText = findViewById(R.id.expandable_text);
        sourceTv = findViewById(R.id.id_source_textview);
        expandTv = findViewById(R.id.id_expand_textview);
        shareIv = findViewById(R.id.share_iv);
        bottomCommentLayout = findViewById(R.id.bottom_comment_ll);
        ShapeUtils.setShape(bottomCommentLayout, 0.0F, 0, 23, R.color.color_f4f4f4);
        likeIv = findViewById(R.id.like_iv);
        openCommentTv = findViewById(R.id.open_comment);
        collectIv = findViewById(R.id.collect_iv);
        commentIv = findViewById(R.id.comment_iv);
        rootLayout = findViewById(R.id.biji_detail_rl);
        recommendRecyclerView = findViewById(R.id.recommend_rv);
        recommendLayout = findViewById(R.id.recommend_ll);
        jingxuanLayout = findViewById(R.id.jingxuan_ll);
        jingxuanRecyclerView = findViewById(R.id.jingxuan_rv);
        commentAdapter = new CommentAdapter4(this, this);
        recyclerWrapper.setLinearLayoutManager();
        recyclerWrapper.setRecyclerViewAdapter(commentAdapter);

        recommendAdapter = new ShopGoodsAdapter2(this, this, false);
        recommendRecyclerView.setHasFixedSize(false);
        // Recommended goods are laid out in a fixed two-column grid.
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendRecyclerView.setNestedScrollingEnabled(false);

        trendAdapter = new ShowListAdapter(this, this, "1", false);
        jingxuanRecyclerView.setHasFixedSize(false);
        // Related trends use a two-column vertical staggered grid, so cards of different heights
        // pack together.
        jingxuanRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        jingxuanRecyclerView.setAdapter(trendAdapter);
        // Scrolling near the end of the trend grid requests the next trend page.
        scrollListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                loadTrends(true);
            }
        };
        jingxuanRecyclerView.addOnScrollListener(scrollListener);
    }

    SimpleLoadMoreScrollListener scrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biji_detail_single;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * Shows the list and hides the empty view. The adapter receives both flags and decides whether
     * to append or replace.
     */
    private void showComments(List<ShowComment> lst, boolean isLoadMore, boolean isShowHead, boolean isShowFoot) {
        openCommentTv.setVisibility(View.VISIBLE);
        recyclerWrapper.setEmptyViewVisibility(View.INVISIBLE);
        recyclerWrapper.setRecyclerViewVisibility(View.VISIBLE);
        commentAdapter.setCommentList(lst, isLoadMore, isShowHead, isShowFoot);
    }

    /**
     * Hides the "open more comments" control and shows a placeholder whose tap reaches
     * onViewClick, which reloads page 1.
     */
    public void showEmptyComments(String requestTag) {
        openCommentTv.setVisibility(View.GONE);
        recyclerWrapper.showEmptyView(R.mipmap.wupinglun, getString(R.string.no_comment));
        recyclerWrapper.setEmptyViewOnClcik(this);
    }

    /**
     * Builds a ConfirmDialog with the given code, texts and payload. isDeposite switches on its
     * deposit mode and isXiaBiInsufficient goes into its constructor.
     */
    public void showConfirmDialog(int code, String title, String leftText, String rightText, Object data, boolean isDeposite, boolean isXiaBiInsufficient) {
        ConfirmDialog dialog = new ConfirmDialog(this, code, 0, title, leftText, rightText, isXiaBiInsufficient);
        //支付保证金
        dialog.setDeposit(isDeposite);
        dialog.setData(data);
        dialog.show();
    }

}
