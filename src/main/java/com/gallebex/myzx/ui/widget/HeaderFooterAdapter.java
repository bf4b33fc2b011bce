/*
 * Abstract RecyclerView adapter that places an optional header row at position 0 and an optional
 * footer row at the end, around rows that a subclass supplies. getItemCount adds one row for a
 * non-null headerView and one for showFoot to getItemSize. getItemViewType maps positions back to
 * header, footer or item, and onCreateViewHolder then builds the matching holder, falling back to
 * a default footer layout. Subclasses provide getItemSize, onCreateItemViewHolder and
 * bindItemViewHolder. setData only stores its arguments and calls no notify method, so the caller
 * must refresh the list.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.util.ScreenUtils;

import java.util.List;

/**
 * 描述:放脚布局RecyclerView添加头脚适配器
 */

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_ITEM = 2;
    private List<T> items;

    private View headerView;
    private View footerView;
    private boolean showFoot;
    private boolean showHead = true;
    private Context context;
    /**
     * Read only when building the default footer, where it shrinks that footer's height.
     */
    private int dividerHeight;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The footer row is counted by showFoot, not by the view, so a non-null view only changes
     * that row when it is shown.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        if (footerView != null && showFoot) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announces a new row at 0; getItemCount already includes it because headerView is now
        // non-null.
        if (headerView != null) {
            notifyItemInserted(0);
        }
    }

    public abstract @NonNull
    RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent);

    @Override
    public int getItemCount() {
        // For example, 10 items with both a header and a footer give 12 rows: the header at 0 and
        // the footer at 11.
        if (headerView == null && !showFoot) {
            return getItemSize();
        } else if (headerView == null && showFoot) {
            return getItemSize() + 1;
        } else if (headerView != null && !showFoot) {
            return getItemSize() + 1;
        } else {
            return getItemSize()  + 2;
        }
    }

    public abstract int getItemSize();

    @Override
    public int getItemViewType(int position) {
        // 增加了Header所以position为0的是Header
        if (headerView == null && !showFoot) {
            return TYPE_ITEM;
        }
        if (position == 0 && showHead && headerView != null) {
            return TYPE_HEADER;
        }
        // 最后一个position是Footer
        if (position == getItemCount() - 1 && this.showFoot) {
            return TYPE_FOOTER;
        }
        // 不是Header也不是Footer，那就是Item~
        return TYPE_ITEM;
    }

    public void setData(List<T> items, boolean showHead, boolean showFoot, int dividerHeight) {
        this.items = items;
        this.showHead = showHead;
        this.showFoot = showFoot;
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = this.getItemViewType(position);
        if (itemViewType == TYPE_ITEM) {
            // The adapter position is passed unchanged, so with a header at 0 the first item
            // arrives as 1.
            this.bindItemViewHolder(holder, position);
        } else if (itemViewType == TYPE_HEADER) {

        }
    }

    public abstract void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same headerView instance is wrapped each time this view type is created.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        if (showFoot && viewType == TYPE_FOOTER) {
            if (footerView != null) {
                return new FooterViewHolder(footerView);
            }
            // Inflated with a null root, so the layout's own root layout params are dropped and
            // are set below instead.
            View itemView = LayoutInflater.from(context).inflate(R.layout.public_bottom_no_more, null);
            // Height is 50 minus twice dividerHeight before dp2px; for example, dividerHeight 5
            // gives dp2px(40).
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ScreenUtils.dp2px(50 - dividerHeight * 2));

            itemView.setLayoutParams(params);
            return new FooterViewHolder(itemView);
        }
        return onCreateItemViewHolder(parent);
    }

    protected static class HeaderViewHolder extends
            RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    protected static class FooterViewHolder extends
            RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

    }
}
