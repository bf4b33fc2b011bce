/*
 * Builds a bottom-docked dialog for writing a comment or a reply, with an emoji keyboard, one
 * highlighted #topic tag, one highlighted @mention tag and up to 9 compressed images. The
 * constructor builds every view and registers the object on RxBus, and showDialog then displays
 * it. Main-thread RxBus events insert tags (66, 67), deliver picked images (68), report permission
 * results (171, 172) and confirm settings prompts (169, 170). Publishing emoji-encodes the trimmed
 * text and hands it, with an image map, to one of two presenters. The presenters' view callbacks
 * drive the loading dialog and toasts, and on success post event 70 and close.
 */
package com.gallebex.myzx.comment.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.darsh.multipleimageselect.models.Image;
import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.TopicBean;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.listener.BaseView;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.adapter.ImageGridAdapter2;
import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.emoji.EmojiClickHelper;
import com.gallebex.myzx.emoji.EmojiGridAdapter;
import com.gallebex.myzx.emoji.EmojiIndicatorView;
import com.gallebex.myzx.emoji.EmojiKeyboard;
import com.gallebex.myzx.emoji.EmojiPagerAdapter;
import com.gallebex.myzx.emoji.EmojiUtils;
import com.gallebex.myzx.emoji.EmojiUtils.Emotion;
import com.gallebex.myzx.presenter.AddCommentPresenter;
import com.gallebex.myzx.presenter.ReplyCommentPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.AtFriendActivity;
import com.gallebex.myzx.ui.activity.PhotoActivity;
import com.gallebex.myzx.ui.rxlifecycle2.RxAppCompatActivity;
import com.gallebex.myzx.util.PermissionUtil2;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.uitl.TUtils;

/**
 * Serves as the click listener for its own buttons and the image strip, and as the view both
 * presenters report back to.
 */
public class CommentDialog implements OnItemClickListener, MessageView, BaseView {
    private Context context;
    private Dialog dialog;
    private View dialogView;
    /**
     * showId is the target used when publishing a new comment, commentId the target when replying,
     * and commentName appears only in the reply hint.
     */
    String showId;
    String commentId;
    String commentName;

    /**
     * Passed to the presenters as request tags; the view callbacks below ignore the tag, so both
     * requests get the same handling.
     */
    String commentTag = "postAddUserDynamicComment";
    String replyTag = "PostAddUserDynamicCommentReply";

    String topicId;   //话题的id
    String mentionedUserId;
    /**
     * topicTitle and mentionedNickname hold the last inserted tag text, used to find and replace
     * that tag when a new one is chosen.
     */
    String topicTitle;
    String mentionedNickname;
    boolean isReply;

    //表情
    RelativeLayout bottomLayout;        //底部
    LinearLayout bottomLinearLayout;       //底部父布局
    EditText editText;           //EditText控件
    ImageView emojiButton;           //表情按钮
    private ViewPager emojiViewPager;    //表情布局viewpager
    private EmojiIndicatorView emojiIndicatorView;  //底部的表情布局指示器
    private EmojiPagerAdapter emojiPagerAdapter;   //表情布局适配器
    LinearLayout emojiLayout;            //表情键盘布局线性布局

    LinearLayout containerLayout;       //装载编辑框和图片的布局
    TextView publishButton;             //发送按钮
    private EmojiKeyboard emojiKeyboard;

    private ConfirmDialog bottomInputDialog;

    ImageView picButton;
    ImageView videoButton;
    ImageView atButton;
    RecyclerView recyclerView;
    /**
     * Replaced as a whole by each compression result; indexes match the adapter positions used
     * when an image is removed.
     */
    List<TImage> selectedImages = new ArrayList<>();
    ImageGridAdapter2 imageAdapter;

    CommentTextWatcher textWatcher;
    /**
     * These copies are what the text watcher colours; topic and friend set them before editing the
     * text so the watcher sees the new tag.
     */
    String topicTitleText;
    private String mentionedName;
    int unusedCounter;
    AddCommentPresenter commentPublisher;
    ReplyCommentPresenter replyPublisher;

    Dialog loadingDialog = null;
    /**
     * Once true, the picture button opens the picker directly instead of requesting permissions
     * again.
     */
    boolean hasCameraPermission = false;

    /**
     * The context must be an Activity, because several calls cast it; the picture button further
     * casts it to RxAppCompatActivity.
     */
    public CommentDialog(Context mContext, String showId, boolean isReply,
                         String commentId, String commentName) {
        this.context = mContext;
        this.showId = showId;
        this.commentId = commentId;
        this.commentName = commentName;
        this.isReply = isReply;
        initView();
    }

    /**
     * Builds one emoji page: 7 columns whose item width and spacing are worked out in
     * initEmojiPages so that three rows exactly fill gvHeight.
     */
    private GridView createEmojiGrid(List<Emotion> emotionNames, int gvWidth, int padding, int itemWidth, int gvHeight) {
        GridView gv = new GridView(context);
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        //3行，计算后填满整个空间
        gv.setVerticalSpacing(padding * 2);
        gv.setLayoutParams(new ViewGroup.LayoutParams(gvWidth, gvHeight));
        gv.setAdapter(new EmojiGridAdapter(context, emotionNames, itemWidth));
        // Taps go to the click helper from getInstance(context, 120); the same call in initView
        // attaches editText, so the chosen emoji lands in the comment box.
        gv.setOnItemClickListener(EmojiClickHelper.getInstance(context, 120).getOnItemClickListener());
        return gv;
    }


    private void initView() {
        //发布评论
        commentPublisher = new AddCommentPresenter(commentTag, this);
        replyPublisher = new ReplyCommentPresenter(replyTag, this);

        //初始化表情管理器
        EmojiUtils.init(context);
        // Registration happens at construction. Closing the dialog, by dismissDialog, the back key
        // or an outside tap, unregisters it.
        RxBus.getDefault().register(this);
        // The dismiss listener unregisters from RxBus however the dialog closes, so events after
        // closing no longer reach this object.
        dialog = new Dialog(context,  R.style.dialogTancStyle);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RxBus.getDefault().unregister(CommentDialog.this);
            }
        });
        dialogView = LinearLayout.inflate(context, R.layout.dialog_comment, null);
        bottomLayout = dialogView.findViewById(R.id.bottom_rl);
        bottomLinearLayout = dialogView.findViewById(R.id.bottom_ll);
        editText = dialogView.findViewById(R.id.bottom_edit);   //评论内容
        emojiButton = dialogView.findViewById(R.id.comment_emoji);
        emojiViewPager = dialogView.findViewById(R.id.vp_complate_emotion_layout); //表情布局
        emojiIndicatorView = dialogView.findViewById(R.id.ll_point_group);  //表情布局指示器
        emojiLayout = dialogView.findViewById(R.id.emoji_ll);               //表情布局
        containerLayout = dialogView.findViewById(R.id.ll_container);
        publishButton = dialogView.findViewById(R.id.publish_btn);


        //点击事件
        picButton = dialogView.findViewById(R.id.comment_pic);
        videoButton = dialogView.findViewById(R.id.comment_video);
        atButton = dialogView.findViewById(R.id.comment_at);
        recyclerView = dialogView.findViewById(R.id.photo_rv);

        ShapeUtils.setShape(publishButton, 0f, 0, 23, R.color.color_008aff);
        // Clicks on these four buttons are routed to onViewClick and told apart by view id.
        ViewClickUtils.setOnClick(publishButton, this);
        ViewClickUtils.setOnClick(atButton, this);
        ViewClickUtils.setOnClick(picButton, this);
        ViewClickUtils.setOnClick(videoButton, this);

        // The pages must exist before the keyboard is bound, since emojiLayout holds the pager
        // that initEmojiPages fills.
        initEmojiPages();
        //绑定软件盘和表情控件
        emojiKeyboard = EmojiKeyboard.with((Activity) context, true, false).setEmojiLayout(emojiLayout).bindContentView(containerLayout).
                bindEditText(editText).bindEmojiButton(emojiButton).build();
        EmojiClickHelper.getInstance(context, 120).attachEditText(editText);
        textWatcher = new CommentTextWatcher();
        // The watcher colours the #topic and @mention tags after every edit, including the inserts
        // made by topic and friend.
        editText.addTextChangedListener(textWatcher);
        //初始化回复的图片


        recyclerView.setPadding(ScreenUtils.dp2px(7.0F), 0, 0, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        imageAdapter = new ImageGridAdapter2(context, this , 4, 3, 0, true);
        recyclerView.setAdapter(imageAdapter);

        // Reply mode names the comment being answered in the hint; otherwise a generic prompt is
        // shown.
        if (isReply) {
            editText.setHint("回复:" + commentName);
        } else {
            editText.setHint("说点什么呢...");
        }


         // currentPage remembers the previous page so the indicator can move its highlight from
         // the old point to the new one.
         emojiViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             int currentPage = 0;

             @Override
             public void onPageSelected(int position) {
                 emojiIndicatorView.switchPoint(currentPage, position);
                 currentPage = position;
             }

             @Override
             public void onPageScrollStateChanged(int state) {
             }
             @Override
             public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
             }
             });

     }

    /**
     * Worked example: width 1080 and padding 36 give itemWidth (1080-288)/7 = 113 with integer
     * division, and height 113*3 + 36*6 = 555.
     */
    private void initEmojiPages() {
        int viewPagerWidth = ScreenUtils.getScreenWidth();
        int padding = ScreenUtils.dp2px(12.0F);
        // 7 columns need 6 gaps between them plus left and right padding, so 8 paddings come off
        // the width.
        int itemWidth = (viewPagerWidth - padding * 8) / 7;
        int viewPagerHeight = itemWidth * 3 + padding * 6;

        List<GridView> gridViews = new ArrayList<>();
        List<Emotion> group = new ArrayList<>();

        EmojiUtils.init(context);
        // Emotions are cut into pages of 20, which fill 7+7+6 cells of the 3-row grid.
        for (Emotion emoji : EmojiUtils.getEmotions()) {
            group.add(emoji);
            // 每个gridView放20个表情
            if (group.size() == 20) {
                gridViews.add(createEmojiGrid(group, viewPagerWidth, padding, itemWidth, viewPagerHeight));
                group = new ArrayList<>();
            }
        }
        // Leftovers form a last, shorter page; for example 45 emotions give pages of 20, 20 and 5.
        if (group.size() > 0) {
            gridViews.add(createEmojiGrid(group, viewPagerWidth, padding, itemWidth, viewPagerHeight));
        }

        // One indicator point per page, so the points match the pages the pager shows.
        emojiIndicatorView.initPoints(gridViews.size());
        emojiPagerAdapter = new EmojiPagerAdapter(gridViews);
        emojiViewPager.setAdapter(emojiPagerAdapter);

        // The pager gets the same fixed size as each grid so pages neither clip nor leave a gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewPagerWidth, viewPagerHeight);
        emojiViewPager.setLayoutParams(params);
    }



    /**
     * 监听系统相机权限是否被允许
     * @param permissioncode
     * @param result
     */
    @Override
    public void onPermissionResult(int permissioncode, int result) {
        // Code 97 with result 1 is treated as a camera grant. Like camera_permission, it records
        // the grant and opens the picker for up to 9 images.
        if (permissioncode == 97 && result == 1) {
            hasCameraPermission = true;
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("num", 9);
            context.startActivity(intent);
        }
    }

    /**
     * 读写手机内部存储权限成功的时候，获取相机的权限
     * @param result
     */
    @RxSubscribe(code = 172, observeOnThread = EventThread.MAIN)
    public void ime_permission(String result) {
        // "1" means storage was granted; camera permission is then requested under code 171, so
        // its result reaches camera_permission.
        if ("1".equals(result)) {
            PermissionUtil2.requestPermission((Activity) context, 171, Manifest.permission.CAMERA);
        } else {
            //提示用户手动去设置相机权限
            showBottomDialog(169,  "读写手机内部存储权限被拒绝,是否去设置", context.getString(R.string.dialog_cancel), context.getString(R.string.admin_setting), "2", true, false);
        }
    }

    /**
     * 相机权限允许的时候调用该广播，进行到相册或者相机显示
     * @param result
     */
    @RxSubscribe(code = 171, observeOnThread = EventThread.MAIN)
    public void camera_permission(String result) {
        // Same grant handling as onPermissionResult: record the grant and open the picker with a
        // limit of 9.
        if ("1".equals(result)) {
            hasCameraPermission = true;
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("num", 9);
            context.startActivity(intent);
        } else {
            //提示用户手动去设置相机权限
            showBottomDialog(170,  "相机权限被拒绝,是否去设置", context.getString(R.string.dialog_cancel), context.getString(R.string.admin_setting), "2", true, false);
        }
    }

    /**
     * 失败的提示打开设置界面
     * @param measge
     */
    @RxSubscribe(code = 170, observeOnThread = EventThread.MAIN)
    public void cameraFaile(String measge) {
        // Any value other than "2" is ignored, so the prompt's other choice just closes it.
        if (TextUtils.equals("2", measge)) {
            StringUtils.openAppSettings((Activity) context);
        }
    }

    @Override
    public void onViewClick(View view, Object obj) {
        // The text is required even when images are attached; whitespace alone counts as empty
        // because it is trimmed first.
        if (view.getId() == R.id.publish_btn) {      //发表评论
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtils.show("请输入评论内容");
                return;
            } else {
                if (isReply) {      //该布局用作回复评论
                    int fileCount = selectedImages.size();
                    if (fileCount >= 1) {          //说明发送的有图片
                        //最后一项没有路径时不计入
                        String originalPath = selectedImages.get(fileCount - 1).getOriginalPath();
                        if (TextUtils.isEmpty(TextUtils.isEmpty(originalPath) ? selectedImages.get(fileCount - 1).getCompressPath()
                                : originalPath)) {
                            fileCount = fileCount - 1;
                        }
                        Map<String, File> dataMap = new HashMap<>();
                        // Keys run image1, image2, ...; since they are unique the map reaches
                        // fileCount only on the last pass, so publish runs exactly once, with
                        // every file. Uploads use the compressed path.
                        for (int i = 0; i < fileCount; i++) {
                            String key = "image" + (i + 1);
                            String value = selectedImages.get(i).getCompressPath();

                            //添加进图片列表
                            File tempFile = new File(value);
                            dataMap.put(key, tempFile);

                            if (dataMap.size() == fileCount) {
                                // Replies go to commentId; the branch below sends new comments to
                                // showId instead.
                                replyPublisher.publish(dataMap, commentId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                            }
                        }
                        // Covers the case where the only item was the pathless one, so the text is
                        // still sent without images.
                        if (fileCount == 0) {
                            replyPublisher.publish(null, commentId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                        }
                    } else {
                        replyPublisher.publish(null, commentId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                    }

                }
                else {      //用作发布评论
                    int fileCount = selectedImages.size();
                    if (fileCount >= 1) {          //说明发送的有图片
                        //最后一项没有路径时不计入
                        String originalPath = selectedImages.get(fileCount - 1).getOriginalPath();
                        if (TextUtils.isEmpty(TextUtils.isEmpty(originalPath) ? selectedImages.get(fileCount - 1).getCompressPath()
                                : originalPath)) {
                            fileCount = fileCount - 1;
                        }
                        Map<String, File> dataMap = new HashMap<>();
                        for (int i = 0; i < fileCount; i++) {
                            String key = "image" + (i + 1);
                            String value = selectedImages.get(i).getCompressPath();

                            //添加进图片列表
                            File tempFile = new File(value);
                            dataMap.put(key, tempFile);

                            if (dataMap.size() == fileCount) {
                                commentPublisher.publish(dataMap, showId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                            }
                        }
                        if (fileCount == 0) {
                            commentPublisher.publish(null, showId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                        }
                    } else {
                        commentPublisher.publish(null, showId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                    }
                }

            }
        } else if (view.getId() == R.id.comment_at) {            //@好友
            // Opens friend selection; a chosen user is inserted by friend, subscribed to code 66.
            StringUtils.startActivity((Activity) context, AtFriendActivity.class, false);
        } else if (view.getId() == R.id.comment_pic) {           //发送图片
            if (hasCameraPermission) {
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra("num", 9);
                context.startActivity(intent);
            } else {
                // Permission results come back under code 171 through camera_permission; a grant
                // also reaches onPermissionResult under 97.
                PermissionUtil2.requestPhotoPermissions((RxAppCompatActivity) context, 171);
            }
        } else if (view.getId() == R.id.comment_video) {         //发送视频，不做处理
        } else if (view.getId() == R.id.public_image_view_cancel) {
            // Unboxing to a primitive int makes remove take an index rather than look for an equal
            // object.
            int position = (int) obj;
            selectedImages.remove(position); //删除选中的图片
            imageAdapter.notifyDataSetChanged();
            // An empty list hides the strip; it is shown again when photoSelect runs.
            if (selectedImages.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // Unregistering here and again in the dismiss listener does no harm to the flow; any
        // exception from dismiss is swallowed.
        try {
            if (null != dialog) {
                RxBus.getDefault().unregister(this);
                dialog.dismiss();
            }
        } catch (Throwable throwable) {
        }
    }

    //是否显示表情
    public boolean isEmojiShowing() {
        return emojiKeyboard.isEmojiShowing();
    }

    /**
     * "#"插入话题成功
     * @param topicBean
     */
    @RxSubscribe(code = 67, observeOnThread = EventThread.MAIN)
    public void topic(TopicBean topicBean){
        // The id is kept as a string; if the id is a primitive number, concatenating it with ""
        // converts it.
        topicId = topicBean.getId() + "";
        // With no earlier topic the tag goes in at the cursor; otherwise an old tag still present
        // is renamed and a deleted one is re-inserted.
        if (TextUtils.isEmpty(topicTitle)) {
            topicTitleText = topicBean.getTopic_title();
            topicTitle = topicBean.getTopic_title();
            int index = editText.getSelectionStart();//获取光标所在位置
            editText.getText().insert(index, "#" + topicBean.getTopic_title());
        } else {
            //说明编辑框有
            if (editText.getText().toString().trim()
                    .contains("#" + topicTitle)) {
                //此时修改这个值
                topicTitleText = topicBean.getTopic_title();
                // String.replace renames every occurrence. Example: old "a", new "b", text "hi #a"
                // becomes "hi #b". The text is trimmed, so outer spaces are lost.
                String tempEditText = editText.getText().toString().trim().replace("#" + topicTitle, "#" + topicBean.getTopic_title());
                editText.setText(tempEditText);
                // setText moves the cursor, so it is put back at the end of the new text.
                editText.setSelection(tempEditText.length());
                topicTitle = topicBean.getTopic_title();
            } else {
                topicTitleText = topicBean.getTopic_title();
                topicTitle = topicBean.getTopic_title();
                int index = editText.getSelectionStart();//获取光标所在位置
                editText.getText().insert(index, "#" + topicBean.getTopic_title());
            }
        }
    }



    /**
     * "@"插入好友成功
     * @param userInfo
     */
    @RxSubscribe(code = 66,
            observeOnThread = EventThread.MAIN)
    public void friend(UserInfo userInfo) {
        // Same three cases as topic, for "@" plus nickname; mentionedName is set before the text
        // changes so the watcher colours the new name.
        mentionedUserId = userInfo.getUserId();
        if (TextUtils.isEmpty(mentionedNickname)) {
            mentionedName = userInfo.getNickName();
            mentionedNickname = userInfo.getNickName();
            int index = editText.getSelectionStart();//获取光标所在位置
            editText.getText().insert(index, "@" + userInfo.getNickName());
        } else {
            if (editText.getText().toString().trim()
                    .contains("@" + mentionedNickname)) {
                mentionedName = userInfo.getNickName();
                String tempEditText = editText.getText().toString().trim().replace("@" + mentionedNickname, "@" + userInfo.getNickName());
                editText.setText(tempEditText);
                editText.setSelection(tempEditText.length());
                mentionedNickname = userInfo.getNickName();
            } else {
                mentionedName = userInfo.getNickName();
                mentionedNickname = userInfo.getNickName();
                int index = editText.getSelectionStart();//获取光标所在位置
                editText.getText().insert(index, "@" + userInfo.getNickName());
            }
        }
    }

    /**
     * Opens app settings for the storage prompt raised by ime_permission when the user picks "2".
     */
    @RxSubscribe(code = 169, observeOnThread = EventThread.MAIN)
    public void writeFaile(String measge) {
        if (TextUtils.equals("2", measge)) {
            StringUtils.openAppSettings((Activity) context);
        }
    }


    /**
     * Recolours on each edit; only the first occurrence of each tag is coloured.
     */
    private class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The colours are set on the text itself, so its emoji images, cursor and the
            // keyboard's composing text stay. Last pass's colours are removed first, so a tag that
            // no longer matches loses its colour.
            editText.removeTextChangedListener(textWatcher);

            for (ForegroundColorSpan old : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
                editable.removeSpan(old);
            }

            if (!TextUtils.isEmpty(topicTitleText)) {
                if (editable.toString().contains("#" + topicTitleText)) {
                    // Example: "hi #cats" with topicTitleText "cats" colours from 3 to 3+5 = 8.
                    int start = editable.toString().indexOf("#" + topicTitleText);
                    // INCLUSIVE_EXCLUSIVE lets text typed at the tag's start take the colour,
                    // while text typed right after it stays plain.
                    editable.setSpan(new ForegroundColorSpan(StringUtils.getColor(R.color.color_fe2c55)), start, start + ("#" + topicTitleText).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            if (!TextUtils.isEmpty(mentionedName)) {
                if (editable.toString().contains("@" + mentionedName)) {
                    int start = editable.toString().indexOf("@" + mentionedName);
                    editable.setSpan(new ForegroundColorSpan(StringUtils.getColor(R.color.color_0086ff)), start, start + ("@" + mentionedName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Reattached last, after both tags are handled.
            editText.addTextChangedListener(textWatcher);
        }
    }


    /**
     * Must follow construction; the content view is set on each call, and a failure leaves the
     * dialog hidden without error.
     */
    public void showDialog() {
        try {
            dialog.setContentView(dialogView);
            // Full width, content height, docked at the bottom, and the window resizes for the
            // soft keyboard, which starts hidden.
            Window window = dialog.getWindow();
            //设置窗口显示布局
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //把窗口显示到底部
            window.setGravity(Gravity.BOTTOM);
            //设置窗口加载动画
            window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            //输入法弹出时调整布局，初始隐藏输入法
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            //显示对话框
            dialog.show();
        } catch (Throwable e) {
        }
    }


    /**
     * 确定对话框
     * @param rxCode
     * @param hint
     * @param leftText
     * @param rightText
     * @param obj
     * @param isDeposite
     * @param isXiaBiInsufficient
     */
    public void showBottomDialog(int rxCode, String hint, String leftText, String rightText
            , Object obj, boolean isDeposite, boolean isXiaBiInsufficient) {
        // A prompt already showing is kept, so a second call while one is visible is dropped
        // rather than stacked.
        if (bottomInputDialog == null || !bottomInputDialog.isShowing()) {
            bottomInputDialog = new ConfirmDialog(context, rxCode, 0, hint, leftText
                    , rightText, isXiaBiInsufficient);
            bottomInputDialog.setDeposit(isDeposite);
            bottomInputDialog.setData(obj);
            bottomInputDialog.show();
        }
    }

    /**
     * 显示加载对话框
     *
     * @param hint
     * @param isCancelable
     */
    public void showLoading(int hint, boolean isCancelable) {
        // The hint and cancelable flag apply only when the dialog is created; a later call reuses
        // the existing one.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.createLoadingDialog((Activity) context, hint, isCancelable);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoading() {
        if (null != loadingDialog) {
            try {
                // Dropping the reference makes the next showLoading create a fresh dialog with its
                // own hint.
                loadingDialog.dismiss();loadingDialog = null;
            } catch(Throwable e) {}
        } }


    @Override
    public void showWarning(String tag) {
        // The presenters call this while a request runs; the tag is ignored and a cancelable
        // loading dialog is shown.
        showLoading(R.string.loading_hint, true);
    }


    @Override
    public void showMessage(String tag) {
        // Hides the loading dialog for either request; the tag is not checked.
        dismissLoading();
    }

    /**
     * 发布评论成功的提示
     * @param tag
     * @param obj
     */
    @Override
    public void showData(String tag, Object obj) {
        // Runs only while the dialog is open: toast, post event 70 with an empty string, then
        // close. If the dialog has already closed, nothing is posted.
        if (isDialogShowing()) {
            ToastUtils.show("评论成功");
            RxBus.getDefault().post(70, "");
            dismissDialog();
        }
    }

    //显示界面吐司
    @Override
    public void showConfirmDialog(String tag, String code, String message) {
        // Error text from a presenter is toasted only while the dialog is open.
        if (isDialogShowing())
            ToastUtils.show(message);
    }

    //判断dialog是否显示
    public boolean isDialogShowing() {
        // A null dialog counts as not showing.
        return null != dialog ? dialog.isShowing() : false;
    }

    /**
     * 当表情显示的时候就保持不动
     */
    public void dismissIfNotEmoji() {
        // While the emoji panel is open the dialog stays; otherwise it closes.
        if (!isEmojiShowing()) {
            dismissDialog();
        }
    }



    /**
     * 压缩选中的图片并显示
     *
     * @param arrayList
     */
    @RxSubscribe(code = 68, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> arrayList) {
        // The loading dialog stays up until compression reports success or failure.
        showLoading(R.string.loading_hint, true);
        recyclerView.setVisibility(View.VISIBLE);
        int size = arrayList.size();
        // More than 9 images drops the last one, once.
        if (size > 9) {
            arrayList.remove(size - 1);
        }
        ArrayList<TImage> list = TUtils.getTImagesWithImages(arrayList, TImage.FromType.OTHER);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        // The longer screen side becomes the pixel limit; 1080x2340 gives 2340. The size limit is
        // 200 * 1024 = 204800.
        width = width < height ? height : width;
        //压缩配置：尺寸，大小
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(200 * 1024)
                .setMaxPixel(width)
                .enableReserveRaw(true)
                .create();
        //压缩上传的图片
        CompressImageImpl.of(context, config, list, new CompressImage.CompressListener() {
            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                // On failure the earlier selection is kept and the user is asked to pick again.
                dismissLoading();
                ToastUtils.show("图片有误，请重新选择");
            }

            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                dismissLoading();
                // The compressed list replaces the old selection rather than adding to it, and
                // becomes the adapter's list.
                selectedImages = images;
                imageAdapter.setImages(images, true);
                imageAdapter.notifyDataSetChanged();
            }
        }).compress();
    }

    /**
     * Stops the back key and outside taps from closing the dialog; it still closes through
     * dismissDialog.
     */
    public void setNotCancelable() {
        if (null != dialog) {
            dialog.setCancelable(false);
        }
    }

}
