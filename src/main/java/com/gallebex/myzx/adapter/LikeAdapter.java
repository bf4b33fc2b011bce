/*
 * Lists the likes and favourites others gave the user's works, in a header/footer list. It reuses
 * CommentAdapter3.ReceiveViewHolder and the item_receive layout. setData passes the list and a
 * divider height to HeaderFooterAdapter and keeps its own reference for getItemSize and
 * bindItemViewHolder. A tap on a row passes that row's LikeMeBean to the listener.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.LikeMeBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 收到的赞：点赞（action 1）或收藏（action 2）的人、时间和作品封面
 */
public class LikeAdapter extends HeaderFooterAdapter<LikeMeBean> {
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private List<LikeMeBean> likes;

    public LikeAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // The holder comes from CommentAdapter3, so item_receive must contain every id that holder
        // looks up.
        return new CommentAdapter3.ReceiveViewHolder(inflater.inflate(R.layout.item_receive, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LikeMeBean like = likes.get(position);
        CommentAdapter3.ReceiveViewHolder holder = (CommentAdapter3.ReceiveViewHolder) viewHolder;
        ImageLoader.getInstance().loadAvatar(holder.headImage, like.getHead_img(), R.mipmap.headimg);
        ImageLoader.getInstance().loadImage(holder.coverImage, like.getPhoto_cover(), 0);
        holder.nameText.setText(like.getNickname());
        // Only action 2 picks the favourite text; every other value, 1 or anything else, shows the
        // like text.
        holder.contentText.setText(like.getAction() == 2 ? "收藏了你的作品" : "赞了你的作品");
        holder.timeText.setText(like.getTime_tran());
        // The payload is the LikeMeBean itself, not its position.
        ViewClickUtils.setOnClick(holder.rootLayout, listener, like);
    }

    @Override
    public int getItemSize() {
        return likes == null ? 0 : likes.size();
    }

    public void setData(List<LikeMeBean> list, boolean isMore, boolean showHead, boolean showFoot, int dividerHeight) {
        super.setData(list, showHead, showFoot, dividerHeight);
        likes = list;
        notifyDataSetChanged();
    }
}
