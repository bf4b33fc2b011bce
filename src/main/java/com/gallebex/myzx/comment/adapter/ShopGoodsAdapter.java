/*
 * Binds a list of ShopGoodsContainer sections to rows, and each row nests its own horizontal
 * RecyclerView driven by a GoodsAdapter2. One outer listener serves the whole screen. It is
 * attached to the title views directly through ViewClickUtils, and it reaches the nested row
 * through a wrapping listener that is set again on every bind. setData replaces the whole list and
 * redraws every row.
 */
package com.gallebex.myzx.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.GoodsAdapter2;
import com.gallebex.myzx.bean.ShopGoodsContainer;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Home sections: a title row (home_title_rl, home_more) over a horizontal row of its goods
 * (GoodsAdapter2). The title, "more" and the row's see_home_more report the section; a goods card
 * reports its ShopGoods.
 */
public class ShopGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Passed unchanged to every nested GoodsAdapter2 when its holder is created.
     */
    private final boolean isMine;
    /**
     * Null until setData is first called, so getItemCount reports zero rows until then.
     */
    private List<ShopGoodsContainer> containers;

    public ShopGoodsAdapter(Context context, OnItemClickListener listener, boolean isMine) {
        this.context = context;
        this.listener = listener;
        this.isMine = isMine;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list itself, not a copy, then redraws every row.
     */
    public void setData(List<ShopGoodsContainer> list, boolean isMore) {
        containers = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return containers == null ? 0 : containers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionViewHolder holder = new SectionViewHolder(inflater.inflate(R.layout.item_home_section, parent, false));
        // Each holder gets its own GoodsAdapter2 once, at creation. Binding later only swaps that
        // adapter's listener and data, so a recycled row reuses its adapter.
        holder.goodsAdapter = new GoodsAdapter2(context, listener, isMine);
        holder.goodsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.goodsView.setAdapter(holder.goodsAdapter);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder viewHolder = (SectionViewHolder) holder;
        final ShopGoodsContainer container = containers.get(position);
        viewHolder.titleText.setText(container.getTitle());
        ViewClickUtils.setOnClick(viewHolder.titleLayout, listener, container);
        ViewClickUtils.setOnClick(viewHolder.moreImage, listener, container);
        // Set again on every bind because the holder may have been recycled from another section;
        // the new closure captures this position's container.
        viewHolder.goodsAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onViewClick(View view, Object data) {
                // A tap on see_home_more inside the row becomes a section click carrying the
                // container, so the screen can treat it like home_more. Any other view passes
                // through with the nested adapter's own data.
                listener.onViewClick(view, view.getId() == R.id.see_home_more ? container : data);
            }
        });
        viewHolder.goodsAdapter.setData(container.getList(), false);
    }

    protected static class SectionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleLayout;
        TextView titleText;
        ImageView moreImage;
        RecyclerView goodsView;
        GoodsAdapter2 goodsAdapter;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.home_title_rl);
            titleText = itemView.findViewById(R.id.home_title);
            moreImage = itemView.findViewById(R.id.home_more);
            goodsView = itemView.findViewById(R.id.rv);
        }
    }
}
