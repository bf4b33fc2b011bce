/*
 * A ViewPager that hands its horizontal drag check to ZoomImageView children and uses the standard
 * check for any other view.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TouchImageViewPager extends ViewPager {

    public TouchImageViewPager(Context context) {
        super(context);
    }

    public TouchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Lets a zoomed image pan horizontally before the pager takes over the swipe
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A ZoomImageView is asked with -dx, and checkV and the touch coordinates are not used in
        // that branch. Any other view goes to ViewPager's default check with all arguments.
        return (v instanceof ZoomImageView) ? ((ZoomImageView) v).canScrollHorizontallyBy(-dx) : super.canScroll(v, checkV, dx, x, y);

    }
}
