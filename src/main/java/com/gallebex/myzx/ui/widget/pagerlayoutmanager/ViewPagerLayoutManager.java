/*
 * Combines a LinearLayoutManager with a PagerSnapHelper attached when the list is attached to a
 * window. A child attach listener reports the first page and each page that detaches, and the
 * scroll state hook reports the snapped page once scrolling stops. The last scroll delta, recorded
 * in both scroll methods, gives the direction of a release.
 */
package com.gallebex.myzx.ui.widget.pagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One item per screen, snapped like a pager. Tells the listener when the first page is laid
 * out, when a page has settled and when a page leaves the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageListener pageListener;
    /**
     * Latest scroll step; 0 or positive counts as moving to the next page.
     */
    private int lastDelta;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // Fires when a child is attached to an otherwise empty list, as on the first
                // layout.
                if (pageListener != null && getChildCount() == 1) {
                    pageListener.onPageInit();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (pageListener != null) {
                    pageListener.onPageRelease(lastDelta >= 0, getPosition(child));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || pageListener == null) {
            return;
        }
        // The snap view is the page nearest the snap position; isBottom is true when it is the
        // last item.
        View page = snapHelper.findSnapView(this);
        if (page != null) {
            int position = getPosition(page);
            pageListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
