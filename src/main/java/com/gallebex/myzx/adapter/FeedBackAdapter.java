/*
 * Shows the user's feedback entries in a header/footer list, each row with its time, content, an
 * optional reply and a horizontal strip of photos. setData hands the list to HeaderFooterAdapter
 * and also keeps its own reference, which getItemSize and bindItemViewHolder read. Every bind
 * builds a fresh PhotoAdapter over the photo field split on "|". That inner adapter reports taps
 * through the outer listener with the photo index and the row index joined.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.FeedBack;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 我的反馈：内容、时间、回复和一排图片；点击图片回调 "图片序号|反馈序号"，图片以地址为共享元素名
 */
public class FeedBackAdapter extends HeaderFooterAdapter<FeedBack> {
    /**
     * Kept so each FeedBackViewHolder can build its horizontal LayoutManager; the holder reads it
     * from the outer instance, which is why that class is not static.
     */
    private final Context context;
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private List<FeedBack> feedBacks;

    public FeedBackAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new FeedBackViewHolder(inflater.inflate(R.layout.item_feedback, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FeedBack feedBack = feedBacks.get(position);
        FeedBackViewHolder holder = (FeedBackViewHolder) viewHolder;
        holder.timeText.setText(feedBack.getAdd_time());
        holder.contentText.setText(feedBack.getContent());
        holder.replyText.setText(feedBack.getReply());
        // TextUtils.isEmpty is true for null as well as "", so a missing reply hides the view
        // instead of leaving a blank line.
        holder.replyText.setVisibility(TextUtils.isEmpty(feedBack.getReply()) ? View.GONE : View.VISIBLE);
        // A null or empty field gives zero tiles. Otherwise "a|b" yields two urls, and a trailing
        // pipe as in "a|b|" still yields two, because split drops trailing empty strings. The pipe
        // is escaped because split takes a regex.
        String[] photos = TextUtils.isEmpty(feedBack.getPhoto()) ? new String[0] : feedBack.getPhoto().split("\\|");
        // A new adapter on every bind, so a recycled row never keeps the previous entry's photos,
        // and each photo tile captures this row's position for its click payload.
        holder.photoList.setAdapter(new PhotoAdapter(photos, position));
    }

    @Override
    public int getItemSize() {
        return feedBacks == null ? 0 : feedBacks.size();
    }

    public void setData(List<FeedBack> list, boolean isMore, boolean showHead, boolean showFoot) {
        super.setData(list, showHead, showFoot, 0);
        feedBacks = list;
        notifyDataSetChanged();
    }

    class FeedBackViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView contentText;
        TextView replyText;
        RecyclerView photoList;

        FeedBackViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_tv);
            contentText = itemView.findViewById(R.id.content_tv);
            replyText = itemView.findViewById(R.id.reply_tv);
            photoList = itemView.findViewById(R.id.photo_rv);
            // Set once per holder; only the adapter is swapped on each bind.
            photoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Inner, not static, so it can use the outer inflater and listener.
     */
    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] photos;
        private final int itemPosition;

        PhotoAdapter(String[] photos, int itemPosition) {
            this.photos = photos;
            this.itemPosition = itemPosition;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_feedback_photo, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView photo = holder.itemView.findViewById(R.id.photo_iv);
            ImageLoader.getInstance().loadImage(photo, photos[position], 0);
            // The url doubles as the transition name, so a shared-element transition can find this
            // view by its url. Two tiles with the same url share a name.
            ViewCompat.setTransitionName(photo, photos[position]);
            // For example, the second photo of the fourth feedback sends "1|3", so the listener
            // must split on "|" to recover both indexes.
            ViewClickUtils.setOnClick(photo, listener, position + "|" + itemPosition);
        }

        @Override
        public int getItemCount() {
            return photos.length;
        }
    }
}
