/*
 * Renders the list of followed users or of fans, one row per UserInfo, inside the
 * header/footer-aware base adapter. setList hands the list to the base class and keeps its own
 * reference, which getItemSize and bindItemViewHolder read. The constructor's isFans flag and each
 * user's is_mutual value together pick the follow button's label and style. Rows whose user id
 * matches the current user hide that button.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 关注用户列表
 */
public class AttentionUserAdapter extends HeaderFooterAdapter<UserInfo> {
    /**
     * Set only through setList and read by index when binding, so setList must run before rows can
     * be bound; while it is null getItemSize reports 0.
     */
    private List<UserInfo> userList;
    private OnItemClickListener listener;
    private final LayoutInflater inflater;
    private final Context context;
    private int headCount = 0;
    private int footCount = 0;
    /**
     * Fixed at construction; picks the fans labels ("相互关注" or "回粉") over the following labels
     * ("已关注" or "关注").
     */
    boolean isFans = false; //true为粉丝

    public AttentionUserAdapter(Context mContext, OnItemClickListener myOnClickListener, boolean isFans) {
        super(mContext);
        this.context = mContext;
        this.isFans = isFans;
        this.listener = myOnClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new AttentionViewHolder(inflater.inflate(R.layout.item_attention_user, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is used directly as an index into userList.
        UserInfo item = userList.get(position);
        AttentionViewHolder viewHolder = (AttentionViewHolder) holder;

        viewHolder.nameText.setText(item.getNickName());
        ImageLoader.getInstance().loadAvatar(viewHolder.avatar, item.getHeadImg(), R.mipmap.headimg);
        // The row and the follow button get the same listener and the same position.
        ViewClickUtils.setOnClick(viewHolder.container, listener, position);
        ViewClickUtils.setOnClick(viewHolder.attentionText, listener, position);
        // Both visibility branches are set because row views are recycled; setting only GONE would
        // leave the button hidden on a later row for another user.
        if (TextUtils.equals(AMTApplication.getCurrentUserId(), item.getUserId())) { //自己，隐藏关注按钮
            viewHolder.attentionText.setVisibility(View.GONE);
        } else {
            viewHolder.attentionText.setVisibility(View.VISIBLE);
        }

        // Every branch below sets text, colour and background together, so a recycled view never
        // keeps the previous user's style. Mutual users get grey text on a drawn outline; the rest
        // get white text on a left-to-right gradient.
        if (isFans) { //粉丝
            if (item.getIs_mutual() == 1) { //已相互关注
                viewHolder.attentionText.setText("相互关注");
                viewHolder.attentionText.setTextColor(context.getResources().getColor(R.color.color_959595));
                ShapeUtils.setShape(viewHolder.attentionText, 1.0F, R.color.color_e5e5e5, 13, 0);
            } else { //未关注
                viewHolder.attentionText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                viewHolder.attentionText.setText("回粉");
                ShapeUtils.setGradientBackground(viewHolder.attentionText, 0, 0, 13, 0, R.color.color_ffd224,
                        R.color.color_ffd224, R.color.color_ffb400,
                        GradientDrawable.Orientation.LEFT_RIGHT);
            }
        } else { //关注的
            if (item.getIs_mutual() == 1) { //已关注
                viewHolder.attentionText.setText("已关注");
                viewHolder.attentionText.setTextColor(context.getResources().getColor(R.color.color_959595));
                ShapeUtils.setShape(viewHolder.attentionText, 1.0F, R.color.color_e5e5e5, 13, 0);
            } else { //未关注
                viewHolder.attentionText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                viewHolder.attentionText.setText("关注");
                ShapeUtils.setGradientBackground(viewHolder.attentionText, 0, 0, 13, 0, R.color.color_ffd224,
                        R.color.color_ffd224, R.color.color_ffb400,
                        GradientDrawable.Orientation.LEFT_RIGHT);
            }
        }
    }

    @Override
    public int getItemSize() {
        // A null or empty list gives 0 rows, so binding never reaches a null list.
        if (userList == null || userList.size() <= 0) {
            return 0;
        } else {
            return userList.size();
        }
    }

    public void setList(List<UserInfo> list, boolean isMore, boolean showHead, boolean showFoot) {
        // The base class and this adapter receive the same list object, so the base adapter's data
        // and getItemSize count the same users.
        super.setData(list, showHead, showFoot, 0);
        userList = list;
        notifyDataSetChanged();
    }

    protected static class AttentionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView nameText; //昵称
        ImageView avatar; //头像
        TextView attentionText; //关注

        public AttentionViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.rl);
            nameText = itemView.findViewById(R.id.name_tv);
            avatar = itemView.findViewById(R.id.user_iv);
            attentionText = itemView.findViewById(R.id.attention_tv);
        }
    }

}
