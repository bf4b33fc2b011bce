/*
 * Shows a selectable friend list on top of HeaderFooterAdapter, which calls bindItemViewHolder,
 * getItemSize and onCreateItemViewHolder for the friend rows. updateFriends hands the list and the
 * header/footer flags to the base class and keeps its own reference for binding. Each row shows a
 * nickname, an avatar, and a checked or unchecked icon taken from the bean's check flag. A tap
 * reports the position to the listener; the icon changes only after the bean's flag changes and
 * the row is rebound.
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
import com.gallebex.myzx.bean.Friend;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 功能：选择好友列表，选中的好友显示勾选图标
 */
public class SelectFriendAdapter extends HeaderFooterAdapter<Friend> {

    private final Context context;
    private OnItemClickListener clickListener;
    private final LayoutInflater inflater;
    /**
     * Set only by updateFriends; getItemSize treats null as zero friend rows.
     */
    private List<Friend> friends;

    public SelectFriendAdapter(Context mContext, OnItemClickListener myOnClickListener) {
        super(mContext);
        context = mContext;
        clickListener = myOnClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder friendHolder = (FriendViewHolder) holder;

        // position indexes friends directly, so it must already exclude any header row.
        Friend friend = friends.get(position);

        friendHolder.nameText.setText(friend.getNickname());
        ImageLoader.getInstance().loadAvatar(friendHolder.headImage, friend.getHead_img(), R.mipmap.headimg);

        // Both branches set the icon because holders are recycled; without that, a row could keep
        // a previous friend's checked state.
        if (friend.isCheck()) {
            friendHolder.checkImage.setImageResource(R.mipmap.circle_friend_check);
        } else {
            friendHolder.checkImage.setImageResource(R.mipmap.car_normal);
        }

        ViewClickUtils.setOnClick(friendHolder.rootLayout, clickListener, position);
    }

    @Override
    public int getItemSize() {
        if (friends == null || friends.size() <= 0) {
            return 0;
        }
        return friends.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new FriendViewHolder(inflater.inflate(R.layout.item_select_friend, viewGroup, false));
    }


    /**
     * The base class receives the list and flags first. This adapter's own reference is updated
     * next, and only then is the list redrawn, so bindItemViewHolder reads the same list the base
     * class was given.
     */
    public void updateFriends(List<Friend> list, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        super.setData(list,isShowHead,isShowFoot,0);
        this.friends = list;
        notifyDataSetChanged();
    }


    protected static class FriendViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        RelativeLayout rootLayout;
        ImageView checkImage;

        public FriendViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            headImage = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            checkImage = itemView.findViewById(R.id.check_iv);
        }
    }

}
