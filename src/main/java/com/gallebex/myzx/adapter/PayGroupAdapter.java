/*
 * Lists order groups for payment, one row per group, where each group is a list of PayBean items.
 * A row takes the store name and image from the group's first bean. It then fills its nested
 * RecyclerView with a fresh PayGoodsAdapter that hides the total text, using a layout manager that
 * cannot scroll vertically.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.PayBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;

import java.util.List;

/**
 * 支付
 */
public class PayGroupAdapter extends RecyclerView.Adapter {


    private final Context context;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * The outer list has one entry per row; each inner list holds the beans shown in that row's
     * nested list.
     */
    private List<List<PayBean>> groups;

    public PayGroupAdapter(Context mContext, OnItemClickListener mMyOnClickListener) {
        this.context = mContext;
        this.listener = mMyOnClickListener;
        this.inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        if (groups == null || groups.isEmpty()) {
            return 0;
        }

        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        if (viewHolder instanceof StoreViewHolder) {
            StoreViewHolder holder = (StoreViewHolder) viewHolder;
            // Each group must hold at least one bean, since the store name and image come from
            // index 0 and an empty group throws.
            final List<PayBean> lists = groups.get(position);
            holder.storeName.setText(lists.get(0).getCompany());
            ImageLoader.getInstance().loadImage(holder.storeImage, lists.get(0).getCompany_thumb(), R.mipmap.headimg);


            // A new nested adapter with a listener that does nothing is built on every bind, and
            // false hides the total text and divider in its rows.
            PayGoodsAdapter adapter = new PayGoodsAdapter(context, new OnItemClickListener() {
                @Override
                public void onViewClick(View v, Object event) {
                }
            }, false);

            // 禁止嵌套列表自身滚动
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            // The manager and adapter are replaced on each bind, so a recycled holder shows only
            // this group's goods.
            holder.goodsList.setLayoutManager(manager);
            holder.goodsList.setAdapter(adapter);
            adapter.setList(lists);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new StoreViewHolder(inflater.inflate(R.layout.item_comfirm_order, viewGroup, false));
    }

    /**
     * Replaces the groups and redraws every row, which rebuilds every nested list.
     */
    public void setList(List<List<PayBean>> list) {
        this.groups = list;
        notifyDataSetChanged();
    }

    protected static class StoreViewHolder extends RecyclerView.ViewHolder {

        TextView storeName;
        ImageView storeImage;
        RecyclerView goodsList;

        public StoreViewHolder(View itemView) {
            super(itemView);
            storeImage = itemView.findViewById(R.id.store_iv);
            storeName = itemView.findViewById(R.id.store_name);
            goodsList = itemView.findViewById(R.id.good_rv);
        }
    }

}
