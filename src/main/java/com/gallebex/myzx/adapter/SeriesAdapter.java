/*
 * Shows series as tiles with an image and Chinese and English names, for a list handed in through
 * setList. It uses the item_home_xilie_new layout, whose brand_more view is always hidden here.
 * There is a single item type with no header or footer. A tap on the tile container passes the
 * XiLie to the listener.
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
import com.gallebex.myzx.bean.XiLie;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Series tiles of a brand's full list; a tap on child_rl reports the XiLie.
 */
public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * The caller's list is kept as is; null counts as empty in getItemCount.
     */
    private List<XiLie> list;

    public SeriesAdapter(Context context, OnItemClickListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<XiLie> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesViewHolder(inflater.inflate(R.layout.item_home_xilie_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeriesViewHolder viewHolder = (SeriesViewHolder) holder;
        XiLie xiLie = list.get(position);
        // Hidden on every bind, so no tile in this list ever shows the more view.
        viewHolder.moreImage.setVisibility(View.GONE);
        viewHolder.chinaNameView.setText(xiLie.getChina_name());
        viewHolder.englishNameView.setText(xiLie.getEnglish_name());
        // trend_error is the fallback when the series image fails to load.
        ImageLoader.getInstance().loadImage(viewHolder.childImage, xiLie.getImg_url(), R.mipmap.trend_error);
        // The payload is the XiLie itself, not its position.
        ViewClickUtils.setOnClick(viewHolder.childLayout, listener, xiLie);
    }

    protected static class SeriesViewHolder extends RecyclerView.ViewHolder {
        ImageView childImage;
        TextView chinaNameView;
        TextView englishNameView;
        RelativeLayout childLayout;
        ImageView moreImage;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            childImage = itemView.findViewById(R.id.child_iv);
            chinaNameView = itemView.findViewById(R.id.china_name);
            englishNameView = itemView.findViewById(R.id.english_name);
            childLayout = itemView.findViewById(R.id.child_rl);
            moreImage = itemView.findViewById(R.id.brand_more);
        }
    }
}
