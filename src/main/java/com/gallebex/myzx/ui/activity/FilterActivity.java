/*
 * Shows goods grouped by category, one ViewPager page and tab per category, with a search entry
 * and a back button. Categories come from CategoryDataManager; when it holds none, initViews asks
 * GoodPresenter and showData builds the tabs once the answer arrives, otherwise they are built at
 * once. Both paths end in showCategories, which reads the manager again rather than the response.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.Goods;
import com.gallebex.myzx.data.manager.CategoryDataManager;
import com.gallebex.myzx.presenter.GoodPresenter;
import com.gallebex.myzx.ui.fragment.ShopHomeItemFragment;
import com.gallebex.myzx.ui.pager.ActivityTabAdapter;
import com.gallebex.myzx.ui.widget.xtablayout.XTabLayout;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Goods by category: one tab per category (fetched when none are stored), a search box and back.
 */
public class FilterActivity extends BaseViewActivity {
    XTabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout searchLayout;
    ImageView backImage;
    ActivityTabAdapter pagerAdapter;
    GoodPresenter goodPresenter;
    String goodClassTag = "goodClass";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    private void showCategories() {
        // Read from the manager, not from the response data, so after a fetch only what the
        // manager holds by then becomes tabs; an empty list gives no tabs.
        List<Goods> goodsList = CategoryDataManager.getInstance().getGoodsList();
        for (int i = 0; i < goodsList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("catename", goodsList.get(i).getGoodsName());
            bundle.putString("goodId", goodsList.get(i).getGoodsId());
            // Each page gets the category name, its id, a type of 0 and its index in the list.
            bundle.putInt("type", 0);
            bundle.putInt("position", i);
            pagerAdapter.addFragment(ShopHomeItemFragment.class, bundle);
        }
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every category page alive so switching tabs does not rebuild them; ViewPager
        // raises a limit below 1, as with no categories, to its default.
        viewPager.setOffscreenPageLimit(goodsList.size());
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.activity_type_layout);
        viewPager = findViewById(R.id.vp);
        searchLayout = findViewById(R.id.ll_search);
        backImage = findViewById(R.id.back_iv);
        ShapeUtils.setShape(searchLayout, 0f, 0, 23, R.color.color_f4f4f8);
    }

    @Override
    public void initViews() {
        pagerAdapter = new ActivityTabAdapter(this, viewPager);
        // The presenter is created only when a fetch is needed, so goodPresenter stays null
        // otherwise.
        if (CategoryDataManager.getInstance().getGoodsList().isEmpty()) {
            goodPresenter = new GoodPresenter(goodClassTag, this);
            goodPresenter.getGoodClass();
        } else {
            showCategories();
        }
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(searchLayout, this);
        ViewClickUtils.setOnClick(backImage, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.ll_search) {
            StringUtils.startActivity(this, SearchActivity.class, false);
        } else if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    /**
     * No loading indicator is shown for the category fetch.
     */
    @Override
    public void showMessage(String tag) {
    }

    @Override
    public void showWarning(String tag) {
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        showToast(msg);
    }

    @Override
    public void showData(String tag, Object data) {
        // Any success builds the tabs; tag and data are ignored.
        showCategories();
    }
}
