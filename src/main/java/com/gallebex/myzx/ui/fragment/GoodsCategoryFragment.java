/*
 * Hosts a pager of goods categories with one tab per category read from CategoryDataManager. Each
 * tab's page gets the category's name, its id, a type of 0 and its index. When no categories are
 * cached, the fragment asks GoodPresenter to fetch them. The presenter's showData callback then
 * rebuilds the tabs from CategoryDataManager, not from the data it passes in. The same fetch can
 * be triggered through RxBus event code 1, which is why the fragment registers with RxBus in
 * setupView and unregisters in onDestroy.
 */
package com.gallebex.myzx.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.ui.widget.xtablayout.XTabLayout;
import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.Goods;
import com.gallebex.myzx.data.manager.CategoryDataManager;
import com.gallebex.myzx.presenter.GoodPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.SearchActivity;
import com.gallebex.myzx.ui.pager.FragmentTabAdapter;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per goods category, each backed by a ShopHomeItemFragment built from a Bundle carrying the
 * category name and id.
 */
public class GoodsCategoryFragment extends BaseFragment implements MessageView {

    XTabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout searchLayout;
    FragmentTabAdapter pagerAdapter;
    GoodPresenter goodPresenter;
    ImageView backImage;

    private List<Goods> goodsList = new ArrayList<>();

    /**
     * Stays 0 in this class, so the pager opens on the first category tab.
     */
    int currentIndex = 0;
    String goodClassTag = "goodClass";

    @Override
    public void onViewClick(View v, Object data) {
        switch (v.getId()) {
            case R.id.ll_search:
                //跳转到搜索页面
                StringUtils.startActivity(getActivity(), SearchActivity.class, false);
                break;
        }
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(searchLayout, this);
        ViewClickUtils.setOnClick(backImage, this);
    }

    /**
     * Runs on the main thread for RxBus code 1 posts, and the item string is not used. The stored
     * "KEY_GET_GOOD_SUCCESS" flag defaults to false, so each event requests the category list
     * until that flag has been stored as true.
     */
    @RxSubscribe(code = 1, observeOnThread = EventThread.MAIN)
    public void getGood(String item) {
        Boolean isSuccess = (Boolean) SpUtils.get("KEY_GET_GOOD_SUCCESS", Boolean.FALSE);
        if (!isSuccess) {
            // A new presenter is made per request, replacing any earlier one held in
            // goodPresenter.
            goodPresenter = new GoodPresenter(goodClassTag, this);
            goodPresenter.getGoodClass();
        }
    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        tabLayout = rootView.findViewById(R.id.activity_type_layout);
        viewPager = rootView.findViewById(R.id.vp);
        searchLayout = rootView.findViewById(R.id.ll_search);
        backImage = rootView.findViewById(R.id.back_iv);
        backImage.setVisibility(View.GONE);
        // Replaces the empty initial list with whatever categories are already cached. An empty
        // result builds no tabs here.
        goodsList = CategoryDataManager.getInstance().getGoodsList();
        pagerAdapter = new FragmentTabAdapter(this, viewPager);
        ShapeUtils.setShape(searchLayout, 0f, 0, 23, R.color.color_f4f4f8);
        // For three categories this adds pages 0, 1 and 2, and each Bundle carries that category's
        // position so its page knows its index.
        for (int i = 0; i < goodsList.size(); i++) {
            Bundle mBundle = new Bundle();
            mBundle.putString("catename", goodsList.get(i).getGoodsName());
            mBundle.putString("goodId", goodsList.get(i).getGoodsId());
            mBundle.putInt("type", 0);
            mBundle.putInt("position", i);
            pagerAdapter.addFragment(ShopHomeItemFragment.class, mBundle);
        }
        // Runs after the pages are added, so the tab strip builds one tab per adapter page.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentIndex);
        // Keeps every category page alive while swiping. ViewPager raises any limit below 1 to 1,
        // so zero categories is tolerated.
        viewPager.setOffscreenPageLimit(goodsList.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    public void initViews() {
        // Only an empty category list starts a fetch, through the same path an RxBus code 1 event
        // takes.
        if (goodsList.isEmpty()) {
            getGood("");
        }
    }

    @Override
    public void showMessage(String tag) {

    }

    @Override
    public void showWarning(String tag) {

    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {

    }

    @Override
    public void showData(String from, Object data) {
        // Reads the freshly stored categories from the manager; both the data argument and the
        // from tag are ignored.
        goodsList = CategoryDataManager.getInstance().getGoodsList();
        for (int i = 0; i < goodsList.size(); i++) {
            Bundle mBundle = new Bundle();
            mBundle.putString("catename", goodsList.get(i).getGoodsName());
            mBundle.putString("goodId", goodsList.get(i).getGoodsId());
            mBundle.putInt("type", 0);
            mBundle.putInt("position", i);
            pagerAdapter.addFragment(ShopHomeItemFragment.class, mBundle);
        }
        // Rebinds the tab strip so tabs appear for the pages just added.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
