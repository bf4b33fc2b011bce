/*
 * Lets the user pick photos from the device gallery and hands the picks back to the screen that
 * opened it. It reads every external MediaStore image, newest first, into images and shows them in
 * a four-column grid of square cells. Tapping a cell flips that image's isSelected flag and adds
 * it to or removes it from selected; a new pick is refused once the cap is reached. Each cell
 * draws its check icon from the flag. The left title icon closes without posting anything, and the
 * right one posts selected before closing.
 */
package com.gallebex.myzx.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.models.Image;
import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "num" images of the phone's gallery; "完成" posts them on RxBus 68 and closes.
 */
public class PhotoActivity extends BaseActivity {
    PublicTitle publicTitle;
    RecyclerView recyclerView;
    /**
     * Every gallery image, in query order; grid positions and click data index into this list.
     */
    List<Image> images = new ArrayList<>();
    /**
     * Picks in tap order. These are the same Image objects held in images, so each one's
     * isSelected flag and its membership here change together.
     */
    ArrayList<Image> selected = new ArrayList<>();
    /**
     * Cap on picks, taken from the extra "num", or 9 when the extra is absent.
     */
    int num;

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        publicTitle = findViewById(R.id.public_title_fl);
        recyclerView = findViewById(R.id.photo_rv);
        publicTitle.setTitleTv(getString(R.string.select_photo));
        publicTitle.setRightText(0, "完成");
    }

    @Override
    public void initViews() {
        num = getIntent().getIntExtra("num", 9);
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        // Columns are requested as id, name, path in that order, which the getLong(0),
        // getString(1) and getString(2) reads below rely on.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor simply leaves the grid empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Every image starts unpicked, which the final false sets.
                images.add(new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2), false));
            }
            cursor.close();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new PhotoGridAdapter());
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(publicTitle.getLeftIv(), this);
        ViewClickUtils.setOnClick(publicTitle.getRightTv(), this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.public_title_left) {
            finish();
        } else if (view.getId() == R.id.public_title_right) {
            RxBus.getDefault().post(68, selected);
            finish();
        } else if (view.getId() == R.id.public_image_view) {
            // data is the adapter position that onBindViewHolder attached to the click.
            Image image = images.get((Integer) data);
            // Un-picking is always allowed; only a new pick past the cap is refused. For example,
            // with num 3 and three already picked, a fourth tap shows the toast and changes
            // nothing.
            if (!image.isSelected && selected.size() >= num) {
                ToastUtils.show("最多选择" + num + "张图片");
                return;
            }
            image.isSelected = !image.isSelected;
            if (image.isSelected) {
                selected.add(image);
            } else {
                selected.remove(image);
            }
            // Redraws only this cell, so its check icon follows the new flag without rebinding the
            // whole grid.
            recyclerView.getAdapter().notifyItemChanged((Integer) data);
        }
    }

    class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return images.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.item_photo_select, parent, false);
            // The cell height is a quarter of the screen width, so cells in the four-column grid
            // come out about square.
            itemView.getLayoutParams().height = ScreenUtils.getScreenWidth() / 4;
            // A bare anonymous holder is enough, because each bind looks its views up again.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = holder.itemView.findViewById(R.id.public_image_view);
            ImageView checkView = holder.itemView.findViewById(R.id.check_iv);
            ImageLoader.getInstance().loadImage(imageView, images.get(position).path, 0);
            checkView.setImageResource(images.get(position).isSelected ? R.mipmap.circle_friend_check : R.mipmap.car_normal);
            // The position is attached as click data, which onViewClick uses to index images.
            ViewClickUtils.setOnClick(imageView, PhotoActivity.this, position);
        }
    }
}
