/*
 * Compose screen for a trend, with a text box, a horizontal strip of attached photos, and buttons
 * to add photos or mention a friend. Picked photos are compressed before they join images, and a
 * picked friend is inserted at the cursor as "@name ". publish() validates the input, then splits
 * images into files present on disk and other paths. It passes both to the overridable
 * publish(files, photos, content); the version here sends only the files and the text. The
 * activity registers with RxBus in initViews and unregisters in onDestroy, so picker results
 * arrive only while it is alive.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.models.Image;
import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ImageGridAdapter2;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.presenter.ReleasePresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.uitl.TUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes a trend: text, up to 9 photos from PhotoActivity (RxBus 68) and @friends from
 * AtFriendActivity (RxBus 66). Success posts RxBus 164 so the feed reloads.
 */
public class ReleaseTrendActivity extends BaseViewActivity {
    PublicTitle title;
    EditText contentEdit;
    RecyclerView photoList;
    TextView photoView;
    TextView atView;
    ImageGridAdapter2 photoAdapter;
    /**
     * Attached photos; every change here is followed by notifyDataSetChanged on photoAdapter so
     * the strip redraws.
     */
    List<TImage> images = new ArrayList<>();
    ReleasePresenter releasePresenter;
    String releaseTag = "ReleaseTag";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_trend;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        title = findViewById(R.id.public_title_fl);
        contentEdit = findViewById(R.id.release_edit);
        photoList = findViewById(R.id.photo_rv);
        photoView = findViewById(R.id.release_photo_tv);
        atView = findViewById(R.id.release_at_tv);
    }

    @Override
    public void initViews() {
        // Registered before any picker can be opened, so the 68 and 66 results reach photoSelect
        // and friend.
        RxBus.getDefault().register(this);
        releasePresenter = new ReleasePresenter(releaseTag, this);
        title.setTitleTv("发布动态");
        title.setRightText(0, "发布");
        photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new ImageGridAdapter2(this, this, 4, 3, 0, true);
        photoAdapter.setImages(images, true);
        photoList.setAdapter(photoAdapter);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(title.getLeftIv(), this);
        ViewClickUtils.setOnClick(title.getRightTv(), this);
        ViewClickUtils.setOnClick(photoView, this);
        ViewClickUtils.setOnClick(atView, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.public_title_right) {
            publish();
        } else if (id == R.id.release_photo_tv) {
            Intent intent = new Intent(this, PhotoActivity.class);
            // Passes the room left under 9: with 4 photos attached the picker allows 5; with 9 it
            // receives 0 and refuses every new pick.
            intent.putExtra("num", 9 - images.size());
            startActivity(intent);
        } else if (id == R.id.release_at_tv) {
            startActivity(new Intent(this, AtFriendActivity.class));
        } else if (id == R.id.public_image_view_cancel) {
            // data is the index of the cancelled photo; the (int) cast selects List.remove(int
            // index) rather than remove(Object).
            images.remove((int) data);
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void publish() {
        String content = contentEdit.getText().toString().trim();
        // Refused only when both the text and the photo list are empty; text alone or photos alone
        // is enough.
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            showToast("请输入内容或添加图片");
            return;
        }
        Map<String, File> files = new HashMap<>();
        StringBuilder photos = new StringBuilder();
        for (TImage image : images) {
            File file = new File(image.getCompressPath());
            if (file.exists()) {
                // Files found on disk are keyed image1, image2, ... in the order they are found,
                // so keys stay consecutive even when some paths are skipped.
                files.put("image" + (files.size() + 1), file);
            } else {
                // Paths with no file on disk are joined with "|": paths "a" then "b" give "a|b".
                photos.append(photos.length() == 0 ? "" : "|").append(image.getCompressPath());
            }
        }
        publish(files, photos.toString(), content);
    }

    /**
     * Override point for the real request. ReleaseXiuJiActivity replaces it to send the joined
     * paths and its goods data as well.
     */
    protected void publish(Map<String, File> files, String photos, String content) {
        releasePresenter.release(files, content);
    }

    @RxSubscribe(code = 68, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> selected) {
        // The longer screen side is used as the compression's pixel limit, alongside the size
        // limit 204800.
        int side = Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        CompressConfig config = new CompressConfig.Builder().setMaxSize(204800).setMaxPixel(side).enableReserveRaw(true).create();
        CompressImageImpl.of(this, config, TUtils.getTImagesWithImages(selected, TImage.FromType.OTHER), new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> compressed) {
                // Only a successful compression adds photos, and the compressed paths are what
                // publish() later checks on disk.
                images.addAll(compressed);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> compressed, String msg) {
                // On failure nothing is added, so the user has to pick again.
                showToast("图片有误，请重新选择");
            }
        }).compress();
    }

    @RxSubscribe(code = 66, observeOnThread = EventThread.MAIN)
    public void friend(UserInfo userInfo) {
        // Inserts at the cursor. getSelectionStart returns -1 when there is no cursor, so Math.max
        // puts the mention at the start instead.
        contentEdit.getText().insert(Math.max(contentEdit.getSelectionStart(), 0), "@" + userInfo.getNickName() + " ");
    }

    @Override
    public void showWarning(String tag) {
        showLoadingDialog(R.string.loading_hint, true);
    }

    @Override
    public void showMessage(String tag) {
        dismissLoadingDialog();
    }

    /**
     * Any reply that reaches showData counts as success: toast, post 164 so the feed reloads, then
     * close.
     */
    @Override
    public void showData(String tag, Object data) {
        showToast("发布成功");
        RxBus.getDefault().post(164, "");
        finish();
    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
