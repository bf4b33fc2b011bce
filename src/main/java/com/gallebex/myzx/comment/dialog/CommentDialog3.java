/*
 * Shows a bottom-anchored comment box for a post, or a reply box for one of its comments, with
 * emoji pages, @-mentions, #-topics and attached photos. The constructor builds every view in
 * initView and registers the instance on RxBus. Results from other screens then arrive in the
 * @RxSubscribe methods on the main thread: friend picker (66), topic (67), photo picker (68) and
 * the permission and prompt codes 169–172. Publishing sends the trimmed, emoji-encoded text and
 * the compressed images to CommentReplyPresenter2 when isReply is set, or to CommentSendPresenter
 * otherwise. The presenters answer through the MessageView/BaseView methods, and showData closes
 * the dialog on success.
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
import android.widget.AdapterView;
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
import com.gallebex.myzx.adapter.ImageGridAdapter2;
import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.TopicBean;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.listener.BaseView;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.emoji.EmojiClickHelper;
import com.gallebex.myzx.emoji.EmojiGridAdapter;
import com.gallebex.myzx.emoji.EmojiIndicatorView;
import com.gallebex.myzx.emoji.EmojiKeyboard;
import com.gallebex.myzx.emoji.EmojiPagerAdapter;
import com.gallebex.myzx.emoji.EmojiUtils;
import com.gallebex.myzx.presenter.CommentReplyPresenter2;
import com.gallebex.myzx.presenter.CommentSendPresenter;
import com.gallebex.myzx.util.KeyboardUtils;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.PermissionUtil2;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.AtFriendActivity;
import com.gallebex.myzx.ui.activity.PhotoActivity;
import com.gallebex.myzx.ui.rxlifecycle2.RxAppCompatActivity;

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
 * The context is cast to Activity in several places and to RxAppCompatActivity when photo
 * permissions are requested, so it must be such an activity.
 */
public class CommentDialog3  implements OnItemClickListener, MessageView, BaseView {
    private Context context;
    private Dialog dialog;
    private View dialogView;

    RelativeLayout bottomLayout;
    LinearLayout bottomLinear;
    EditText editText;
    ImageView emojiButton;
    private ViewPager emojiPager;
    private EmojiIndicatorView emojiIndicator;
    private EmojiPagerAdapter emojiPagerAdapter;
    private EmojiKeyboard emojiHelper;
    LinearLayout emojiLayout;
    LinearLayout containerLayout;
    TextView publishButton;
    ImageView videoButton;
    ImageView atButton;
    ImageView picButton;
    RecyclerView photoRecycler;
    ImageGridAdapter2 photoAdapter;

    /**
     * Kept in a field so afterTextChanged can detach and reattach this same instance.
     */
    HighlightWatcher watcher;

    /**
     * The last inserted @-name and #-topic, which friend() and topic() look for so a new pick can
     * replace the old tag in the text.
     */
    String nickTag;
    String topicTag;
    String topicTitle;
    String topicId;
    String userId;
    /**
     * nickName and topicTitle are the values HighlightWatcher looks for when it colours text.
     */
    private String nickName;

    String dynamicReplyTag = "DynamicCommentReplyTag";
    private ConfirmDialog confirmDialog;
    CommentReplyPresenter2 replyUploader;

    String trendId;
    String commentId;
    String commentName;
    boolean isReply;

    String dynamicCommentTag = "DynamicCommentTag";
    CommentSendPresenter commentUploader;
    /**
     * Replaced wholesale by the compressed list in photoSelect; entries are removed by index when
     * a thumbnail's cancel icon is tapped.
     */
    List<TImage> selectedImages = new ArrayList<>();
    /**
     * Created on the first showLoading and set back to null in dismissLoading, so each cycle after
     * a dismiss builds a new dialog.
     */
    Dialog loadingDialog = null;
    /**
     * Set only after a granted result, so until then the picture button goes through the
     * permission request first.
     */
    boolean hasCameraPermission = false;
    int index;

    /**
     * Builds all views and registers on RxBus right away, before the dialog is ever shown.
     */
    public CommentDialog3(Context mContext, String trendId, boolean isReply, String commentId, String commentName) {
        this.context = mContext;
        this.trendId = trendId;
        this.commentId = commentId;
        this.commentName = commentName;
        this.isReply = isReply;
        initView();
    }

    /**
     * Builds one emoji page of seven columns. Padding and horizontal spacing equal the offset, and
     * vertical spacing is twice that. The size comes from initEmojiPages. Taps go to the shared
     * EmojiClickHelper, which initView attaches to editText, so tapping an emoji writes into the
     * text field.
     */
    private GridView createEmojiGrid(List<EmojiUtils.Emotion> emojiList, int screenWidth, int padding, int cellWidth, int gridViewHeight) {
        GridView gv = new GridView(context);
        gv.setSelector(android.R.color.transparent);
        int numColumns = 7;
        gv.setNumColumns(numColumns);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding*2);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, gridViewHeight);
        gv.setLayoutParams(params);
        EmojiGridAdapter adapter = new EmojiGridAdapter(context, emojiList, cellWidth);
        gv.setAdapter(adapter);
        AdapterView.OnItemClickListener listener = EmojiClickHelper.getInstance(context, 120)
                .getOnItemClickListener();
        gv.setOnItemClickListener(listener);
        return gv;
    }

    private void initView() {
        commentUploader = new CommentSendPresenter(dynamicCommentTag,this);
        replyUploader = new CommentReplyPresenter2(dynamicReplyTag, this);
        EmojiUtils.init(context);
        // 注册
        RxBus.getDefault().register(this);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        dialogView = LinearLayout.inflate(context, R.layout.dialog_comment, null);
        bottomLayout = dialogView.findViewById(R.id.bottom_rl);
        bottomLinear = dialogView.findViewById(R.id.bottom_ll);
        editText = dialogView.findViewById(R.id.bottom_edit);
        emojiButton = dialogView.findViewById(R.id.comment_emoji);
        emojiPager = dialogView.findViewById(R.id.vp_complate_emotion_layout);
        emojiIndicator = dialogView.findViewById(R.id.ll_point_group);
        emojiLayout = dialogView.findViewById(R.id.emoji_ll);
        containerLayout = dialogView.findViewById(R.id.ll_container);
        publishButton = dialogView.findViewById(R.id.publish_btn);
        picButton = dialogView.findViewById(R.id.comment_pic);
        videoButton = dialogView.findViewById(R.id.comment_video);
        atButton = dialogView.findViewById(R.id.comment_at);
        photoRecycler = dialogView.findViewById(R.id.photo_rv);

        ShapeUtils.setShape(publishButton, 0, 0, 23, R.color.color_008aff);

        ViewClickUtils.setOnClick(publishButton, this);
        ViewClickUtils.setOnClick(atButton, this);
        ViewClickUtils.setOnClick(picButton, this);
        ViewClickUtils.setOnClick(videoButton, this);

        // 表情
        initEmojiPages();

        // Binds the emoji panel, content area, edit text and toggle button together;
        // isEmojiShowing reads its state.
        emojiHelper = EmojiKeyboard.with((Activity) context, true, false)
                .setEmojiLayout(emojiLayout)
                .bindContentView(containerLayout)
                .bindEditText(editText)
                .bindEmojiButton(emojiButton)
                .build();
        EmojiClickHelper.getInstance(context, 120).attachEditText(editText);

        watcher = new HighlightWatcher();
        editText.addTextChangedListener(watcher);
        // 图片
        photoRecycler.setPadding(ScreenUtils.dp2px(7), 0, 0, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        photoRecycler.setHasFixedSize(true);
        photoRecycler.setLayoutManager(layoutManager);
        // Passing this as the click listener routes each thumbnail's cancel tap to onViewClick as
        // public_image_view_cancel, with the position as the item.
        photoAdapter = new ImageGridAdapter2(context, this, 4, 3,0,true);
        photoRecycler.setAdapter(photoAdapter);

        // A reply shows whom it answers in the hint; a new comment gets a generic prompt.
        if (isReply) {
            editText.setHint("回复:" + commentName);
        } else {
            editText.setHint("说点什么呢...");
        }

        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Starts at 0 to match the pager's first page, so the first switchPoint moves the dot
            // away from point 0.
            int lastPosition = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                emojiIndicator.switchPoint(lastPosition, position);
                lastPosition = position;
            }
        });
        // Any dismissal, including back key or outside touch that skip dismissDialog, still
        // removes the RxBus registration.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //反注册
                RxBus.getDefault().unregister(CommentDialog3.this);
            }
        });
        KeyboardUtils.showKeyboard(editText);
    }

    /**
     * Sizes the emoji pages from the screen width. Eight offsets cover the two paddings and six
     * gaps of the seven columns. Height holds three rows plus two paddings and two double vertical
     * gaps, six offsets in all. Example: width 1080 px and offset 36 px give column (1080-288)/7 =
     * 113 and height 216+339 = 555.
     */
    private void initEmojiPages() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int offset = ScreenUtils.dp2px(12);
        int columnWidth = (screenWidth - 8 * offset) / 7;
        int emojiGridViewHeight = offset * 6 + columnWidth * 3;

        List<GridView> grids = new ArrayList<GridView>();
        List<EmojiUtils.Emotion> emojiList = new ArrayList<EmojiUtils.Emotion>();

        EmojiUtils.init(context);
        // Splits the emotions into pages of 20, which fit three rows of seven with one cell spare.
        // For example, 45 emotions give pages of 20, 20 and 5.
        for (EmojiUtils.Emotion emoji : EmojiUtils.getEmotions()) {
            emojiList.add(emoji);
            if (emojiList.size() == 20) {
                GridView gv = createEmojiGrid(emojiList, screenWidth, offset, columnWidth, emojiGridViewHeight);// 创建一个GridView
                grids.add(gv);
                emojiList = new ArrayList<EmojiUtils.Emotion>();
            }
        }

        // The leftover partial page is added; when the count divides by 20 evenly, no empty page
        // is made.
        if (emojiList.size() > 0) {
            GridView gv = createEmojiGrid(emojiList, screenWidth, offset, columnWidth, emojiGridViewHeight);
            grids.add(gv);
        }

        // One indicator point per page, so the dots match the pager's page count.
        emojiIndicator.initPoints(grids.size());
        emojiPagerAdapter = new EmojiPagerAdapter(grids);
        emojiPager.setAdapter(emojiPagerAdapter);
        // The pager gets the same fixed height as each grid, so pages are not clipped or
        // stretched.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, emojiGridViewHeight);
        emojiPager.setLayoutParams(params);
    }

    @Override
    public void onViewClick(View view, Object item) {
        switch (view.getId()) {
            case R.id.public_image_view_cancel:
                // The item is the boxed adapter position, so remove(int) removes by index rather
                // than by object.
                int position = (int) item;
                selectedImages.remove(position);
                photoAdapter.notifyDataSetChanged();
                if(selectedImages.size() <= 0){
                    photoRecycler.setVisibility(View.GONE);
                }
                break;
            case R.id.publish_btn:
                // Whitespace-only text blocks publishing even when photos are attached.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.show("请输入评论内容");
                } else {
                    if (isReply) {
                        //回复动态评论
                        int length = selectedImages.size();
                        // Only the last image is checked; if it has neither an original nor a
                        // compressed path, it is left out of the upload (with no image left, the
                        // text is sent alone). Keys run image1, image2, … and the files always
                        // come from the compressed path.
                        if (length >= 1) {
                            String path = selectedImages.get(length - 1).getOriginalPath();
                            if (TextUtils.isEmpty(path)) {
                                path = selectedImages.get(length - 1).getCompressPath();
                            }
                            // 最后一项没有路径时不上传
                            if (TextUtils.isEmpty(path)) {
                                length -= 1;
                            }
                            Map<String, File> imagesInfo = new HashMap<>();
                            // Every key is new, so the map size reaches length only on the last
                            // pass. Submit therefore runs once, with all images. Example: three
                            // images with a valid last path give image1 to image3 and one submit
                            // after the third put.
                            for(int index = 0; index < length; index++) {
                                String keyName = "image" + (index+1);
                                String filePath = selectedImages.get(index).getCompressPath();
                                imagesInfo.put(keyName,new File(filePath));
                                if(imagesInfo.size() == length){
                                    replyUploader.submit(imagesInfo,
                                            commentId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                                }
                            }
                            // Reached only when the single selected image had no path, so the text
                            // goes out without images.
                            if (length == 0) {
                                replyUploader.submit(null, commentId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                            }

                        } else {

                            replyUploader.submit(null,
                                    commentId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                        }
                    } else {
                        //上传动态评论
                        int length = selectedImages.size();
                        if (length >= 1) {
                            String path = selectedImages.get(length - 1).getOriginalPath();
                            if (TextUtils.isEmpty(path)) {
                                path = selectedImages.get(length - 1).getCompressPath();
                            }
                            // 最后一项没有路径时不上传
                            if (TextUtils.isEmpty(path)) {
                                length -= 1;
                            }
                            Map<String, File> imagesInfo = new HashMap<>();
                            for(int index = 0; index < length; index++) {
                                String keyName = "image" + (index+1);
                                String filePath = selectedImages.get(index).getCompressPath();
                                imagesInfo.put(keyName,new File(filePath));
                                if(imagesInfo.size() == length){
                                    commentUploader.submit(imagesInfo,trendId,
                                            EmojiUtils.encode(editText.getText().toString().trim()).toString());
                                }
                            }
                            if (length == 0) {
                                commentUploader.submit(null, trendId, EmojiUtils.encode(editText.getText().toString().trim()).toString());
                            }
                        } else {
                            commentUploader.submit(null,trendId,
                                    EmojiUtils.encode(editText.getText().toString().trim()).toString());
                        }

                    }
                }
                break;
            case R.id.comment_at:
                // The chosen friend comes back over RxBus code 66 to friend().
                StringUtils.startActivity((Activity) context, AtFriendActivity.class, false);
                break;
            case R.id.comment_pic:
                // Without a prior grant, photo permissions are requested with code 171, the same
                // code camera_permission subscribes to.
                if (hasCameraPermission) {
                    Intent intent = new Intent(context, PhotoActivity.class);
                    // PhotoActivity is started with 9 under "num"; the chosen images return on
                    // code 68 to photoSelect.
                    intent.putExtra("num", 9);
                    context.startActivity(intent);
                } else {
                    PermissionUtil2.requestPhotoPermissions((RxAppCompatActivity) context, 171);
                }
                break;
            case R.id.comment_video:
                break;
        }
    }

    /**
     * Only code 97 with state 1 acts: it records the grant and opens the photo picker. Every other
     * code or state is ignored.
     */
    @Override
    public void onPermissionResult(int permissioncode, int state) {
        if (permissioncode == 97) {
            if (state == 1) {
                hasCameraPermission = true;
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra("num", 9);
                context.startActivity(intent);
            }
        }
    }



    /**
     * Code 170 and the value "2" match the prompt shown from camera_permission, so that prompt's
     * confirm lands here and opens the app settings.
     */
    @RxSubscribe(code = 170, observeOnThread = EventThread.MAIN)
    public void cameraFaile(String msg) {
        if (TextUtils.equals("2", msg)) {//去设置
            StringUtils.openAppSettings((Activity) context);
        }
    }

    /**
     * "1" means granted: the flag is set and the picker opens. Any other value shows a prompt with
     * code 170 and data "2", which cameraFaile handles.
     */
    @RxSubscribe(code = 171, observeOnThread = EventThread.MAIN)
    public void camera_permission(String result) {
        if ("1".equals(result)) {
            hasCameraPermission = true;
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("num", 9);
            context.startActivity(intent);
        } else {
            showConfirmPrompt(170, "相机权限被拒绝,是否去设置", context.getString(R.string.dialog_cancel), context.getString(R.string.admin_setting), "2", true, false);
        }
    }

    /**
     * Exceptions from dismiss are swallowed. loadingDialog is reset only when dismiss returns
     * normally.
     */
    public void dismissLoading() {
        if (loadingDialog != null)
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Throwable t) {
            }
    }

    /**
     * 好友选择返回
     */
    @RxSubscribe(code = 66, observeOnThread = EventThread.MAIN)
    public void friend(UserInfo userInfo) {

        // With no earlier tag, "@name" is inserted at the cursor. If the text still holds
        // "@oldTag", every occurrence is replaced. Example: "hi @Ann" picking Bob becomes "hi
        // @Bob". The rewritten text is trimmed, and the cursor moves to its end. If the old tag
        // was deleted by hand, the new name is inserted at the cursor instead.
        this.userId = userInfo.getUserId();
        if (TextUtils.isEmpty(nickTag)) {
            this.nickName = userInfo.getNickName();
            this.nickTag = userInfo.getNickName();
            int index = editText.getSelectionStart();
            Editable editable = editText.getText();
            editable.insert(index, "@" + userInfo.getNickName());
        } else {
            if (editText.getText().toString().trim().contains("@" + nickTag)) {
                this.nickName = userInfo.getNickName();
                String content = editText.getText().toString().trim().replace("@" + nickTag, "@" + userInfo.getNickName());
                editText.setText(content);
                editText.setSelection(content.length());
                nickTag = userInfo.getNickName();
            } else {
                this.nickName = userInfo.getNickName();
                this.nickTag = userInfo.getNickName();
                int index = editText.getSelectionStart();
                Editable editable = editText.getText();
                editable.insert(index, "@" + userInfo.getNickName());
            }
        }
    }


    /**
     * Unregisters before dismissing, and the dismiss listener unregisters again. Any exception is
     * swallowed, so a failed dismiss is silent.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                // 反注册
                RxBus.getDefault().unregister(this);
                dialog.dismiss();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Only hides the loading dialog; the message text is not shown.
     */
    @Override
    public void showMessage(String message) {
        dismissLoading();
    }

    /**
     * Code 172 is the storage result. "1" goes on to request CAMERA with code 171, which lands in
     * camera_permission. Any other value prompts with code 169, which writeFaile handles.
     */
    @RxSubscribe(code = 172, observeOnThread = EventThread.MAIN)
    public void ime_permission(String result) {
        if ("1".equals(result)) {
            PermissionUtil2.requestPermission((Activity) context, 171, Manifest.permission.CAMERA);
        } else {
            showConfirmPrompt(169, "读写手机内部存储权限被拒绝,是否去设置", context.getString(R.string.dialog_cancel), context.getString(R.string.admin_setting), "2", true, false);
        }
    }

    /**
     * 表情布局是否显示
     */
    public boolean isEmojiShowing() {
        return emojiHelper.isEmojiShowing();
    }

    /**
     * Shows the loading dialog with the standard hint; the message is ignored.
     */
    @Override
    public void showWarning(String message) {
        showLoading(R.string.loading_hint, true);
    }

    /**
     * The message is toasted only while this dialog is on screen.
     */
    @Override
    public void showConfirmDialog(String tag, String code, String message){
        if (isDialogShowing()) {
            ToastUtils.show(message);
        }
    }

    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Success path, only while showing: toast, post code 164 with an empty string to other
     * subscribers, then close the dialog.
     */
    @Override
    public void showData(String tag, Object data) {
        if (isDialogShowing()) {
            ToastUtils.show("评论成功");
            RxBus.getDefault().post(164, "");
            RxBus.getDefault().unregister(this);
            dismissDialog();
        }
    }

    /**
     * Lets a caller close the dialog except while the emoji panel is open.
     */
    public void dismissIfNotEmoji() {
        if (!isEmojiShowing()) {
            dismissDialog();
        }
    }

    /**
     * Shows the loading dialog and the photo strip before compression starts. A list over 9 loses
     * only its last entry, so 10 becomes 9. Max pixel is the longer screen side, for example 2340
     * on a 1080×2340 screen. The raw file is kept. On success the compressed list replaces any
     * earlier selection rather than adding to it.
     */
    @RxSubscribe(code = 68, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> arrayList) {
        showLoading(R.string.loading_hint, true);
        photoRecycler.setVisibility(View.VISIBLE);
        int size = arrayList.size();
        if (size > 9) {
            arrayList.remove(size - 1);
        }
        ArrayList<TImage> tImages = TUtils.getTImagesWithImages(arrayList, TImage.FromType.OTHER);
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(204800)
                .setMaxPixel(screenWidth < screenHeight ? screenHeight : screenWidth)
                .enableReserveRaw(true)
                .create();
        CompressImageImpl.of(context, config, tImages, new CompressImage.CompressListener() {
            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                dismissLoading();
                ToastUtils.show("图片有误，请重新选择");
            }

            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                dismissLoading();
                selectedImages = images;
                photoAdapter.setImages(images, true);
                photoAdapter.notifyDataSetChanged();
            }
        }).compress();
    }

    /**
     * 不可以外部可取消
     */
    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * Full width, bottom gravity, hidden keyboard on entry and resize-on-input. Any failure while
     * showing is swallowed.
     */
    public void showDialog() {
        try {
            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.show();
        } catch (Throwable t) {
        }
    }

    public void show() {
        showDialog();
    }

    /**
     * Only one prompt at a time: a request made while one is showing is dropped. rxCode and obj
     * set the code and data the prompt carries, which cameraFaile and writeFaile match.
     */
    public void showConfirmPrompt(int rxCode, String hint, String leftText, String rightText, Object obj, boolean isDeposite, boolean isXiaBiInsufficient) {
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new ConfirmDialog(context, rxCode, 0, hint, leftText, rightText, isXiaBiInsufficient);
            confirmDialog.setDeposit(isDeposite);
            confirmDialog.setData(obj);
            confirmDialog.show();
        }
    }

    /**
     * hint is a string resource id. An existing loading dialog is reused and shown only if hidden.
     */
    public void showLoading(int hint, boolean isCancelable) {

        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog.createLoadingDialog((Activity) context, hint, isCancelable);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * 话题带过来
     */
    @RxSubscribe(code = 67, observeOnThread = EventThread.MAIN)
    public void topic(TopicBean topicBean) {

        // Same insert-or-replace rules as friend(), with "#" and the topic title. The id is kept
        // as a string.
        this.topicId = topicBean.getId() + "";
        if (TextUtils.isEmpty(topicTag)) {
            this.topicTitle = topicBean.getTopic_title();
            this.topicTag = topicBean.getTopic_title();
            int index = editText.getSelectionStart();
            Editable editable = editText.getText();
            editable.insert(index, "#" + topicBean.getTopic_title());
        } else {
            if (editText.getText().toString().trim().contains("#" + topicTag)) {
                this.topicTitle = topicBean.getTopic_title();
                String content = editText.getText().toString().trim().replace("#" + topicTag, "#" + topicBean.getTopic_title());
                editText.setText(content);
                editText.setSelection(content.length());
                topicTag = topicBean.getTopic_title();
            } else {
                this.topicTitle = topicBean.getTopic_title();
                this.topicTag = topicBean.getTopic_title();
                int index = editText.getSelectionStart();
                Editable editable = editText.getText();
                editable.insert(index, "#" + topicBean.getTopic_title());
            }
        }
    }

    /**
     * Code 169 and "2" match the storage prompt from ime_permission, so its confirm opens the app
     * settings.
     */
    @RxSubscribe(code = 169, observeOnThread = EventThread.MAIN)
    public void writeFaile(String msg) {
        if (TextUtils.equals("2", msg)) {//去设置
            StringUtils.openAppSettings((Activity) context);
        }
    }

    private class HighlightWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The colours are set on the text itself, so its emoji images, cursor and the
            // keyboard's composing text stay. Last pass's colours are removed first, so a tag that
            // no longer matches loses its colour.
            editText.removeTextChangedListener(watcher);
            // Every ForegroundColorSpan in the text is removed, not only the ones this watcher
            // added.
            for (ForegroundColorSpan old : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
                s.removeSpan(old);
            }
            Object topicSpan = null, nickSpan = null;
            int start;

            if (!TextUtils.isEmpty(topicTitle)) {
                if (s.toString().contains("#" + topicTitle)) {
                    start = s.toString().indexOf("#" + topicTitle);
                    topicSpan = new ForegroundColorSpan(StringUtils.getColor(R.color.color_fe2c55));
                    // indexOf colours only the first occurrence, so in "#a and #a" only the first
                    // tag is coloured.
                    s.setSpan(topicSpan, start, start + ("#" + topicTitle).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }
            if (!TextUtils.isEmpty(nickName)) {
                if (s.toString().contains("@" + nickName)) {
                    start = s.toString().indexOf("@" + nickName);
                    nickSpan = new ForegroundColorSpan(StringUtils.getColor(R.color.color_0086ff));
                    s.setSpan(nickSpan, start, start + ("@" + nickName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            editText.addTextChangedListener(watcher);
        }

    }


}
