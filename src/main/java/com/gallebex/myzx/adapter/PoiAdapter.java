/*
 * Lists AMap search results as one tappable text line per PoiItem. setList stores the results and
 * redraws every row. Each bind formats the item's title and snippet through a string resource. A
 * tap sends the adapter position to the shared listener, which has to look the item up in its own
 * list.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.gallebex.myzx.R;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 功能：地点列表数据
 */
public class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private OnItemClickListener clickListener;
    private final LayoutInflater inflater;
    /**
     * Null until setList runs; getItemCount reports 0 until then, so no bind reads it.
     */
    private List<PoiItem> poiItems;


    public PoiAdapter(Context mContext, OnItemClickListener MyOnClickListenerWithView) {
        context = mContext;
        clickListener = MyOnClickListenerWithView;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        if (poiItems == null || poiItems.size() <= 0) {
            return 0;
        }
        return poiItems.size();

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PoiItem poiItem = poiItems.get(position);

        PoiViewHolder poiHolder = (PoiViewHolder) holder;
        // Title and snippet are passed in that order as format arguments for the string resource,
        // which sets the wording around them.
        poiHolder.addressText.setText(StringUtils.format(R.string.item_appointment_address, poiItem.getTitle(), poiItem.getSnippet()));
        ViewClickUtils.setOnClick(poiHolder.addressText, clickListener, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PoiAdapter.PoiViewHolder(inflater.inflate(R.layout.item_address, viewGroup, false));

    }


    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setList(List<PoiItem> list) {
        this.poiItems = list;
        notifyDataSetChanged();
    }


    protected static class PoiViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;

        public PoiViewHolder(View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.item_appointment_address);
        }
    }

}
