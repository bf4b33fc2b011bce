/*
 * Records where each gesture starts and, once the finger has moved sideways past the touch slop
 * and further than vertically, stops intercepting for the rest of that gesture.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that leaves sideways drags to the banners and pagers inside it.
 */
public class MySwipeRefresh extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean sideways;

    public MySwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
            sideways = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - startX);
            // The flag stays set until the next down, so a drag that later turns vertical stays
            // with the child; with slop 8, moving 20 across and 5 down sets it.
            sideways = sideways || (dx > touchSlop && dx > Math.abs(ev.getY() - startY));
            if (sideways) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
