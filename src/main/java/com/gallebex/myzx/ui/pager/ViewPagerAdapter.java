/*
 * Shows a fixed list of ready-made Views as ViewPager pages. Each page view is attached to the
 * pager container when it is created and detached when it is destroyed.
 */
package com.gallebex.myzx.ui.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 用于填充 ViewPager 的适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> mViewList) {
        this.views = mViewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view still in an old parent would make addView throw. Clearing that parent detaches
        // it, along with any other children it has.
        ViewGroup vp = (ViewGroup) views.get(position).getParent();
        if (vp != null) {
            vp.removeAllViews();
        }
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page View itself, so an identity check is
        // enough.
        return view == object;
    }
}
