/*
 * Page events reported by ViewPagerLayoutManager: first layout, release and selection.
 */
package com.gallebex.myzx.ui.widget.pagerlayoutmanager;

public interface PageListener {
    void onPageInit();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
