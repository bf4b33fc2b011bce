/*
 * Binds note comments into rows, or in detail mode the replies of one comment, and each row holds
 * a three-column grid of attached images. setData stores the list in both the HeaderFooterAdapter
 * base and the comments field. bindItemViewHolder fills the text fields and gives each row that
 * has attachments a fresh ImageAdapter. The holder and ImageAdapter are inner, non-static classes
 * because they read the outer context and listener, which is how grid clicks reach the same
 * listener as row clicks.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.ShowComment;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Comments of a note, or (detail) the replies of one comment. Row, content, like and reply-count
 * clicks pass the position; an image click passes "imageIndex|position".
 */
public class CommentAdapter2 extends HeaderFooterAdapter<ShowComment> {
    private final Context context;
    private final OnItemClickListener listener;
    private final boolean detail;
    /**
     * Null until setData; getItemSize reports zero rows until then.
     */
    private List<ShowComment> comments;

    public CommentAdapter2(Context context, OnItemClickListener listener, boolean detail) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.detail = detail;
    }

    public void setData(List<ShowComment> list, boolean isLoadMore, boolean showHead, boolean showFoot) {
        super.setData(list, showHead, showFoot, 0);
        this.comments = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemSize() {
        return comments == null ? 0 : comments.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        // Inflates through the stored context on each call, since no inflater is kept.
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment2, parent, false));
    }

    @Override
    public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        ShowComment comment = comments.get(position);
        ImageLoader.getInstance().loadAvatar(commentHolder.headImage, comment.getHead_img(), R.mipmap.headimg);
        commentHolder.nameText.setText(comment.getNickname());
        commentHolder.timeText.setText(comment.getTime_tran());
        commentHolder.contentText.setText(comment.getContent());
        commentHolder.likeText.setText(String.valueOf(comment.getComment_like_count()));
        commentHolder.likeText.setCompoundDrawablesWithIntrinsicBounds(comment.getIs_comment_like_count() == 1
                ? R.mipmap.comment_like_pressed : R.mipmap.comment_like_normal, 0, 0, 0);
        // Hidden in detail mode or when the comment has no replies; the text is set either way.
        commentHolder.replyText.setVisibility(detail || comment.getReply_count() == 0 ? View.GONE : View.VISIBLE);
        commentHolder.replyText.setText(comment.getReply_count() + "条回复");
        // A null or empty annex hides the grid, so a recycled row cannot keep the previous
        // comment's images.
        if (TextUtils.isEmpty(comment.getAnnex())) {
            commentHolder.photoRecycler.setVisibility(View.GONE);
        } else {
            commentHolder.photoRecycler.setVisibility(View.VISIBLE);
            // The annex is split on an escaped bar because split takes a regex. A new adapter
            // replaces the old one on every bind and carries this row's index for the click
            // payload.
            commentHolder.photoRecycler.setAdapter(new ImageAdapter(comment.getAnnex().split("\\|"), position));
        }
        // All four views send the row index; the listener tells them apart by the clicked view.
        ViewClickUtils.setOnClick(commentHolder.rootLayout, listener, position);
        ViewClickUtils.setOnClick(commentHolder.contentText, listener, position);
        ViewClickUtils.setOnClick(commentHolder.likeText, listener, position);
        ViewClickUtils.setOnClick(commentHolder.replyText, listener, position);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView likeText;
        TextView replyText;
        RecyclerView photoRecycler;

        CommentViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            headImage = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            contentText = itemView.findViewById(R.id.content_tv);
            likeText = itemView.findViewById(R.id.like_num);
            replyText = itemView.findViewById(R.id.num_tv);
            photoRecycler = itemView.findViewById(R.id.photo_rv);
            // Set once per inflated row; only the adapter changes when the row is bound again.
            photoRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }

    /**
     * The images of one comment; each sits in a frame directly inside the grid.
     */
    class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] photos;
        /**
         * The row index of the owning comment, used as the second half of each image's click
         * payload.
         */
        private final int commentPosition;

        ImageAdapter(String[] photos, int commentPosition) {
            this.photos = photos;
            this.commentPosition = commentPosition;
        }

        @Override
        public int getItemCount() {
            return photos.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
            // as a result, the image view is looked up again on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment2_photo, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = holder.itemView.findViewById(R.id.public_image_view);
            ImageLoader.getInstance().loadImage(imageView, photos[position], 0);
            // The image address doubles as the view's transition name, so two images with the same
            // address share one name.
            imageView.setTransitionName(photos[position]);
            // The payload is the image index followed by the comment index; for example, the
            // second image of comment 3 sends "1|3".
            ViewClickUtils.setOnClick(imageView, listener, position + "|" + commentPosition);
        }
    }
}
