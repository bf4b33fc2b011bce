/*
 * Lists the user's orders from a list given through setList, one row per MyOrder. Each row shows
 * the company, a status label, the goods cover and name, a quantity line and the amount. Status
 * labels are read once at construction from the orderStatus string array and indexed by the
 * order's status. A tap on the row container passes the MyOrder to the listener.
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
import com.gallebex.myzx.bean.MyOrder;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * My orders: shop, status, goods and amount; a tapped row hands its MyOrder to the listener.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private final String[] statusNames;
    private List<MyOrder> orders;

    public MyOrderAdapter(Context context, OnItemClickListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Loaded once, so the labels follow the Context's resources at construction time.
        statusNames = context.getResources().getStringArray(R.array.orderStatus);
    }

    public void setList(List<MyOrder> list) {
        orders = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflater.inflate(R.layout.item_my_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        MyOrder order = orders.get(position);
        holder.storeName.setText(order.getCompany());
        // The status is used directly as an array index, so it must lie between 0 and length - 1.
        // With a three-entry array only 0, 1 and 2 are valid, and any other value throws
        // ArrayIndexOutOfBoundsException.
        holder.statusText.setText(statusNames[order.getStatus()]);
        // The headimg drawable serves as the fallback when the goods cover fails.
        ImageLoader.getInstance().loadImage(holder.goodImage, order.getCover_img(), R.mipmap.headimg);
        holder.nameText.setText(order.getGoods_name());
        holder.numText.setText("数量：" + order.getNumber());
        // The amount is formatted by PriceUtils and shown after a "¥" sign.
        holder.moneyText.setText("¥" + PriceUtils.formatPrice(order.getAmount()));
        // The payload is the MyOrder itself, not its position.
        ViewClickUtils.setOnClick(holder.rootLayout, listener, order);
    }

    protected static class OrderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView storeName;
        TextView statusText;
        ImageView goodImage;
        TextView nameText;
        TextView numText;
        TextView moneyText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            storeName = itemView.findViewById(R.id.store_name);
            statusText = itemView.findViewById(R.id.status_tv);
            goodImage = itemView.findViewById(R.id.good_iv);
            nameText = itemView.findViewById(R.id.good_name_tv);
            numText = itemView.findViewById(R.id.num_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
        }
    }
}
