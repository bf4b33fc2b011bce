/*
 * Shows a product's detail photos as fixed-size square thumbnails. The constructor derives one
 * thumbnail edge from the screen width, the divider count, the side margin and the number of
 * columns. onBindViewHolder applies that square size with a 7dp right gap and loads only the first
 * address of each photo's "|"-separated string. The row layout also holds a remove icon and an add
 * label, which this adapter hides on every bind. Taps report the adapter position rather than the
 * bean.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.GoodsDetail;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 功能：商品详情图片展示，每项取图片地址中"|"前的第一张
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private OnItemClickListener clickListener;
    private final LayoutInflater inflater;
    private int itemSize;
    private List<GoodsDetail.ShowPhotoBean> photos;

    public PhotoAdapter(Context mContext, OnItemClickListener MyOnClickListenerWithView, int dividerNum, int num, int margin) {
        context = mContext;
        clickListener = MyOnClickListenerWithView;
        inflater = LayoutInflater.from(mContext);
        // Edge length in pixels is (screen width − 7dp per divider − margin dp on both sides) /
        // num, using integer division. At density 3 on a 1080px screen, with dividerNum 2, margin
        // 15 and num 3, this gives (1080 − 42 − 90) / 3 = 316. num must be non-zero, or the
        // division throws.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(7) * dividerNum - ScreenUtils.dp2px(margin) * 2) / num;
    }


    @Override
    public int getItemCount() {
        if (photos == null || photos.size() <= 0) {
            return 0;
        }
        return photos.size();

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        // A new square LayoutParams is built on each bind. The 7dp right margin matches the 7dp
        // per divider that the constructor subtracts.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        params.setMargins(0, 0, ScreenUtils.dp2px(7), 0);
        photoHolder.photoImage.setScaleType(ImageView.ScaleType.CENTER);
        photoHolder.photoImage.setLayoutParams(params);
        photoHolder.photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        photoHolder.cancelImage.setVisibility(View.GONE);
        photoHolder.addText.setVisibility(View.GONE);
        // Clears whatever image a recycled holder was showing before the new load is requested.
        photoHolder.photoImage.setImageResource(0);
        // split takes a regex, so the pipe is escaped. "a.jpg|b.jpg" loads "a.jpg", and a string
        // with no pipe is used whole.
        ImageLoader.getInstance().loadRounded(photoHolder.photoImage, photos.get(position).getPhoto().split("\\|")[0], 7);
        // The payload is the position, so the listener must read the photo from its own copy of
        // the list.
        ViewClickUtils.setOnClick(photoHolder.photoImage, clickListener, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoAdapter.PhotoViewHolder(inflater.inflate(R.layout.item_perfect_userinfo, viewGroup, false));

    }


    public void setList(List<GoodsDetail.ShowPhotoBean> list) {
        this.photos = list;
        notifyDataSetChanged();
    }


    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage, cancelImage;
        TextView addText;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.public_image_view);
            cancelImage = itemView.findViewById(R.id.public_image_view_cancel);
            addText = itemView.findViewById(R.id.public_image_view_add);
        }
    }

}
