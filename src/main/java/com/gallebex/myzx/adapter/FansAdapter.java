/*
 * Lists the user's followers with an avatar, a name and a follow-back button, reusing the row
 * layout and holder of AttentionUserAdapter. setData feeds the HeaderFooterAdapter base and the
 * fans field. bindItemViewHolder styles the button by whether the follow is mutual.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.FansBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 粉丝列表：已相互关注显示“相互关注”，否则“回粉”；点击行和按钮都带位置
 */
public class FansAdapter extends HeaderFooterAdapter<FansBean> {
    private final Context context;
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Null until setData; getItemSize reports zero rows until then.
     */
    private List<FansBean> fans;

    public FansAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new AttentionUserAdapter.AttentionViewHolder(inflater.inflate(R.layout.item_attention_user, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FansBean fan = fans.get(position);
        AttentionUserAdapter.AttentionViewHolder holder = (AttentionUserAdapter.AttentionViewHolder) viewHolder;
        holder.nameText.setText(fan.getNickname());
        ImageLoader.getInstance().loadAvatar(holder.avatar, fan.getHead_img(), R.mipmap.headimg);
        // Only is_mutual equal to 1 counts as mutual. Both branches set the text, the text color
        // and the background, so a recycled button never keeps the other state's look.
        if (fan.getIs_mutual() == 1) {
            holder.attentionText.setText("相互关注");
            holder.attentionText.setTextColor(context.getResources().getColor(R.color.color_959595));
            ShapeUtils.setShape(holder.attentionText, 1.0F, R.color.color_e5e5e5, 13, 0);
        } else {
            holder.attentionText.setText("回粉");
            holder.attentionText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            // Builds a left-to-right gradient background from the color resources passed.
            ShapeUtils.setGradientBackground(holder.attentionText, 0, 0, 13, 0, R.color.color_ffd224,
                    R.color.color_ffd224, R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);
        }
        // The row and the button both send the row index, so the listener tells them apart by the
        // clicked view.
        ViewClickUtils.setOnClick(holder.container, listener, position);
        ViewClickUtils.setOnClick(holder.attentionText, listener, position);
    }

    @Override
    public int getItemSize() {
        return fans == null ? 0 : fans.size();
    }

    public void setData(List<FansBean> list, boolean isMore, boolean showHead, boolean showFoot) {
        super.setData(list, showHead, showFoot, 0);
        fans = list;
        notifyDataSetChanged();
    }
}
