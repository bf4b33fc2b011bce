/*
 * Shows UserInfo entries as RecyclerView rows with an avatar, a nickname and an attention icon.
 * setList supplies the list and redraws every row, and a null list counts as empty. Each row's
 * layout is wired to the listener given at construction, with the UserInfo itself as the payload.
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
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private OnItemClickListener listener;
    private List<UserInfo> users;
    private final LayoutInflater inflater;

    public UserAdapter(Context mContext, OnItemClickListener myOnClickListener) {
        this.context = mContext;
        this.listener = myOnClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is never reached before
        // setList.
        if (users != null && users.size() > 0) {
            return users.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfo user = users.get(position);
        // The cast holds because onCreateViewHolder only creates UserViewHolder.
        UserViewHolder userHolder = (UserViewHolder) holder;
        // Only an attention value of exactly 1 shows the icon, and any other value hides it. Both
        // branches run, so a recycled row never keeps the previous user's icon.
        if (user.getIsAttention() == 1) {
            userHolder.attentionView.setVisibility(View.VISIBLE);
        } else {
            userHolder.attentionView.setVisibility(View.GONE);
        }
        userHolder.nicknameText.setText(user.getNickName());
        ImageLoader.getInstance().loadAvatar(userHolder.avatarView, user.getHeadImg(), R.mipmap.headimg);
        // Unlike position-based adapters, the click payload is the UserInfo object for this row.
        ViewClickUtils.setOnClick(userHolder.itemLayout, listener, user);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(inflater.inflate(R.layout.item_search_friend, parent, false));
    }

    public void setList(List<UserInfo> list) {
        // The caller's list is kept by reference; notifyDataSetChanged rebinds all rows.
        users = list;
        notifyDataSetChanged();
    }

    protected static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nicknameText;
        RelativeLayout itemLayout;
        ImageView attentionView;

        public UserViewHolder(View itemView) {
            super(itemView);
            nicknameText = itemView.findViewById(R.id.name_tv);
            avatarView = itemView.findViewById(R.id.head_iv);
            itemLayout = itemView.findViewById(R.id.rl);
            attentionView = itemView.findViewById(R.id.attention_iv);
        }
    }
}
