/*
 * Lists goods matching a search. Tapping search_tv stores the trimmed text in keyword and calls
 * onRefresh; BaseListActivity then asks requestPage for each page, which searches with the stored
 * keyword. Clicks other than search and back fall through to BaseListActivity.
 */
package com.gallebex.myzx.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShopToolAdapter;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.GoodsListPresenter;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Search goods by name or brand: the typed keyword, searched on search_tv, lists the matches.
 */
public class SearchActivity extends BaseListActivity<ShopGoods> {
    EditText searchEt;
    ShopToolAdapter goodsAdapter;
    /**
     * Starts empty. Every page request, whether a refresh or more items, uses the text from the
     * last search tap, not what is typed now.
     */
    String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    void initList() {
        searchEt = findViewById(R.id.search_et);
        goodsAdapter = new ShopToolAdapter(this, this);
        recyclerLayout.setRecyclerViewAdapter(goodsAdapter);
        goodsPresenter = new GoodsListPresenter("GoodsListPresenter", this);
    }

    @Override
    public void setListeners() {
        ViewClickUtils.setOnClick(findViewById(R.id.back_iv), this);
        ViewClickUtils.setOnClick(findViewById(R.id.search_tv), this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.search_tv) {
            keyword = searchEt.getText().toString().trim();
            // Reloads from the first page, so results for the new keyword replace the old ones.
            onRefresh();
        } else if (view.getId() == R.id.back_iv) {
            finish();
        } else {
            super.onViewClick(view, data);
        }
    }

    @Override
    void requestPage(int page) {
        goodsPresenter.search(keyword, page, AppConstants.PAGE_SIZE);
    }

    @Override
    void showList(List<ShopGoods> list, boolean isMore, boolean showHead, boolean showFoot) {
        goodsAdapter.updateGoods(list, isMore, showHead, showFoot);
    }
}
