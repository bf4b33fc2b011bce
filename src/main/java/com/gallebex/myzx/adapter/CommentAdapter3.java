/*
 * Lists comments left on the user's works; each row shows the commenter's avatar and name, the
 * comment text, its time, and the cover of the commented work. Unlike the sibling adapters,
 * setData here forwards a divider height chosen by the caller to the HeaderFooterAdapter base. The
 * whole row is the only tap target, and it hands the bean itself to the listener.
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
import com.gallebex.myzx.bean.CommentMeBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 评论我的：评论人、评论内容、时间和被评论作品的封面
 */
public class CommentAdapter3 extends HeaderFooterAdapter<CommentMeBean> {
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Null until setData; getItemSize reports zero rows until then.
     */
    private List<CommentMeBean> comments;

    public CommentAdapter3(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ReceiveViewHolder(inflater.inflate(R.layout.item_receive, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CommentMeBean comment = comments.get(position);
        ReceiveViewHolder holder = (ReceiveViewHolder) viewHolder;
        ImageLoader.getInstance().loadAvatar(holder.headImage, comment.getHead_img(), R.mipmap.headimg);
        ImageLoader.getInstance().loadImage(holder.coverImage, comment.getPhoto_cover(), 0);
        holder.nameText.setText(comment.getNickname());
        holder.contentText.setText(comment.getContent());
        holder.timeText.setText(comment.getTime_tran());
        // The payload is the bean rather than the index, so the listener does not need access to
        // this list.
        ViewClickUtils.setOnClick(holder.rootLayout, listener, comment);
    }

    @Override
    public int getItemSize() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * The list goes to the base class first, then to the field, and only then is the adapter
     * notified, so the base class and bindItemViewHolder read the same list.
     */
    public void setData(List<CommentMeBean> list, boolean isMore, boolean showHead, boolean showFoot, int dividerHeight) {
        super.setData(list, showHead, showFoot, dividerHeight);
        comments = list;
        notifyDataSetChanged();
    }

    static class ReceiveViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView headImage;
        ImageView coverImage;
        TextView nameText;
        TextView contentText;
        TextView timeText;

        /**
         * Each child view is looked up once, when the row is inflated.
         */
        ReceiveViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            headImage = itemView.findViewById(R.id.head_iv);
            coverImage = itemView.findViewById(R.id.cover_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            contentText = itemView.findViewById(R.id.content_tv);
            timeText = itemView.findViewById(R.id.time_tv);
        }
    }
}
