/*
 * Binds a list of SecondGoods into cells with a class name and an image. A tap on either the name
 * or the image passes that cell's item to the listener through ViewClickUtils. setList replaces
 * the list and refreshes every cell.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.SecondGoods;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

public class SecondGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Held by reference from setList, with no copy.
     */
    private List<SecondGoods> goodsList;

    public SecondGoodsAdapter(Context context, OnItemClickListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Null or empty gives zero cells.
        if (goodsList != null && goodsList.size() > 0) return goodsList.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder viewHolder = (TypeViewHolder) holder;
        SecondGoods goods = goodsList.get(position);
        viewHolder.nameView.setText(goods.getClass_name());
        // The color resource shows until the image loads.
        ImageLoader.getInstance().loadImage(viewHolder.imageView, goods.getImg_url(), R.color.color_dcdcdc);
        // The name and the image are wired with the same item, so both taps report the same goods.
        ViewClickUtils.setOnClick(viewHolder.nameView, listener, goods);
        ViewClickUtils.setOnClick(viewHolder.imageView, listener, goods);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(inflater.inflate(R.layout.type_tab, parent, false));
    }

    /**
     * Replaces the list and redraws all cells.
     */
    public void setList(List<SecondGoods> list) {
        goodsList = list;
        notifyDataSetChanged();
    }

    protected static class TypeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout brandLayout;
        ImageView imageView;
        TextView nameView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.iv);
            brandLayout=itemView.findViewById(R.id.home_brand_second);
        }
    }
}
