/*
 * Shows the goods of one store in a two-column grid, titled with the store's name. initList reads
 * the id and title from extras whose names are held in idExtra and nameExtra; SecondFilterActivity
 * changes those names in its constructor. Each page request asks getShopGoods for that store's
 * page.
 */
package com.gallebex.myzx.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShopGoodsAdapter2;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.GoodsListPresenter;

import java.util.List;

/**
 * A store's goods in two columns, titled with the store's name (extras storeId, storeName).
 */
public class StoreActivity extends BaseListActivity<ShopGoods> {
    ShopGoodsAdapter2 goodsAdapter;
    /**
     * Names of the extras, not their values, so a subclass can read its id and title from other
     * keys.
     */
    String idExtra = "storeId", nameExtra = "storeName";
    String storeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    void initList() {
        // Read before any page is requested, so requestPage always has the id.
        storeId = getIntent().getStringExtra(idExtra);
        publicTitle.setTitleTv(getIntent().getStringExtra(nameExtra));
        recyclerLayout.initGridLayout(new GridLayoutManager(this, 2), this);
        goodsAdapter = new ShopGoodsAdapter2(this, this, false);
        recyclerLayout.setRecyclerViewAdapter(goodsAdapter);
        goodsPresenter = new GoodsListPresenter("GoodsListPresenter", this);
    }

    @Override
    void requestPage(int page) {
        goodsPresenter.getShopGoods(storeId, page, AppConstants.PAGE_SIZE);
    }

    @Override
    void showList(List<ShopGoods> list, boolean isMore, boolean showHead, boolean showFoot) {
        goodsAdapter.setData(list, false);
    }
}
