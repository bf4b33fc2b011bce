/*
 * Listens to a RecyclerView's scrolls: each scroll recomputes the page from the offset and reports
 * a change, and each stop smooth-scrolls to the nearest page boundary. Page size is the list's own
 * width or height, chosen by whether its layout manager scrolls horizontally.
 */
package com.gallebex.myzx.ui.widget.recyclerviewpager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list by its own width (or height, when it scrolls vertically): settles on whole pages
 * and reports the page shown, also after the first layout.
 */
public class RecyclerViewPagerHelper extends RecyclerView.OnScrollListener {
    private RecyclerView recyclerView;
    private OnPageChangeListener listener;
    /**
     * -1 means no page reported yet, so the first onScrolled with a listener set always reports.
     */
    private int currentPage = -1;

    public void setUpRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getPageCount() {
        int size = pageSize();
        // Rounds up: a range of 1000 with page 400 gives 3 pages, and a zero size before layout
        // gives 0.
        return size == 0 ? 0 : (scrollRange() + size - 1) / size;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int size = pageSize();
        // Rounds to the nearest page: offset 599 with page 400 is page 1, offset 600 is page 2.
        int page = size == 0 ? 0 : (scrollOffset() + size / 2) / size;
        if (page != currentPage && listener != null) {
            currentPage = page;
            listener.onPageSelected(page);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        int size = pageSize();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || size == 0) {
            return;
        }
        // Distance to the nearest boundary: offset 650 with page 400 gives 800 - 650 = 150, and at
        // a boundary it is 0.
        int delta = (scrollOffset() + size / 2) / size * size - scrollOffset();
        if (horizontal()) {
            recyclerView.smoothScrollBy(delta, 0);
        } else {
            recyclerView.smoothScrollBy(0, delta);
        }
    }

    private boolean horizontal() {
        return recyclerView.getLayoutManager().canScrollHorizontally();
    }

    private int pageSize() {
        return horizontal() ? recyclerView.getWidth() : recyclerView.getHeight();
    }

    private int scrollOffset() {
        return horizontal() ? recyclerView.computeHorizontalScrollOffset() : recyclerView.computeVerticalScrollOffset();
    }

    private int scrollRange() {
        return horizontal() ? recyclerView.computeHorizontalScrollRange() : recyclerView.computeVerticalScrollRange();
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
