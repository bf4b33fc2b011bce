/*
 * Same as the activity tab adapter, but for a ViewPager inside a fragment, so it uses that
 * fragment's child fragment manager. The constructor binds the adapter to the pager, addFragment
 * appends a class-and-arguments entry and notifies the pager, getItem builds a fresh fragment from
 * an entry, and titles come from the catename argument.
 */
package com.gallebex.myzx.ui.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 用于填充 ViewPager 的适配器
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final ArrayList<FragmentInfo> fragments = new ArrayList<>();

    private final Context context;

    private final ViewPager pager;

    public FragmentTabAdapter(Fragment fragment, ViewPager pager) {
        // The child manager keeps the pages owned by the containing fragment instead of by the
        // activity.
        super(fragment.getChildFragmentManager());
        // getActivity is null unless the fragment is attached, so it must be attached when this
        // adapter is built; the value becomes the context for Fragment.instantiate.
        this.context = fragment.getActivity();
        this.pager = pager;
        this.pager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        FragmentInfo info = fragments.get(position);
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
            // Returns null when there are no arguments or no catename entry in them.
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
