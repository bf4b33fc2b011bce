/*
 * Binds the comments under a note into rows that show an avatar, a name, a time, the text, a like
 * counter and a reply counter. setCommentList passes the list to the HeaderFooterAdapter base with
 * no divider and also stores it in the comments field; the base class then drives the item count,
 * row creation and binding. These rows carry no images and have no detail mode, so only the reply
 * count decides whether the reply counter appears.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.ShowComment;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Comments under a note: the avatar, the like count and the reply count carry the position, the
 * text carries the comment.
 */
public class CommentAdapter4 extends HeaderFooterAdapter<ShowComment> {
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Null until setCommentList; getItemSize reports zero rows until then.
     */
    private List<ShowComment> comments;

    public CommentAdapter4(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Named differently from its siblings but works the same way: the base class gets the list
     * first, then the field is set, then the whole adapter refreshes.
     */
    public void setCommentList(List<ShowComment> list, boolean isMore, boolean showHead, boolean showFoot) {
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
        return new CommentViewHolder(inflater.inflate(R.layout.item_biji_comment, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        ShowComment comment = comments.get(position);
        ImageLoader.getInstance().loadImage(viewHolder.headImage, comment.getHead_img(), R.mipmap.headimg);
        viewHolder.nameText.setText(comment.getNickname());
        viewHolder.timeText.setText(comment.getTime_tran());
        viewHolder.contentText.setText(comment.getContent());
        viewHolder.praiseText.setText(String.valueOf(comment.getComment_like_count()));
        // Any value other than 1 shows the unliked icon.
        viewHolder.praiseText.setCompoundDrawablesWithIntrinsicBounds(comment.getIs_comment_like_count() == 1
                ? R.mipmap.trend_like_pressed : R.mipmap.trend_like_normal, 0, 0, 0);
        // A comment with zero replies hides the counter; the text is still set on every row.
        viewHolder.replyText.setVisibility(comment.getReply_count() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.replyText.setText(comment.getReply_count() + "条回复");
        // The payloads are mixed: the avatar, like and reply counters send the row index, while
        // the text sends the ShowComment, so the listener must check the payload type.
        ViewClickUtils.setOnClick(viewHolder.headImage, listener, position);
        ViewClickUtils.setOnClick(viewHolder.praiseText, listener, position);
        ViewClickUtils.setOnClick(viewHolder.contentText, listener, comment);
        ViewClickUtils.setOnClick(viewHolder.replyText, listener, position);
    }

    protected static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView praiseText;
        TextView replyText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.item_comment_head);
            nameText = itemView.findViewById(R.id.item_comment_name);
            timeText = itemView.findViewById(R.id.item_comment_time);
            contentText = itemView.findViewById(R.id.item_comment_content);
            praiseText = itemView.findViewById(R.id.item_comment_praise);
            replyText = itemView.findViewById(R.id.reply_num_tv);
        }
    }
}
