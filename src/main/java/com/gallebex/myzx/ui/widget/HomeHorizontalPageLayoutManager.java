/*
 * Supplies the one method a RecyclerView.LayoutManager must implement and nothing more; without
 * onLayoutChildren it places no items.
 */
package com.gallebex.myzx.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only the type of a field in ShopHomeItemFragment that is never set; that grid is paged by
 * RecyclerViewPagerHelper.
 */
public class HomeHorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
