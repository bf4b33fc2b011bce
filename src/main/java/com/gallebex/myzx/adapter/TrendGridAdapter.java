/*
 * Shows a ShowBean list as equal square image cells, three to a row, each image loaded from the
 * item's photo. setList replaces the list and redraws. Each cell's click reports the item itself.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

public class TrendGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder >{
    private Context context;
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    private List<ShowBean> list;
    private int itemSize;

    public TrendGridAdapter(Context mContext, OnItemClickListener MyOnClickListenerWithView) {
        this.context = mContext;
        this.listener = MyOnClickListenerWithView;
        inflater = LayoutInflater.from(context);

        // Side of each square cell: the screen width minus three 2dp gaps, split three ways.
        // Example: 1080px at density 3, where 2dp is 6px, gives (1080 - 18) / 3 = 354px.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(2.0F) * 3) / 3;
    }

    public void setListener(OnItemClickListener MyOnClickListenerWithView){
        this.listener = MyOnClickListenerWithView;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 cells, so onBindViewHolder never reads a null list.
        if(list == null || list.size() <= 0){
            return 0;
        }else {
            return list.size();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TrendViewHolder viewHolder = (TrendViewHolder) holder;
        ShowBean item = list.get(position);

        ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
        // Width and height are both set to itemSize, which keeps every cell square whatever the
        // photo's own proportions.
        layoutParams.width = layoutParams.height = itemSize;
        viewHolder.image.setLayoutParams(layoutParams);

        ImageLoader.getInstance().loadImage(viewHolder.image, item.getPhoto(), R.mipmap.trend_error);
        // The click is set on the image view and reports the ShowBean item rather than the
        // position.
        ViewClickUtils.setOnClick(viewHolder.image, listener, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrendViewHolder(inflater.inflate(R.layout.item_good_trend, parent, false));
    }

    /**
     * Swaps in the new list reference and redraws all cells; the list is not copied.
     */
    public void setList(List<ShowBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected static class TrendViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public TrendViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv);
        }
    }

}
