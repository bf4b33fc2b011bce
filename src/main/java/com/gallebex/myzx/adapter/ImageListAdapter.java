/*
 * Shows a list of image URLs as square cells whose side is derived from the screen width. When
 * totalCount exceeds six, the sixth cell carries a "+n" overlay for the images beyond six, until
 * that overlay is tapped. Taps on an image or on the overlay report the cell's position to the
 * listener. The first overlay tap also sets expanded, which hides the overlay on later binds.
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
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Held by reference; getItemCount uses its size, while totalCount only drives the overlay.
     */
    private ArrayList<String> images;
    /**
     * Set only by an overlay tap and never cleared, including by setData, so once tapped the
     * overlay stays hidden for later data too.
     */
    private boolean expanded = false;//是否展开显示
    private boolean round = false;
    private OnItemClickListener listener;
    /**
     * This can be larger than images.size(), since it is passed separately to setData.
     */
    private int totalCount;
    private final Context context;
    private int itemSize;

    public ImageListAdapter(Context context,int dividerNum,int num,int leftMargin,boolean round) {
        this.context = context;
        this.round = round;
        inflater = LayoutInflater.from(context);
        // Screen width minus dividerNum 7-dp gaps and the left margin, split into num columns with
        // integer division. For example, if dp2px(7.0F) is 21 and dp2px(30) is 90, then 1080 px, 3
        // gaps, a 30-dp margin and 4 columns give (1080 - 63 - 90) / 4 = 231.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(7.0F)*dividerNum -  ScreenUtils.dp2px(leftMargin))/num;
    }

    public void setData(ArrayList<String> list, int count) {
        images = list;
        totalCount = count;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener myOnClickListener) {
        listener = myOnClickListener;
    }

    @Override
    public int getItemCount() {
        if (images != null && images.size() > 0) return images.size();
        else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // The overlay background is applied again on every bind, so reused holders always carry
        // it.
        ShapeUtils.setShape(viewHolder.countView, 0.0F, 0, 7, R.color.color_50000000);

        // Each bind sets a fresh itemSize square with 7-dp right and bottom margins, replacing
        // whatever the layout inflated.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize,itemSize);
        params.rightMargin = ScreenUtils.dp2px(7.0F);
        params.bottomMargin = ScreenUtils.dp2px(7.0F);
        viewHolder.imageView.setLayoutParams(params);
        // The round flag from the constructor picks between a rounded load and a corner load with
        // a placeholder color.
        if (round) {
            ImageLoader.getInstance().loadRounded(viewHolder.imageView, images.get(position), 7);
        } else {
            ImageLoader.getInstance().loadWithCorners(viewHolder.imageView, images.get(position), 0,0,0,0,7,R.color.color_e6e6e6);
        }

        if (totalCount > 6) {//只显示6张
            if (position == 5 && !expanded) {//第6个 并且 没有展开时 显示num
                viewHolder.countView.setVisibility(View.VISIBLE);
                // For example, totalCount 10 puts "+4" on position 5.
                viewHolder.countView.setText("+" + (totalCount - 6));
            } else viewHolder.countView.setVisibility(View.GONE);
        } else viewHolder.countView.setVisibility(View.GONE);

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is reported; nothing happens while no
                // listener is set.
                if (listener != null) listener.onViewClick(v, position);
            }
        });
        viewHolder.countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // expanded is set only when a listener exists, and the overlay is hidden
                    // directly instead of through a rebind.
                    expanded = true;
                    viewHolder.countView.setVisibility(View.GONE);
                    listener.onViewClick(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_userdetail_img, parent, false));
    }

    protected static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView countView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_detail_iv);
            countView = itemView.findViewById(R.id.item_detail_tv);
        }
    }
}
