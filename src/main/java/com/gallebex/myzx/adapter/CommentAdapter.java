/*
 * Binds trend comments into rows with an avatar, a name, a time, the text, a like counter, a reply
 * counter and up to three image thumbnails. setData feeds both the HeaderFooterAdapter base and
 * the comments field. For each row with attachments, bindItemViewHolder builds a fresh
 * ImageGridAdapter and wraps its clicks, so the shared listener learns both the image index and
 * the comment index. isDetail only decides whether the reply counter can appear.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.TrendComment;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.ui.widget.NoScrollGridLayoutManager;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Comments of a trend (isDetail: the replies of one comment, without a reply count). Clicks on the
 * row, its like count, its text and its reply count carry the position; a tap on one of its images
 * carries "imageIndex|commentIndex".
 */
public class CommentAdapter extends HeaderFooterAdapter<TrendComment> {
    private final Context context;
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private final boolean isDetail;
    /**
     * Null before setData; getItemSize reports zero rows until then.
     */
    private List<TrendComment> comments;

    public CommentAdapter(Context context, OnItemClickListener listener, boolean isDetail) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.isDetail = isDetail;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<TrendComment> list, boolean isMore, boolean showHead, boolean showFoot) {
        super.setData(list, showHead, showFoot, 0);
        comments = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemSize() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new CommentViewHolder(inflater.inflate(R.layout.item_trend_comment, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        TrendComment comment = comments.get(position);
        ImageLoader.getInstance().loadImage(viewHolder.headImage, comment.getHead_img(), R.mipmap.headimg);
        viewHolder.nameText.setText(comment.getNickname());
        viewHolder.timeText.setText(comment.getTime_tran());
        viewHolder.contentText.setText(comment.getContent());
        viewHolder.likeText.setText(String.valueOf(comment.getComment_like_count()));
        // The drawable to the left of the like count marks whether the viewer liked the comment;
        // any value other than 1 gets the normal icon.
        viewHolder.likeText.setCompoundDrawablesWithIntrinsicBounds(comment.getIs_comment_like_count() == 1
                ? R.mipmap.trend_like_pressed : R.mipmap.trend_like_normal, 0, 0, 0);
        // Hidden in detail mode and when there are no replies; the text is still set either way.
        viewHolder.numText.setVisibility(isDetail || comment.getReply_count() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.numText.setText(comment.getReply_count() + "条回复");
        // A null or empty annex hides the grid, so a recycled row does not keep showing the
        // previous comment's images.
        if (TextUtils.isEmpty(comment.getAnnex())) {
            viewHolder.photoList.setVisibility(View.GONE);
        } else {
            // The annex is a bar-separated list of image addresses; the bar is escaped because
            // split takes a regex.
            List<String> images = Arrays.asList(comment.getAnnex().split("\\|"));
            viewHolder.photoList.setVisibility(View.VISIBLE);
            // A new layout manager and a new adapter are created on every bind.
            viewHolder.photoList.setLayoutManager(new NoScrollGridLayoutManager(context, 3));
            ImageGridAdapter imageAdapter = new ImageGridAdapter(context, new OnItemClickListener() {
                @Override
                public void onViewClick(View view, Object index) {
                    // Re-tags the clicked image with the comment index; for example, image 1 of
                    // comment 4 reaches the listener as "1|4".
                    listener.onViewClick(view, index + "|" + position);
                }
            }, 3, 3, 65, true, true, images.size() - 3);
            imageAdapter.setShowType(comment.getType() != 0);
            viewHolder.photoList.setAdapter(imageAdapter);
            // At most the first three addresses are passed on; subList returns a view over the
            // split result.
            imageAdapter.setData(images.size() > 3 ? images.subList(0, 3) : images, true);
        }
        // All four views send the row index, so the listener tells them apart by the clicked view.
        ViewClickUtils.setOnClick(viewHolder.rootLayout, listener, position);
        ViewClickUtils.setOnClick(viewHolder.likeText, listener, position);
        ViewClickUtils.setOnClick(viewHolder.contentText, listener, position);
        ViewClickUtils.setOnClick(viewHolder.numText, listener, position);
    }

    protected static class CommentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView likeText;
        TextView numText;
        RecyclerView photoList;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            headImage = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            contentText = itemView.findViewById(R.id.content_tv);
            likeText = itemView.findViewById(R.id.like_num);
            numText = itemView.findViewById(R.id.num_tv);
            photoList = itemView.findViewById(R.id.photo_rv);
        }
    }
}
