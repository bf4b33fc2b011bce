/*
 * Lists users with an avatar, nickname and age in a friend row layout. setList stores the list and
 * redraws all rows. Each bind resets the row's visibility, fills the texts and avatar, and wires a
 * tap on the row to the listener with the UserInfo bean.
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

/**
 * 功能：用户列表，显示头像、昵称和年龄
 */
public class UserInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private OnItemClickListener clickListener;
    private final LayoutInflater inflater;
    /**
     * Null until setList runs; getItemCount reports 0 until then.
     */
    private List<UserInfo> users;

    public UserInfoAdapter(Context mContext, OnItemClickListener myOnClickListener) {
        context = mContext;
        clickListener = myOnClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        if (users == null || users.size() <= 0) {
            return 0;
        }
        return users.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfo user = users.get(position);
        UserViewHolder userHolder = (UserViewHolder) holder;

        // Visibility is set on every bind so a recycled holder never keeps an earlier state. This
        // adapter hides the title and shows the row and its divider.
        userHolder.titleText.setVisibility(View.GONE);
        userHolder.rootLayout.setVisibility(View.VISIBLE);
        userHolder.divider.setVisibility(View.VISIBLE);
        userHolder.nameText.setText(user.getNickName());
        // Age is followed by the 岁 suffix; for example, 25 shows as "25岁".
        userHolder.ageText.setText(user.getAge() + "岁");
        ImageLoader.getInstance().loadAvatar(userHolder.headImage, user.getHeadImg(), R.mipmap.headimg);

        // A tap on the row passes the bean, so the listener needs no index lookup.
        ViewClickUtils.setOnClick(userHolder.rootLayout, clickListener, user);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new UserViewHolder(inflater.inflate(R.layout.item_friend, viewGroup, false));

    }


    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setList(List<UserInfo> list) {
        this.users = list;
        notifyDataSetChanged();
    }


    /**
     * Looks up the row layout's views once per inflation, so binding only sets their content.
     */
    protected static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, ageText, titleText, signText;
        ImageView headImage;
        RelativeLayout rootLayout;
        View divider;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_tv);
            ageText = itemView.findViewById(R.id.age_tv);
            titleText = itemView.findViewById(R.id.title);
            signText = itemView.findViewById(R.id.sign_tv);
            headImage = itemView.findViewById(R.id.head_iv);
            rootLayout = itemView.findViewById(R.id.rl);
            divider = itemView.findViewById(R.id.line);
        }
    }


}
