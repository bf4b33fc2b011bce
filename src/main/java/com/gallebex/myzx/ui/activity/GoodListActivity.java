/*
 * Lists all goods by searching with an empty query, page by page.
 */
package com.gallebex.myzx.ui.activity;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShopGoodsAdapter;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.GoodsListPresenter;

import java.util.List;

/**
 * Every goods item as a row with its store.
 */
public class GoodListActivity extends BaseListActivity<ShopGoods> {
    ShopGoodsAdapter goodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    void initList() {
        publicTitle.setTitleTv(getString(R.string.goods_list_title));
        goodsAdapter = new ShopGoodsAdapter(this, this, false);
        goodsAdapter.setDisplayMode(1);
        recyclerLayout.setRecyclerViewAdapter(goodsAdapter);
        // Setting goodsPresenter switches the base list to its goods rules: load-more ends on a
        // short page, a failed first page also toasts, and a tap opens the goods detail.
        goodsPresenter = new GoodsListPresenter("GoodsListPresenter", this);
    }

    @Override
    void requestPage(int page) {
        goodsPresenter.search("", page, AppConstants.PAGE_SIZE);
    }

    @Override
    void showList(List<ShopGoods> list, boolean isMore, boolean showHead, boolean showFoot) {
        // Receives the whole accumulated list every time, so isMore and showFoot are not needed
        // here.
        goodsAdapter.setGoodsList(list, false);
    }
}
