/*
 * Binds VideoBean items into rows that each hold a list video view and a cover image. Before
 * loading a cover, the row picks the cover's scale type by comparing the RecyclerView's current
 * size with a fixed target size through VideoUtils. Taps on the video view go to the listener with
 * no item attached. setData swaps the list without notifying, so a caller must refresh the adapter
 * itself.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.VideoBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.listvideo.ListVideoView;
import com.gallebex.myzx.ui.widget.listvideo.VideoUtils;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list, so getItemCount works before setData is called.
     */
    private List<VideoBean> videos = new ArrayList<>();
    private OnItemClickListener listener;//回调监听

    public VideoAdapter(Context context, RecyclerView recyclerView,
                        OnItemClickListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Reads the RecyclerView's size when the row is bound, so before layout both values are 0. The
     * target pair is ((screen - 1 dp) / 2, screen - 1 dp); with dp2px(1.0F) at 3 on a 1080-px
     * screen that is (538, 1077).
     */
    private void applyScaleType(VideoViewHolder viewHolder, VideoBean videoEntity) {
        int videoWidth = recyclerView.getWidth();
        int videoHeight = recyclerView.getHeight();
        VideoUtils.ScaleType scaleType = VideoUtils.calculateScaleType(new Pair<>(videoWidth, videoHeight),
                new Pair<>((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(1.0F)) / 2, ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(1.0F)));

        // Any scale type other than these two leaves the reused cover view's previous setting in
        // place.
        if (scaleType == VideoUtils.ScaleType.CENTER_CROP) {
            viewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (scaleType == VideoUtils.ScaleType.FIT_CENTER) {
            viewHolder.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }


    /**
     * Swaps the reference only; no notify call is made here.
     */
    public void setData(List<VideoBean> newDataList) {
        this.videos = newDataList;
    }

    /**
     * The position must be within videos, since List.get throws otherwise.
     */
    public VideoBean getItem(int position) {
        return videos.get(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VideoBean videoEntity = videos.get(position);
        VideoViewHolder videoViewHolder= (VideoViewHolder) holder;
        applyScaleType(videoViewHolder, videoEntity);
        // The placeholder resource is 0.
        ImageLoader.getInstance().loadImage(videoViewHolder.coverImage, videoEntity.getPhoto(), 0);

        // The listener is attached without an item, unlike the other adapters.
        ViewClickUtils.setOnClick(videoViewHolder.videoView, listener);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ListVideoView videoView;
        public ImageView coverImage;


        public VideoViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            coverImage = itemView.findViewById(R.id.cover_image);
        }
    }
}
