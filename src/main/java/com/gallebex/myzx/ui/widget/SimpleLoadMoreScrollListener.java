package com.gallebex.myzx.ui.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same bottom-reached load trigger as LoadMoreScrollListener, but without a scroll-update
 * callback.
 */
public abstract class SimpleLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean loadMoreEnabled;

    public SimpleLoadMoreScrollListener(boolean isMoreLoad) {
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
    }

    public abstract void onLoadMore();

    /**
     * When disabled, no onLoadMore calls happen until it is enabled again.
     */
    public void setLoadMoreEnabled(boolean isMoreLoad) {
        this.loadMoreEnabled = isMoreLoad;
    }
}
