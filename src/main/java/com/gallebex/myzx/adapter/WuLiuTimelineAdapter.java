/*
 * Draws logistics records as a timeline in the item rows of a HeaderFooterAdapter. Each row is an
 * ItemWuLiuTimeLine view that takes a node image, a content text with its color, and a date. The
 * first record gets its own node and color, and the rest share another.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.WuLiuInfo;
import com.gallebex.myzx.ui.view.ItemWuLiuTimeLine;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;

import java.util.List;

/**
 * 物流详情适配器
 */
public class WuLiuTimelineAdapter extends HeaderFooterAdapter<WuLiuInfo.DataBean> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<WuLiuInfo.DataBean> dataList;


    public WuLiuTimelineAdapter(Context mContext) {
        super(mContext);
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        WuLiuInfo.DataBean data = dataList.get(position);

        TimelineViewHolder holder = (TimelineViewHolder) viewHolder;

        // Only index 0 uses list_refund_node1 and color_f91535. Every bind sets both the node and
        // the color, so a recycled row never keeps the first row's look.
        if (position == 0) {
            holder.timeLine.setNodeIv(R.drawable.list_refund_node1);
            holder.timeLine.setContentTv(data.getContext(), R.color.color_f91535);
        } else {
            holder.timeLine.setNodeIv(R.drawable.list_refund_node);
            holder.timeLine.setContentTv(data.getContext(), R.color.color_888888);
        }

        holder.timeLine.setDateTv(data.getTime());


    }

    @Override
    public int getItemSize() {
        if (dataList != null && dataList.size() > 0)
            return dataList.size();
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {

        return new TimelineViewHolder(inflater.inflate(R.layout.item_wuliu_timeline, viewGroup, false));
    }

    /**
     * Unlike the other detail adapters there is no isMore flag, and each call refreshes all rows.
     */
    public void setData(List<WuLiuInfo.DataBean> mDataList, boolean isShowHead, boolean isShowFoot) {
        super.setData(mDataList, isShowHead, isShowFoot, 0);
        this.dataList = mDataList;

        notifyDataSetChanged();
    }

    protected static class TimelineViewHolder extends RecyclerView.ViewHolder {
        ItemWuLiuTimeLine timeLine;

        public TimelineViewHolder(View itemView) {
            super(itemView);

            // The inflated root of item_wuliu_timeline must itself be an ItemWuLiuTimeLine, or
            // this cast throws ClassCastException.
            timeLine = (ItemWuLiuTimeLine) itemView;

        }
    }


}
