/*
 * Lays out a list of image urls as square tiles of one size. That size is worked out once from the
 * screen width, the divider count, the left margin and the column count. setData swaps the list
 * and notifies only when asked. setShowType only stores a flag that is read at the next bind, so
 * it has to come before setData(..., true) or a notify to show. Each bind sizes the tile, loads it
 * rounded or plain, and decides whether the count and play overlays appear.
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
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Square thumbnails of a post's or comment's images; a tap gives the listener the image view and
 * its position. With showCount the last tile shows "+moreCount" for the images left out, and
 * setShowType(true) marks the tiles as video.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private final int itemSize;
    private final boolean round;
    private final boolean showCount;
    private final int moreCount;
    private boolean isVideo;
    private List<String> images;

    /**
     * dividerNum gaps of 7dp and leftMargin dp are subtracted, then the rest is split over num
     * columns. For example, TrendAdapter passes 3, 3, 30: on a 1080px screen at density 3 that is
     * (1080 - 63 - 90) / 3 = 309px.
     */
    public ImageGridAdapter(Context context, OnItemClickListener listener, int dividerNum, int num, int leftMargin,
                            boolean round, boolean showCount, int moreCount) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.round = round;
        this.showCount = showCount;
        this.moreCount = moreCount;
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(7) * dividerNum - ScreenUtils.dp2px(leftMargin)) / num;
    }

    /**
     * With refresh false the list is only stored, and the caller must notify for it to show.
     */
    public void setData(List<String> list, boolean refresh) {
        images = list;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void setShowType(boolean isVideo) {
        this.isVideo = isVideo;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_image_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Fresh params on every bind. The 7dp right and bottom margins match the 7dp per divider
        // taken off in itemSize.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        params.rightMargin = ScreenUtils.dp2px(7);
        params.bottomMargin = ScreenUtils.dp2px(7);
        viewHolder.imageView.setLayoutParams(params);
        if (round) {
            // The rounded path gets no error image, while the plain path falls back to
            // trend_error.
            ImageLoader.getInstance().loadRounded(viewHolder.imageView, images.get(position), 7);
        } else {
            ImageLoader.getInstance().loadImage(viewHolder.imageView, images.get(position), R.mipmap.trend_error);
        }
        // Only the last tile, and only when images were left out. moreCount of zero or less hides
        // the badge; TrendAdapter passes size - 3, which is -1 for two photos. With five photos of
        // which three are shown, moreCount is 2 and the third tile reads "+2".
        boolean countShown = showCount && moreCount > 0 && position == images.size() - 1;
        viewHolder.countView.setVisibility(countShown ? View.VISIBLE : View.GONE);
        // The text is set even when the badge is hidden, so a recycled tile always carries the
        // current count.
        viewHolder.countView.setText("+" + moreCount);
        viewHolder.playView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // The payload is the adapter position, boxed as an Integer.
        ViewClickUtils.setOnClick(viewHolder.imageView, listener, position);
    }

    protected static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView countView;
        ImageView playView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.public_image_view);
            countView = itemView.findViewById(R.id.image_grid_count_tv);
            playView = itemView.findViewById(R.id.image_grid_play_iv);
        }
    }
}
