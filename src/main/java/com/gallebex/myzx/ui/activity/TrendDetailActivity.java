/*
 * Shows one trend post with its photos, like and comment counts and a paged list of comments. It
 * lets the user like the post or a comment, post a comment, open photos full screen, report the
 * author, or delete their own post. Several presenters each carry a tag string, and their results
 * come back through showData, showWarning, showMessage and showConfirmDialog, which branch on that
 * tag. RxBus codes tie the flow together: a posted comment or a deletion posts 164 to raise the
 * count and reload the comments, the action sheets are given 166 and 167, and the confirm dialog
 * is given 168, each handled by an annotated method. The view lookups in initListeners must run
 * before initViews, which uses those views to start loading.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.Trend;
import com.gallebex.myzx.bean.TrendComment;
import com.gallebex.myzx.adapter.CommentAdapter;
import com.gallebex.myzx.adapter.ImageGridAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.ActionSheetDialog;
import com.gallebex.myzx.comment.dialog.CommentDialog3;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.emoji.EmojiClickHelper;
import com.gallebex.myzx.emoji.EmojiGridAdapter;
import com.gallebex.myzx.emoji.EmojiIndicatorView;
import com.gallebex.myzx.emoji.EmojiKeyboard;
import com.gallebex.myzx.emoji.EmojiPagerAdapter;
import com.gallebex.myzx.emoji.EmojiUtils;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.presenter.AddCommentPresenter;
import com.gallebex.myzx.presenter.CommentLikePresenter;
import com.gallebex.myzx.presenter.CommentListPresenter3;
import com.gallebex.myzx.presenter.DeleteTrendPresenter;
import com.gallebex.myzx.presenter.DynamicDetailPresenter;
import com.gallebex.myzx.presenter.DynamicLikePresenter;
import com.gallebex.myzx.presenter.ReplyCommentPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StatusBarUtil;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TrendDetailActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page of comments to request next. It starts at 1 from the constructor, is reset to 1 by each
     * first-page load and goes up by one for each load-more.
     */
    int pageIndex;
    ImageView backView;
    ImageView avatarView;
    TextView nameTv;
    TextView ageTv;
    ImageView headMoreView;
    ImageView moreView;
    TextView commentTitle;
    TextView emptyView;
    ImageView headImage;
    TextView likeTv;
    TextView nicknameTv;
    TextView sexTv;
    TextView detailTv;
    TextView commentTv;
    TextView contentTv;
    RecyclerView photoList;
    RecyclerView commentList;
    private SwipeRefreshLayout refreshLayout;
    TextView commentBtn;
    NestedScrollView scrollView;
    LinearLayout rootLayout;
    private TextView addressTv;

    EditText commentInput;
    ImageView emojiButton;
    private ViewPager emojiPager;
    private EmojiIndicatorView emojiIndicator;
    LinearLayout emojiLayout;
    LinearLayout bottomContainer;
    RelativeLayout bottomLayout;

    RelativeLayout headerLayout;

    DynamicDetailPresenter detailPresenter;
    CommentListPresenter3 commentListPresenter;
    AddCommentPresenter addCommentPresenter;
    CommentLikePresenter likeCommentPresenter;
    ReplyCommentPresenter replyPresenter;
    DeleteTrendPresenter deletePresenter;
    DynamicLikePresenter likePresenter;

    /**
     * Read from the "trendId" intent extra. It is used for the detail request, the comment pages,
     * new top-level comments and deletion.
     */
    String trendId;
    /**
     * Stays null until the detail result arrives in showData, so the click handlers that read it
     * return early while it is null.
     */
    private Trend trend;
    CommentAdapter commentAdapter;
    boolean showHead;
    boolean showFoot;
    /**
     * Comment a reply is sent to when replyMode is on; its id goes to the reply presenter.
     */
    TrendComment selectedComment;
    String replyName;
    String commentTarget;
    int pendingPosition;
    /**
     * Index into comments of the last comment whose like, text or row was clicked. The
     * comment-like result updates the comment at this index.
     */
    private int clickedCommentPos;
    /**
     * Like state of that comment before the like request, 0 for not liked and 1 for liked.
     * showData uses it to decide whether to add or remove one like.
     */
    private int commentLikeState;
    private int likeState;

    /**
     * True while the last comment request was a load-more page. The result handlers use it to
     * append instead of replace, and to choose between the empty view and a toast.
     */
    boolean isLoadMore = false;
    /**
     * When true, the send button posts a reply to selectedComment instead of a new comment, and
     * the input hint names replyName.
     */
    boolean replyMode;

    /**
     * Backing list for commentAdapter. A first-page result replaces this reference and load-more
     * results are appended; click handlers index into it with positions from the adapter.
     */
    List<TrendComment> comments = new ArrayList<>();
    /**
     * Position of the clicked photo in the trend's photo list or, for a reply image, the index of
     * the comment that owns the image.
     */
    private int clickedPhotoPos;
    /**
     * Extras returned in onActivityReenter. The exit shared-element callbacks read its "index"
     * once and then set it back to null.
     */
    private Bundle sharedBundle;
    /**
     * View whose grandparent RecyclerView holds the photos, used to find the view to map when
     * returning from the full-screen viewer.
     */
    private View clickedView;

    /**
     * Each presenter is built with one of these tags, and the view callbacks compare the tag they
     * receive against them to decide which request a result belongs to.
     */
    String dynamicDetailTag = "getUserDynamicDetail";
    String commentListTag = "GetUserDynamicCommentList";
    String addCommentTag = "postAddUserDynamicComment";
    String likeCommentTag = "postAddUserDynamicCommentLike";
    String replyCommentTag = "PostAddUserDynamicCommentReply";
    String deleteTrendTag = "postDeleteUserDynamic";
    String dynamicLikeTag = "DynamicLikeTag";
    private EmojiPagerAdapter emojiAdapter;
    private EmojiKeyboard emojiPanel;
    private SimpleLoadMoreScrollListener loadMoreListener;

    public TrendDetailActivity() {
        super();
        pageIndex =  1;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trend_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the RxBus handlers for codes 164 to 168
        // stop receiving events once this activity is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        EmojiUtils.init(this);
        trendId = getIntent().getStringExtra("trendId");
        detailPresenter = new DynamicDetailPresenter(dynamicDetailTag, this);
        // Fetches the trend itself. The result arrives in showData under dynamicDetailTag and
        // fills the header through bindTrend.
        detailPresenter.getDetail(trendId, 1, AppConstants.PAGE_SIZE);
        commentListPresenter = new CommentListPresenter3(commentListTag, this);
        addCommentPresenter = new AddCommentPresenter(addCommentTag, this);
        likeCommentPresenter = new CommentLikePresenter(likeCommentTag, this);
        replyPresenter = new ReplyCommentPresenter(replyCommentTag, this);
        // From here on the @RxSubscribe methods below receive events.
        RxBus.getDefault().register(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentList.setHasFixedSize(false);
        commentList.setLayoutManager(linearLayoutManager);
        refreshLayout.setOnRefreshListener(this);
        ShapeUtils.setShape(commentBtn, 0.0F, 0, 16, R.color.color_3ab3fa);
        ShapeUtils.setShape(bottomLayout, 0.0F, 0, 25, R.color.color_ffffff);
        commentAdapter = new CommentAdapter(this, this, false);
        commentList.setAdapter(commentAdapter);
        // The listener must be assigned before the loadComments call at the end of this method,
        // because loadComments(false) enables it through this field.
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Skips load-more while a pull-to-refresh is running, so a refresh and a next-page
                // request do not both change pageIndex and isLoadMore.
                if(!refreshLayout.isRefreshing())
                    loadComments(true);
            }
        };
        commentList.addOnScrollListener(loadMoreListener);
        loadComments(false);
    }


    @Override
    public void initData() {
        // All these views route to onViewClick, which branches on the view id.
        ViewClickUtils.setOnClick(commentBtn, this);
        ViewClickUtils.setOnClick(likeTv, this);
        ViewClickUtils.setOnClick(backView,this);
        ViewClickUtils.setOnClick(headMoreView, this);
        ViewClickUtils.setOnClick(avatarView,this);
        ViewClickUtils.setOnClick(commentTv,this);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // a large height difference means the soft keyboard is showing
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                // When the height difference is 200dp or less, the keyboard is treated as hidden.
                // Then, unless the emoji panel is open, the draft is discarded and reply mode ends,
                // so the next comment starts as a new top-level comment.
                if (heightDiff > ScreenUtils.dp2px(200.0F)) {
                    // While the keyboard is up in reply mode, the hint names the comment author
                    // being answered.
                    if(replyMode)
                        commentInput.setHint("回复:" + replyName);
                }
                else if (!emojiPanel.isEmojiShowing()) {
                    commentInput.setText("");
                    commentInput.setHint("发布评论");
                    replyMode = false;
                }
            }
        });

        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            // Page shown before the current selection, so the indicator can turn off the old dot
            // and turn on the new one.
            int lastPosition = 0;
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                emojiIndicator.switchPoint(lastPosition,position);
                lastPosition = position;
            }
        });
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.color_f9f9f9);
        rootLayout = findViewById(R.id.activity_trend_detail_rl);
        addressTv = findViewById(R.id.address_tv);
        commentList = findViewById(R.id.activity_trend_detail_new_comment_rv);
        refreshLayout = findViewById(R.id.activity_trend_detail_swipeRefreshLayout);
        bottomLayout = findViewById(R.id.bottom_rl);
        bottomContainer = findViewById(R.id.bottom_ll);
        commentInput = findViewById(R.id.bottom_edit);
        emojiButton = findViewById(R.id.bottom_emoji);
        emojiPager = findViewById(R.id.vp_complate_emotion_layout);
        emojiIndicator = findViewById(R.id.ll_point_group);
        emojiLayout = findViewById(R.id.emoji_ll);
        // rootLayout ends up as the ll_container view. The keyboard-height check in initData and
        // the emoji panel's content view both use this view.
        rootLayout = findViewById(R.id.ll_container);
        commentBtn = findViewById(R.id.bottom_comment);
        headImage = findViewById(R.id.item_my_trend_headimg);
        nicknameTv = findViewById(R.id.item_fragment_my_trend_nickname);
        sexTv = findViewById(R.id.sex);
        contentTv = findViewById(R.id.item_fragment_my_trend_content);
        detailTv = findViewById(R.id.content_tv);
        photoList = findViewById(R.id.item_fragment_my_trend_rv);
        likeTv = findViewById(R.id.like_tv);
        commentTv = findViewById(R.id.comment_tv);
        commentTitle = findViewById(R.id.activity_trend_detail_new_comment_title);
        emptyView = findViewById(R.id.public_empty_view);
        scrollView = findViewById(R.id.nestedscrollview);

        backView = findViewById(R.id.back_iv);
        avatarView = findViewById(R.id.head_iv);
        nameTv = findViewById(R.id.name);
        ageTv = findViewById(R.id.age);
        headMoreView = findViewById(R.id.head_more);
        moreView = findViewById(R.id.more);

        moreView.setVisibility(View.GONE);
        // Fills emojiPager and emojiIndicator, which were found above, before the panel that
        // controls showing them is built.
        initEmojiPanel();
        emojiPanel = EmojiKeyboard.with(this, false, true)
                .setEmojiLayout(emojiLayout)
                .bindContentView(rootLayout)
                .bindEditText(commentInput)
                .bindEmojiButton(emojiButton)
                .build();

        // createEmojiGrid takes its item listener from getInstance with the same arguments, so
        // tapped emoji are meant for commentInput.
        EmojiClickHelper.getInstance(this, 120).attachEditText(commentInput);
    }

    /**
     * Splits all emotions into pages of 20 and makes one seven-column grid per page, sized so
     * three rows fit the screen width. With a 1080 px screen and s of 36 px, itemwidth = (1080 -
     * 288) / 7 = 113 and gridHeight = 113 * 3 + 216 = 555. With 45 emotions the loop makes two
     * full pages and the remainder check adds a third page of 5. With exactly 40 it stops at two
     * pages.
     */
    private void initEmojiPanel() {
        int screenWidth= ScreenUtils.getScreenWidth();
        final int s = ScreenUtils.dp2px(12.0F);
        int gvWidth = screenWidth;
        // Eight gaps across the width: padding on both sides plus six spaces between seven
        // columns. Integer division drops the remainder.
        int itemwidth = (gvWidth - s*8)/7;
        // Three rows plus top and bottom padding of s each and two vertical gaps of 2s each, which
        // matches the spacing set in createEmojiGrid.
        int gridHeight = itemwidth*3 + s*6;
        List<GridView> gridViews = new ArrayList<>();
        List<EmojiUtils.Emotion> names = new ArrayList<>();
        EmojiUtils.init(this);
        for (EmojiUtils.Emotion emotion : EmojiUtils.getEmotions()) {
            names.add(emotion);

            if((names.size()) == 20){
                GridView gv = createEmojiGrid(names, gvWidth, s, itemwidth, gridHeight);
                gridViews.add(gv);
                names = new ArrayList<>();
            }
        }

        if(names.size() > 0){
            GridView gv = createEmojiGrid(names, gvWidth, s, itemwidth,gridHeight);
            gridViews.add(gv);
        }
        // One dot per page, so the indicator count equals the adapter's page count.
        emojiIndicator.initPoints(gridViews.size());

        emojiAdapter = new EmojiPagerAdapter(gridViews);
        emojiPager.setAdapter(emojiAdapter);
        // The pager gets the same height as each grid so all three rows show.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, gridHeight);
        emojiPager.setLayoutParams(layoutParams);
    }

    /**
     * Builds one emoji page with padding s on every side, horizontal spacing s and vertical
     * spacing 2s. These add up to exactly the width and height worked out in initEmojiPanel. The
     * transparent selector means a tapped cell shows no highlight.
     */
    private GridView createEmojiGrid(List<EmojiUtils.Emotion> emotions,int gvWidth,int s, int itemwidth,int gvHeight) {
        GridView gv = new GridView(this);
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(s,s,s,s);
        gv.setHorizontalSpacing(s);
        gv.setVerticalSpacing(s*2);
        gv.setLayoutParams(new ViewGroup.LayoutParams(gvWidth, gvHeight));
        gv.setAdapter(new EmojiGridAdapter(this, emotions, itemwidth));
        gv.setOnItemClickListener(EmojiClickHelper.getInstance(this, 120)
                .getOnItemClickListener());
        return gv;
    }

    /**
     * Returns what the panel's interceptBackPress reports. onBackPressed leaves the screen only
     * when this is false, so while the panel takes the back press the activity stays open.
     */
    public boolean isEmojiPanelShown(){
        return emojiPanel.interceptBackPress();
    }

    /**
     * Copies the loaded trend into the header views and sets up the photo grid. It dereferences
     * trend, so it must only run after the detail result has been stored.
     */
    private void bindTrend() {

        if(TextUtils.isEmpty(trend.getPosition()))
            addressTv.setVisibility(View.GONE);
        else{
            addressTv.setVisibility(View.VISIBLE);
            addressTv.setText(trend.getPosition());
        }
        ShapeUtils.setShape(addressTv, 0.0F, 0, 32, R.color.color_f2f2f2);
        // Photos come as one string joined by '|'. Splitting an empty string yields one empty
        // element, so the length check alone does not catch a post without photos; the isEmpty
        // test does.
        String[] photos = trend.getPhoto().split("\\|");

        if(photos.length > 0 && !TextUtils.isEmpty(trend.getPhoto())) {
            photoList.setVisibility(View.VISIBLE);
            // One photo fills the row, two share it, and three or more go three per row.
            if(photos.length == 1) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
                photoList.setHasFixedSize(true);
                photoList.setLayoutManager(gridLayoutManager);
            }
            else if(photos.length == 2){
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                photoList.setHasFixedSize(true);
                photoList.setLayoutManager(gridLayoutManager);
            }
            else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                photoList.setHasFixedSize(true);
                photoList.setLayoutManager(gridLayoutManager);
            }
            ImageGridAdapter photoAdapter = new ImageGridAdapter(this, new OnItemClickListener() {
                @Override
                public void onViewClick(View view, Object position) {

                    // Registered on each photo click. When the viewer returns, onActivityReenter
                    // fills sharedBundle and this maps the photo at the returned index to the
                    // matching grid cell. For example, opening photo 0 and swiping to photo 2 maps
                    // the transition name of photo 2 to child 2 of the grid.
                    ActivityCompat.setExitSharedElementCallback(TrendDetailActivity.this, new SharedElementCallback(){
                        @Override
                        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                            if (sharedBundle != null) {
                                int i = sharedBundle.getInt("index", 0);
                                sharedElements.clear();
                                names.clear();
                                sharedElements.put(trend.getPhoto().split("\\|")[i], ((RecyclerView)(clickedView.getParent().getParent())).getChildAt(i));
                                // Setting it to null means a later exit with no returned index
                                // keeps the default mapping.
                                sharedBundle = null;
                            }
                        }
                    });

                    if (trend != null && !TextUtils.isEmpty(trend.getPhoto())){
                        clickedPhotoPos = (int) position;
                        clickedView = view;

                        Intent intent = new Intent(TrendDetailActivity.this, TouchImageViewActivity.class);
                        Bundle bundle;
                        intent.putExtra("images", trend.getPhoto());
                        intent.putExtra("position", (int) position);
                        // The photo's URL string is the transition name, which is also the key the
                        // callback above uses.
                        bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(TrendDetailActivity.this, view, trend.getPhoto().split("\\|")[(int) position]).toBundle();
                        ContextCompat.startActivity(TrendDetailActivity.this, intent, bundle);
                    }
                }
            }, 3, 3, 0, false, true,0);

            photoList.setAdapter(photoAdapter);
            photoAdapter.setData(Arrays.asList(photos), true);
        }
        else {
            photoList.setVisibility(View.GONE);
        }
        headImage.setPadding(0, 0, 0, 0);
        ImageLoader.getInstance().loadImage(headImage, trend.getHead_img(), R.mipmap.headimg);
        ImageLoader.getInstance().loadImage(avatarView, trend.getHead_img(), R.mipmap.headimg);
        // The trend's own avatar view is hidden; the author's picture shows in the top bar through
        // avatarView instead.
        headImage.setVisibility(View.GONE);
        sexTv.setVisibility(View.GONE);
        nicknameTv.setVisibility(View.GONE);
        likeTv.setText(trend.getLike_count());
        // is_my_like of 1 means the current user already likes the post.
        if (trend.getIs_my_like() == 1){
            likeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.trend_like_pressed, 0, 0, 0);
        }else {
            likeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.trend_like_normal, 0, 0, 0);
        }
        ageTv.setText(trend.getTime_tran());
        commentTv.setText(trend.getComment_count());
        if(!TextUtils.isEmpty(trend.getTitle()))
            contentTv.setText(trend.getTitle());
        else
            contentTv.setVisibility(View.GONE);
        nicknameTv.setText(trend.getNickname());
        nameTv.setText(trend.getNickname());
        // One line built from the posting time, distance and view count.
        detailTv.setText(StringUtils.format(R.string.trend_detail_num, trend.getTime_tran(), trend.getJuli(), trend.getBrowse_count()));
    }

    @Override
    public void onViewClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if(id == R.id.back_iv){
            finish();
        }  else if (id == R.id.head_iv) {
            if (trend == null) return;
            Intent intent = new Intent(TrendDetailActivity.this, UserDetailActivity.class);
            intent.putExtra("user_id", trend.getUser_id());
            startActivity(intent);
        } else if(view.getId() == R.id.like_tv){
            if(trend == null) return;
            if(likePresenter == null)
                likePresenter = new DynamicLikePresenter(dynamicLikeTag, this);
            // likeState holds the like state before the request. showData flips it and adjusts the
            // count once the server answers.
            if(trend.getIs_my_like() == 1){
                likeState = 1;
            }
            else
                likeState = 0;
           // The post id and its author's id go to the like request. The icon and count change
           // only when the result comes back in showData.
           likePresenter.likeTrend(trend.getId(), trend.getUser_id());
        }
        else if(id == R.id.public_empty_view){
            onRefresh();
        }
        else if(id == R.id.bottom_comment){
            // Blank or whitespace-only input is refused with a toast, and nothing is sent.
            if(TextUtils.isEmpty(commentInput.getText().toString().trim())){
                showToast("请输入评论内容");
                return;
            }
            // The trimmed text is passed through EmojiUtils.encode before it goes to either
            // presenter.
            String content = EmojiUtils.encode(commentInput.getText().toString().trim());
            if(replyMode)
                replyPresenter.publish(null, selectedComment.getId(), content);
            else
                addCommentPresenter.publish(null, trendId, content);
        }
        else if(id==R.id.head_more){
            if(trend == null) return;
            showMoreMenu();
        }
        else if(id == R.id.comment_tv){
            if(trend == null) return;
            // Opens the comment dialog for the post itself, with the trend id set, the reply flag
            // false and no target comment.
            CommentDialog3 commentDialog3 = new CommentDialog3(this, trend.getId(), false, "", "");
            commentDialog3.show();
        }
        else if(id == R.id.like_num)
        {
            // data is the comment's position in comments. The current like flag is stored so the
            // result can toggle it.
            clickedCommentPos = (int) data;

            if (comments.get(clickedCommentPos).getIs_comment_like_count() == 0){
                commentLikeState = 0;
            }else {
                commentLikeState = 1;
            }
            likeCommentPresenter.likeComment(comments.get(clickedCommentPos).getId(), comments.get(clickedCommentPos).getUser_id());
        } else if( id == R.id.content_tv)
        {
            clickedCommentPos = (int) data;
            TrendComment comment = comments.get(clickedCommentPos);
            // Reply form of the dialog: no trend id, reply flag true, and the target comment's id
            // and nickname.
            CommentDialog3 commentDialog3 = new CommentDialog3(this, "", true, comment.getId(), comment.getNickname());
            commentDialog3.show();
        } else if ( id == R.id.rl)
        {
            clickedCommentPos = (int) data;
            TrendComment comment = comments.get(clickedCommentPos);
            Intent intent = new Intent(this, TrendCommentDetailActivity.class);
            // The whole TrendComment object is passed as the "showComment" extra.
            intent.putExtra("showComment", comment);
            startActivity(intent);
        }
        else if(view.getId() == R.id.public_image_view){  // 点击回复的图片
            ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback(){
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (sharedBundle != null) {
                        int i = sharedBundle.getInt("index", 0);
                        sharedElements.clear();
                        names.clear();
                        sharedElements.put(comments.get(clickedPhotoPos).getAnnex().split("\\|")[i], ((RecyclerView)(clickedView.getParent().getParent())).getChildAt(i));
                        sharedBundle = null;
                    }
                }
            });
            // data has the form imageIndex|commentIndex. For "2|5" this opens image 2 of comment
            // 5's annex, whose entries are also joined by '|'.
            String position =  (String) data;
            // In this branch clickedPhotoPos holds the comment index, not an image index. The
            // callback above reads it to find that comment's annex.
            clickedPhotoPos = Integer.parseInt(position.split("\\|")[1]);
            clickedView = view;
            Intent intent = new Intent(this, TouchImageViewActivity.class);
            Bundle bundle;
            intent.putExtra("images", comments.get(Integer.parseInt(position.split("\\|")[1])).getAnnex());
            intent.putExtra("position", Integer.parseInt(position.split("\\|")[0]));
            intent.putExtra("isUserTrend", true);
            // The transition name is the chosen annex entry, which the exit callback above looks
            // up again through clickedPhotoPos and the returned index.
            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, comments.get(Integer.parseInt(position.split("\\|")[1])).getAnnex().split("\\|")[Integer.parseInt(position.split("\\|")[0])]).toBundle();
            ContextCompat.startActivity(this, intent, bundle);
        }
    }

    /**
     * Code 168 is the confirm dialog raised from moreClick. Deletion runs only after the
     * user confirms.
     */
    @RxSubscribe(code = 168, observeOnThread = EventThread.MAIN)
    public void deleteTrend(String v)
    {

        // The delete presenter is created on first use and then reused. Success comes back as
        // deleteTrendTag in showData.
        if(deletePresenter == null)
            deletePresenter = new DeleteTrendPresenter(deleteTrendTag, this);
        deletePresenter.deleteTrend(trendId);
    }

    @Override
    public void showMessage(String tag) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadMoreListener.setLoadMoreEnabled(false);
        loadComments(false);
    }

    @Override
    public void showWarning(String tag) {
        if(TextUtils.equals(commentListTag, tag))
            refreshLayout.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {
        if(TextUtils.equals(commentListTag, tag)) {
            if (!isLoadMore) {
                showEmptyComments(tag);
            } else {
                loadMoreListener.setLoadMoreEnabled(false);
                showToast(message);
            }
        }
        else
            showToast(message);
    }

    @Override
    public void showData(String tag, Object data){
        if(TextUtils.equals(dynamicDetailTag, tag)) {
            trend = (Trend) data;
            bindTrend();
        }
        else if(TextUtils.equals(addCommentTag, tag) || TextUtils.equals(replyCommentTag, tag)) {
            commentInput.setText("");
            emojiPanel.setEmojiVisible(false);
            emojiPanel.hideKeyboard();
            // This activity receives the event too, through refreshTrend, which raises the comment
            // count and reloads page 1.
            RxBus.getDefault().post(164, "");
        }
        else if(TextUtils.equals(deleteTrendTag, tag))
        {
            showToast("动态删除成功");
            RxBus.getDefault().post(164, "");
            finish();
        }
        else if(TextUtils.equals(commentListTag, tag)) {
            List<TrendComment> list =  (List<TrendComment>) data;
            if(list == null || list.isEmpty()){
                if(!isLoadMore) {
                    showEmptyComments(tag);
                    return;
                }
                // An empty load-more page undoes the increment made by loadComments, so the next
                // load-more asks for the same page again. For example, if page 3 comes back empty,
                // pageIndex returns to 2 and the next scroll asks for page 3.
                pageIndex--;
            }
            // The footer shows only when a load-more page returns fewer items than the page size
            // used in loadComments. An empty load-more page also shows it.
            showFoot =
                            list != null && list.size() < AppConstants.PAGE_SIZE
                            && isLoadMore;
            if (isLoadMore) {
                if (list != null)
                    comments.addAll(list);
            } else {
                // A first-page result replaces the list reference. It is non-null here, because an
                // empty first page returned above.
                comments = list;
            }

            showComments(comments);
        }else if (TextUtils.equals(tag, likeCommentTag)){
            // The stored state is the one from before the request. So 0 becomes liked with one
            // more like, and 1 becomes unliked with one less; commentLikeState is then flipped to
            // match.
            if (commentLikeState == 0){
                comments.get(clickedCommentPos).setIs_comment_like_count(1);
                comments.get(clickedCommentPos).setComment_like_count(comments.get(clickedCommentPos).getComment_like_count()+1);
                commentLikeState = 1;
            }else if (commentLikeState == 1 ){
                commentLikeState = 0;
                comments.get(clickedCommentPos).setIs_comment_like_count(0);
                comments.get(clickedCommentPos).setComment_like_count(comments.get(clickedCommentPos).getComment_like_count()-1);
            }

            // Redraws the list so the changed row shows its new flag and count.
            commentAdapter.notifyDataSetChanged();
        } else if(dynamicLikeTag.equals(tag)){
            if(likeState == 0){
                trend.setIs_my_like(1);
                // like_count is kept as a decimal string, so it is parsed, changed by one and
                // written back. A non-numeric value would throw NumberFormatException here.
                trend.setLike_count(Integer.toString(Integer.parseInt(trend.getLike_count())+1));
                likeState = 1;
            } else if(likeState == 1 ){
                likeState = 0;
                trend.setIs_my_like(0);
                trend.setLike_count(Integer.toString(Integer.parseInt(trend.getLike_count())-1));
            }
            // The icon is chosen from the updated flag, the same way bindTrend chooses it on load.
            if(trend.getIs_my_like() == 1){
                likeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.trend_like_pressed, 0, 0, 0);
            }
            else
                likeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.trend_like_normal, 0, 0, 0);
            likeTv.setText(trend.getLike_count());
        }
    }


    /**
     * Replaces the comment list with the scroll view that holds the empty message, and makes the
     * message tappable so a tap reloads through onRefresh.
     */
    public void showEmptyComments(String tag) {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(
                0, R.mipmap.nocomment, 0, 0);
        emptyView.setText(getString(R.string.no_comment));
        scrollView.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyView, this);
    }

    /**
     * Sets isLoadMore and pageIndex before the request, because the result handlers read both to
     * decide whether to append, replace or step the page back.
     */
    private void loadComments(boolean ismore)
    {
        isLoadMore = ismore;
        if(ismore)
            pageIndex++;
        else {
            pageIndex = 1;
            // Every first-page load turns load-more back on, including after onRefresh has turned it
            // off.
            loadMoreListener.setLoadMoreEnabled(true);
        }
        // The result or error comes back under commentListTag.
        commentListPresenter.getCommentList(trendId, pageIndex, AppConstants.PAGE_SIZE);
    }

    /**
     * Reverse of showEmptyComments: it hides the empty view's scroll container and shows the list.
     * showFoot comes from the last page result.
     */
    private void showComments(List<TrendComment> comments) {
        scrollView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        commentAdapter.setData(comments, false, showHead, showFoot);
    }

    @RxSubscribe(code = 164, observeOnThread = EventThread.MAIN)
    public void refreshTrend(String str)
    {
        if (trend != null) {
            trend.setComment_count("" + (Integer.parseInt(trend.getComment_count()) + 1));
            commentTv.setText(trend.getComment_count());
        }
       onRefresh();
    }

   /**
    * Offers the remove menu with RxBus code 166 when the post belongs to the current user, and the
    * report menu with code 167 otherwise. The item the user picks arrives at moreClick or
    * reportClick.
    */
   private void showMoreMenu(){
        String user_id = trend.getUser_id();
        if(TextUtils.equals(user_id, AMTApplication.getCurrentUserId())) {
            String[] removeItems = getResources().getStringArray(R.array.removeTrend);
            new ActionSheetDialog(this, removeItems, 1, 166).show();
        }else{
            String[] reportItems = getResources().getStringArray(R.array.reportTrend);
            new ActionSheetDialog(this, reportItems, 1, 167).show();
        }
    }


    @RxSubscribe(code = 167, observeOnThread = EventThread.MAIN)
    public void reportClick(int pos){
        if (pos == 0) {
            Intent intent = new Intent(this, UserReportActivity.class);
            intent.putExtra("user_id", trend.getUser_id());
            startActivity(intent);
        }
    }

    @RxSubscribe(code = 166, observeOnThread = EventThread.MAIN)
    public void moreClick(int pos){
        if (pos == 0) {
            showConfirmDialog(168, getString(R.string.delete_trend_hint),
                    getString(R.string.dialog_cancel),
                    getString(R.string.dialog_sure),"",true, true);
        }

    }


    /**
     * Builds a ConfirmDialog that carries rxCode, the hint and both button labels. vip goes to
     * setDeposit and data goes to setData before the dialog is shown.
     */
    public void showConfirmDialog(int rxCode, String hint, String leftText, String rightText, Object data, boolean vip, boolean rcServer) {
        ConfirmDialog dialog = new ConfirmDialog(this,rxCode, 0, hint, leftText, rightText, rcServer);
        dialog.setDeposit(vip);
        dialog.setData(data);
       dialog.show();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        sharedBundle = new Bundle(data.getExtras());
    }

    @Override
    public void onBackPressed() {
        if(!isEmojiPanelShown())
            super.onBackPressed();
    }
}
