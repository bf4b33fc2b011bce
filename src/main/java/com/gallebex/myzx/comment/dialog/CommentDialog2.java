/*
 * A bottom sheet of comments for one trend. It pages the comments into a pull-to-refresh list,
 * posts new comments or replies with emoji input, toggles likes, and opens user or comment detail
 * screens. Each of four presenters is built with its own tag and reports back through the
 * MessageView callbacks, which route on that tag. State set by a click and read by the matching
 * callback is shared in fields: page, isLoadingMore, comments, isReplying, replyCommentId,
 * likeStatus and currentPosition. The constructor does all setup and requests the first page, and
 * show() must then be called to display the sheet.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.CommentAdapter4;
import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.ShowComment;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.emoji.EmojiClickHelper;
import com.gallebex.myzx.emoji.EmojiGridAdapter;
import com.gallebex.myzx.emoji.EmojiIndicatorView;
import com.gallebex.myzx.emoji.EmojiKeyboard;
import com.gallebex.myzx.emoji.EmojiPagerAdapter;
import com.gallebex.myzx.emoji.EmojiUtils;
import com.gallebex.myzx.presenter.CommentLikePresenter;
import com.gallebex.myzx.presenter.CommentListPresenter3;
import com.gallebex.myzx.presenter.CommentReplyPresenter2;
import com.gallebex.myzx.presenter.CommentSendPresenter;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.activity.CommentDetailActivity;
import com.gallebex.myzx.ui.activity.UserDetailActivity;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One object takes several roles. It listens for row and button taps through onViewClick, it
 * receives every presenter result as the MessageView, and it handles pull-to-refresh through
 * onRefresh.
 */
public class CommentDialog2 implements OnItemClickListener, MessageView, SwipeRefreshLayout.OnRefreshListener {

    TextView sendButton;
    EditText inputEdit;
    LinearLayout emojiLayout;
    LinearLayout contentLayout;
    LinearLayout bottomContainer;
    ImageView closeButton;
    RelativeLayout bottomLayout;
    private EmojiKeyboard emojiKeyboard;
    private EmojiPagerAdapter emojiPagerAdapter;

    private Context context;
    private Dialog dialog;
    private View rootView;
    ImageView emojiButton;
    LinearLayout container;


    private EmojiIndicatorView emojiIndicator;
    private ViewPager emojiPager;
    private PublicSwipeRecyclerView recyclerView;
    CommentAdapter4 adapter;
    
    /**
     * onRefresh switches this off, and loadComments(false) switches it straight back on, so it is
     * enabled after every first-page request.
     */
    private SimpleLoadMoreScrollListener loadMoreListener;
    /**
     * 1-based page for the list presenter. Load-more increments it before the request, and an
     * empty or failed load-more steps it back, so the next scroll asks for the same page again.
     */
    int page = 1;
    /**
     * Written by every loadComments call and read by the list callbacks to choose between
     * appending and replacing. Only the kind of the latest request is remembered.
     */
    boolean isLoadingMore = false;
    /**
     * isFooterShown becomes true only when a load-more page returns fewer than PAGE_SIZE rows.
     */
    boolean isHeaderShown, isFooterShown;
    String trendId;
    List<ShowComment> comments = new ArrayList<>();
    /**
     * Holds the target of a reply. It is set together with isReplying when a comment's text is
     * tapped, and is used only while isReplying is true.
     */
    String replyCommentId;
    private TextView titleView;

    CommentSendPresenter commentSendPresenter;
    CommentReplyPresenter2 commentReplyPresenter;
    CommentLikePresenter likePresenter;
    CommentListPresenter3 commentListPresenter;

    /**
     * Each presenter gets one of these tags, and the callbacks compare incoming tags against them
     * to route results, so the four values must stay distinct.
     */
    String dynamicCommentTag = "DynamicCommentTag";
    String replyTag = "DynamicCommentReplyTag";
    String commentListTag = "GetUserDynamicCommentList";
    String likeTag = "postAddUserDynamicCommentLike";
    ShowComment selectedComment;
    /**
     * While true, the send button submits a reply to replyCommentId instead of a new comment on
     * trendId. A successful send or reply clears it.
     */
    boolean isReplying;
    String replyNickname;
    int replyIndex;
    /**
     * Holds 1 if the tapped comment was already liked when the request went out, and 0 if not. A
     * successful like response flips it along with the row's counts.
     */
    private int likeStatus;
    /**
     * Index into comments of the last like, avatar or reply-count tap. The like callback edits the
     * row at this index, which assumes comments still holds the same rows when the response
     * arrives.
     */
    private int currentPosition;
    private int maxCommentY;


    /**
     * mContext must be an Activity, because initViews casts it for EmojiKeyboard. Construction
     * registers on RxBus and requests the first page; closing the dialog, by dismiss(), the back key
     * or an outside tap, unregisters.
     */
    public CommentDialog2(Context mContext, String trendId){
        this.context = mContext;
        this.trendId = trendId;

        initViews();
    }
    private void adjustForKeyboard(final View scrollView, final View bottomView) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                scrollView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = scrollView.getRootView().getHeight();
                int keypadHeight = screenHeight - visibleFrame.bottom;
                // more than 50px hidden at the bottom means the soft keyboard is open
                if (keypadHeight > 50) {
                    int[] location = new int[2];
                    bottomView.getLocationInWindow(location);
                    if (maxCommentY < location[1]){
                        maxCommentY = location[1];
                    }
                    int scrollTo = maxCommentY + bottomView.getHeight() - visibleFrame.bottom;
                    scrollView.scrollTo(0, scrollTo);
                    if (isReplying){
                        inputEdit.setHint("回复:" + replyNickname);
                    }
                } else {
                    scrollView.scrollTo(0, 0);
                    inputEdit.setText("");
                    inputEdit.setHint("发布评论");
                    isReplying = false;
                }
            }
        });
    }

    /**
     * ismore=true bumps page and asks for the next one. ismore=false resets to page 1 and
     * re-enables load-more. For example, after pages 1 and 2 are loaded, a scroll asks for page 3,
     * and a pull-to-refresh asks for page 1 again. The reply arrives in showData or
     * showConfirmDialog under commentListTag.
     */
    private void loadComments(boolean ismore){
        isLoadingMore = ismore;
        if (ismore){
            page ++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }

        commentListPresenter.getCommentList(trendId, page, AppConstants.PAGE_SIZE);

    }
    private void initViews() {
        // The presenters are created before any view lookup, and each receives this object as its
        // MessageView, so their results come back to showData and the other callbacks here.
        commentListPresenter = new CommentListPresenter3(commentListTag, this);
        likePresenter = new CommentLikePresenter(likeTag, this);
        commentSendPresenter = new CommentSendPresenter(dynamicCommentTag, this);
        commentReplyPresenter = new CommentReplyPresenter2(replyTag, this);
        EmojiUtils.init(context);

        // This registration is undone both in the dismiss listener and in dismiss(). The listener
        // also covers the back key and outside taps, which do not go through dismiss().
        RxBus.getDefault().register(this);

        dialog = new Dialog(context, R.style.dialogTancStyle);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RxBus.getDefault().unregister(CommentDialog2.this);
            }
        });
        // Inflated with no parent. show() later makes it the dialog's content view.
        rootView = LinearLayout.inflate(context, R.layout.dialog_comment_list, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        contentLayout = rootView.findViewById(R.id.ll);
        titleView = rootView.findViewById(R.id.title_tv);
        bottomLayout = rootView.findViewById(R.id.bottom_rl);
        bottomContainer = rootView.findViewById(R.id.bottom_ll);
        inputEdit = rootView.findViewById(R.id.bottom_edit);
        emojiButton = rootView.findViewById(R.id.bottom_emoji);
        emojiPager = rootView.findViewById(R.id.vp_complate_emotion_layout);
        emojiIndicator = rootView.findViewById(R.id.ll_point_group);

        emojiLayout = rootView.findViewById(R.id.emoji_ll);

        container = rootView.findViewById(R.id.ll_container);
        sendButton = rootView.findViewById(R.id.bottom_comment);
        // Taps on the send and close buttons reach onViewClick, where they are told apart by view
        // id.
        ViewClickUtils.setOnClick(sendButton, this);
        ShapeUtils.setShape(sendButton, 0f, 0, 16, R.color.color_3ab3fa);

        ShapeUtils.setShape(bottomLayout, 0f, 0, 25, R.color.color_ffffff);
        recyclerView = rootView.findViewById(R.id.public_swipe_recyclerview);
        ShapeUtils.setCornerShape(contentLayout, 0,0, 10, 10, 0, 0, R.color.color_ffffff);
        ViewClickUtils.setOnClick(closeButton, this);
        adapter = new CommentAdapter4(context, this);
        recyclerView.initLinearLayout(this);
        // Scrolling is ignored while the refresh spinner shows, so a page-1 reload and a load-more
        // never run together and fight over page.
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                if (!recyclerView.isRefreshing()){
                    loadComments(true);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

        recyclerView.setRecyclerViewAdapter(adapter);
        // The first page is requested before show(). showData drops any result that arrives while
        // the dialog is not showing.
        loadComments(false);

        initEmojiPanel();

        // The cast throws ClassCastException for a non-Activity context. The bound emoji layout,
        // content container, edit text and button must all be looked up before build().
        emojiKeyboard = EmojiKeyboard.with((Activity) context, false, false)
                .setEmojiLayout(emojiLayout).bindContentView(container).bindEditText(inputEdit).bindEmojiButton(emojiButton).build();
        // Lets the emoji grid's taps insert into inputEdit. createEmojiGrid takes each grid's item
        // listener from getInstance with the same arguments.
        EmojiClickHelper.getInstance(context, 120).attachEditText(inputEdit);

    }

    /**
     * Pages of a 7-column, 3-row grid. Eight 12dp gaps per row: two side paddings plus six
     * spacings. At 1080px and 3x density: padding 36, itemWidth (1080-288)/7 = 113, height 113*3 +
     * 36*6 = 555 (top and bottom padding plus two double-size row gaps).
     */
    private void initEmojiPanel() {
        int screenWidth = ScreenUtils.getScreenWidth();

        int padding = ScreenUtils.dp2px(12);

        int itemWidth = (screenWidth - padding * 8) / 7;
        int gvHeight = itemWidth * 3 + padding * 6;

        List<GridView> pageViews = new ArrayList<>();

        List<EmojiUtils.Emotion> emotionNames = new ArrayList<>();

        EmojiUtils.init(context);
        List<EmojiUtils.Emotion> emotions = EmojiUtils.getEmotions();
        // Each full page holds 20 emotions, one short of the 7×3 grid. For example, 45 emotions
        // give pages of 20, 20 and 5.
        for (int i = 0; i < emotions.size(); i ++) {
            EmojiUtils.Emotion emoji = emotions.get(i);
            emotionNames.add(emoji);
            if (emotionNames.size() == 20) {
                GridView gv = createEmojiGrid(emotionNames, screenWidth, padding, itemWidth, gvHeight);
                pageViews.add(gv);
                emotionNames = new ArrayList<>();

            }
        }
        // The leftover emotions form a shorter last page. When the count is an exact multiple of
        // 20, no extra page is added.
        if (emotionNames.size() > 0) {
            GridView gv = createEmojiGrid(emotionNames, screenWidth, padding, itemWidth, gvHeight);
            pageViews.add(gv);
        }

        // Gives one indicator point per page, so it must run after every page is built. With 45
        // emotions it gets 3 points.
        emojiIndicator.initPoints(pageViews.size());

        emojiPagerAdapter = new EmojiPagerAdapter(pageViews);
        emojiPager.setAdapter(emojiPagerAdapter);
        // The pager takes the same height as each grid, so a page is neither clipped nor padded.
        LinearLayout.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(screenWidth, gvHeight);
        emojiPager.setLayoutParams(vpLayoutParams);
    }

    private GridView createEmojiGrid(List<EmojiUtils.Emotion> staticFacesList, int gvWidth, int padding,
                                           int itemWidth, int gvHeight) {
        GridView gv = new GridView(context);
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        // Row spacing is twice the column spacing. This matches the padding*6 term in gvHeight:
        // top and bottom padding plus two row gaps of 2*padding.
        gv.setVerticalSpacing(padding * 2);
        ViewGroup.LayoutParams gvLayoutParams = new ViewGroup.LayoutParams(gvWidth, gvHeight);
        gv.setLayoutParams(gvLayoutParams);
        EmojiGridAdapter faceAdapter = new EmojiGridAdapter(context, staticFacesList, itemWidth);
        gv.setAdapter(faceAdapter);
        EmojiClickHelper emojiClickHelper = EmojiClickHelper.getInstance(context, 120);
        gv.setOnItemClickListener(emojiClickHelper.getOnItemClickListener());
        return gv;
    }

    /**
     * Hides the empty view and hands the adapter the whole accumulated list together with the
     * paging flags.
     */
    private void showComments(List<ShowComment> list, boolean isMore, boolean isShowHead, boolean isShowFoot){
        recyclerView.setEmptyViewVisibility(View.INVISIBLE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setCommentList(list, isMore, isShowHead, isShowFoot);
    }

    @Override
    public void onViewClick(View view, Object data) {

        // Close and empty-view taps are handled first. The following chain tests other ids, so
        // each tap runs exactly one branch.
        int id = view.getId();
        if(id == R.id.iv_close){
            dismiss();
        } else if (id == R.id.public_empty_view){
            onRefresh();
        }

        if (id == R.id.bottom_comment){
            // Blank or whitespace-only input is rejected with a toast, and no request is sent.
            if (TextUtils.isEmpty(inputEdit.getText().toString().trim())){
                ToastUtils.show("请输入评论内容");
                return;
            }
            // The text is trimmed and emoji-encoded before it is submitted. The result comes back
            // in showData under replyTag or dynamicCommentTag.
            if (isReplying){
                commentReplyPresenter.submit(null, replyCommentId, EmojiUtils.encode(inputEdit.getText().toString().trim()).toString());
            } else {
                commentSendPresenter.submit(null, trendId, EmojiUtils.encode(inputEdit.getText().toString().trim()).toString());
            }
        } else if (id == R.id.item_comment_content){
            // Here data is the tapped ShowComment. The keyboard opens with the emoji panel closed,
            // and the sheet switches to reply mode for that comment's author.
            selectedComment = (ShowComment) data;
            emojiKeyboard.setEmojiVisible(false);
            emojiKeyboard.showKeyboard();
            isReplying = true;
            replyNickname = selectedComment.getNickname();
            replyCommentId = selectedComment.getId();
            inputEdit.setHint("回复:" + replyNickname);
        } else if (id == R.id.item_comment_praise){
            // Here data is the row position, boxed as an Integer. The current like flag is
            // captured before the request, so a comment already liked (1) is unliked when the call
            // succeeds.
            currentPosition = (int) data;
            ShowComment item = comments.get(currentPosition);
            if (item.getIs_comment_like_count() == 1){
                likeStatus = 1;
            } else {
                likeStatus = 0;
            }
            likePresenter.likeComment(item.getId(), item.getComment_user_id());
        } else if (id == R.id.item_comment_head){
            currentPosition = (int) data;
            ShowComment showComment = comments.get(currentPosition);
            Intent intent = new Intent(context, UserDetailActivity.class);
            intent.putExtra("user_id", showComment.getComment_user_id());
            context.startActivity(intent);

        } else if (id == R.id.reply_num_tv){
            currentPosition = (int) data;
            ShowComment showComment = comments.get(currentPosition);
            Intent intent = new Intent(context, CommentDetailActivity.class);
            // The whole ShowComment travels as an extra, which requires the type to be
            // Serializable or Parcelable for this putExtra overload to compile.
            intent.putExtra("showComment", showComment);
            context.startActivity(intent);
        }
    }

    @Override
    public void showMessage(String tag) {
        // Stops the refresh spinner whatever the tag.
        recyclerView.setRefreshing(false);
    }

    /**
     * Unregisters before dismissing. The dismiss listener then unregisters a second time. Any
     * exception, such as one from a window that is already gone, is swallowed.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                RxBus.getDefault().unregister(this);
                dialog.dismiss();
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void onRefresh() {
        // Also called after a successful send or reply, so the list reloads from page 1 and shows
        // the new entry.
        loadMoreListener.setLoadMoreEnabled(false);
        loadComments(false);
    }

    @Override
    public void showWarning(String tag) {
        // Only list requests show the spinner. Send, reply and like requests show none.
        if (TextUtils.equals(commentListTag, tag)){
            recyclerView.setRefreshing(true);
        }
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // A failed load-more steps page back, so the next scroll retries the same page. A failed
        // first page leaves page at 1. The toast appears only while the dialog is showing.
        if (TextUtils.equals(commentListTag, tag) && isLoadingMore){
            page--;
        }
        if (isDialogShowing()) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void showData(String tag, Object data) {
        // Every result that arrives before show() or after the dialog closes is ignored, whether
        // it is a list, send or like result.
        if (isDialogShowing()) {

            if (TextUtils.equals(commentListTag, tag)) {
                // The title count is read from SpUtils under KEY_COMMENT_NUM, defaulting to 0, not
                // from the list size.
                titleView.setText(SpUtils.get("KEY_COMMENT_NUM", 0) + "条评论");
                List<ShowComment> list = (List<ShowComment>) data;
                // An empty first page shows the empty view and leaves comments unchanged. An empty
                // load-more page steps page back, and a null one adds nothing.
                if (list == null || list.isEmpty()){
                    if (!isLoadingMore){
                        showEmptyView(tag);
                        return;
                    } else {
                        page--;
                    }
                }
                // For example, with PAGE_SIZE 20, a load-more page of 7 rows shows the footer. A
                // full 20-row page, or any first page, hides it.
                isFooterShown = list != null && (list.size() < AppConstants.PAGE_SIZE && isLoadingMore);
                if (isLoadingMore){
                    if (list != null) comments.addAll(list);
                } else {
                    // A first page replaces the list reference, so later position-based taps index
                    // into the new rows.
                    comments = list;
                }
                showComments(comments, isLoadingMore, isHeaderShown, isFooterShown);
            } else if (TextUtils.equals(tag, dynamicCommentTag)){
                // After a successful comment, the input and reply mode are reset, page 1 is
                // reloaded, both input panels close, and an event is posted on RxBus.
                inputEdit.setText("");
                inputEdit.setHint("发布评论");
                isReplying = false;

                onRefresh();
                emojiKeyboard.setEmojiVisible(false);
                emojiKeyboard.hideKeyboard();

                RxBus.getDefault().post(189, "");

            } else if (TextUtils.equals(tag, replyTag)){
                // The same reset as after a new comment, run when a reply succeeds.
                inputEdit.setText("");
                inputEdit.setHint("发布评论");
                isReplying = false;

                onRefresh();
                emojiKeyboard.setEmojiVisible(false);
                emojiKeyboard.hideKeyboard();

                RxBus.getDefault().post(189, "");

            } else if (TextUtils.equals(tag, likeTag)){
                // For example, an unliked comment with 5 likes has likeStatus 0 at tap time, and
                // success sets its flag to 1, its count to 6 and likeStatus to 1. A second
                // successful tap reverses this.
                if (likeStatus == 0){
                    comments.get(currentPosition).setIs_comment_like_count(1);
                    comments.get(currentPosition).setComment_like_count(comments.get(currentPosition).getComment_like_count() + 1);
                    likeStatus = 1;
                } else if (likeStatus == 1){
                    likeStatus = 0;
                    comments.get(currentPosition).setIs_comment_like_count(0);
                    comments.get(currentPosition).setComment_like_count(comments.get(currentPosition).getComment_like_count() - 1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only delegates to EmojiKeyboard. Hosts can use it to decide how the back key behaves.
     */
    public boolean isKeyboardShowing() {
        return emojiKeyboard.isKeyboardShowing();
    }

    public boolean isDialogShowing(){
        if (dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Closes the sheet only when the soft keyboard is hidden. While it is showing, this does
     * nothing.
     */
    public void handleBack(){
        if (!isKeyboardShowing()){
            dismiss();
        }
    }

    /**
     * Stops the back key and outside taps from closing the dialog. dismiss() and the close button
     * still work.
     */
    public void setNotCancelable(){
        if (dialog != null){
            dialog.setCancelable(false);
        }
    }

    /**
     * The empty view is made clickable, and a tap on it reaches onViewClick as public_empty_view,
     * which triggers onRefresh.
     */
    public void showEmptyView(String tag){
        recyclerView.showEmpty(R.mipmap.nocomment, context.getString(R.string.no_comment));
        recyclerView.setEmptyViewOnClcik(this);
    }

    /**
     * Sets the content view, then shows the sheet full-width and pinned to the bottom with a slide
     * animation. The soft keyboard starts hidden, and ADJUST_RESIZE shrinks the window when it
     * opens. Any failure is swallowed, and the sheet just does not appear.
     */
    public void show(){
        try {
            dialog.setContentView(rootView);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            dialog.show();
        } catch (Throwable t) {
        }
    }

}
