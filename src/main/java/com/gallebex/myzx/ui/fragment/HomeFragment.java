/*
 * Home tab that puts a search box above a pager holding a single ShopHomeItemFragment. Tapping the
 * box opens the search screen. The presenter callbacks are empty because this fragment sends no
 * requests of its own.
 */
package com.gallebex.myzx.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.ui.activity.SearchActivity;
import com.gallebex.myzx.ui.pager.FragmentTabAdapter;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * The home tab: a search box over the whole shop's home page (banner, category tiles and a
 * section per category), a ShopHomeItemFragment with no category.
 */
public class HomeFragment extends BaseFragment {
    LinearLayout searchLayout;
    ViewPager viewPager;
    FragmentTabAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        searchLayout = view.findViewById(R.id.ll_search);
        viewPager = view.findViewById(R.id.vp);
        ShapeUtils.setShape(searchLayout, 0f, 0, 23, R.color.color_f4f4f8);
        // The pager holds exactly one page, built from the arguments below: an empty goodId, type
        // 0 and position 0.
        pagerAdapter = new FragmentTabAdapter(this, viewPager);
        Bundle bundle = new Bundle();
        bundle.putString("goodId", "");
        bundle.putInt("type", 0);
        bundle.putInt("position", 0);
        pagerAdapter.addFragment(ShopHomeItemFragment.class, bundle);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // The search box is the only view wired here; its clicks arrive in onViewClick below.
        ViewClickUtils.setOnClick(searchLayout, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        // Every other view id falls through and is ignored.
        if (view.getId() == R.id.ll_search) {
            StringUtils.startActivity(getActivity(), SearchActivity.class, false);
        }
    }

    @Override
    public void showMessage(String tag) {
    }

    @Override
    public void showWarning(String tag) {
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
    }

    @Override
    public void showData(String tag, Object data) {
    }
}
