/*
 * Shows a fixed list of ready-made Views as ViewPager pages, adding and removing them from the
 * pager container as pages come and go. The page at the index given to the constructor also gets a
 * transition name for shared-element animation.
 */
package com.gallebex.myzx.ui.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 用于填充 ViewPager 的适配器
 */
public class SharedViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    private int sharedIndex;

    public SharedViewPagerAdapter(List<View> mViewList, int index) {
        this.views = mViewList;
        this.sharedIndex = index;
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
        View view = views.get(position);
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            // A view still attached to an old parent would make addView throw. Clearing that
            // parent detaches the view, but it also removes any other children that parent holds.
            vp.removeAllViews();
        }
        container.addView(views.get(position));
        if (sharedIndex == position) {
            // Only the page at sharedIndex is named; an index outside the list names no page.
            ViewCompat.setTransitionName(view, "shareNames");
        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key, so identity is the match.
        return view == object;
    }
}
