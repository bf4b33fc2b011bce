/*
 * Feeds a ViewPager with fragments described by a class and an argument Bundle, using the
 * activity's fragment manager. The constructor attaches the adapter to the pager. Each addFragment
 * call appends an entry and notifies the pager. getItem builds a new fragment from the stored
 * entry, and FragmentPagerAdapter calls it only when the manager holds no fragment for that
 * position yet. Page titles come from the arguments' catename string.
 */
package com.gallebex.myzx.ui.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 用于填充 ViewPager 的适配器
 */
public class ActivityTabAdapter extends FragmentPagerAdapter {

    private final ArrayList<FragmentInfo> fragments = new ArrayList<>();

    private final Context context;

    private final ViewPager pager;

    public ActivityTabAdapter(FragmentActivity activity, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.pager = pager;
        // The pager is bound while the list is still empty, so it starts with zero pages and grows
        // with each addFragment call.
        this.pager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        FragmentInfo info = fragments.get(position);
        // The class name and the stored Bundle are passed on, so the page receives the arguments
        // given to addFragment.
        return Fragment.instantiate(this.context, info.fragmentClass.getName(), info.arguments);
    }

    public void addFragment(Class<?> clss, Bundle args) {
        FragmentInfo info = new FragmentInfo(clss, args);
        fragments.add(info);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (fragments.get(position).arguments != null) {
            // Null is also returned when the arguments exist but have no catename entry.
            return fragments.get(position).arguments.getString("catename");
        }
        return null;
    }

    static final class FragmentInfo {
        private final Class<?> fragmentClass;
        private final Bundle arguments;

        FragmentInfo(Class<?> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.arguments = args;
        }
    }
}
