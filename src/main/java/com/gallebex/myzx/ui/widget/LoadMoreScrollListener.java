package com.gallebex.myzx.ui.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fires onLoadMore when the list cannot scroll further down, and reports every scroll through
 * onScrollUpdated.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean loadMoreEnabled;

    public LoadMoreScrollListener(boolean isMoreLoad) {
        this.loadMoreEnabled = isMoreLoad;
    }

    /**
     * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
     *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
     */
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (!this.loadMoreEnabled) {
            return;
        }
        // This can fire again on each idle or drag state while the list stays at the bottom, so
        // onLoadMore must guard against duplicate loads. Only the vertical direction is checked.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // 无法继续向下滚动时加载更多
            if (!recyclerView.canScrollVertically(1)) {
                this.onLoadMore();
            }

        }
    }

    /**
     * @param recyclerView The RecyclerView which scrolled.
     * @param dx        The amount of horizontal scroll.
     * @param dy        The amount of vertical scroll.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Called on every scroll delta, including zero-delta layout passes.
        this.onScrollUpdated();

    }

    public abstract void onLoadMore();

    public abstract void onScrollUpdated();

    /**
     * When disabled, no onLoadMore calls happen until it is enabled again.
     */
    public void setLoadMoreEnabled(boolean isMoreLoad) {
        this.loadMoreEnabled = isMoreLoad;
    }
}
