package com.gallebex.myzx.ui.activity;

import android.os.Bundle;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShopGoodsAdapter;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Every goods item as a row with its store.
 */
public class GoodListActivity extends BaseGoodsListActivity {
    PublicTitle publicTitle;
    ShopGoodsAdapter goodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        publicTitle = findViewById(R.id.public_title);
        publicTitle.setTitleTv(getString(R.string.goods_list_title));
    }

    @Override
    public void initViews() {
        swipeRecyclerView.initLinearLayout(this);
        goodsAdapter = new ShopGoodsAdapter(this, this, false);
        goodsAdapter.setDisplayMode(1);
        swipeRecyclerView.setRecyclerViewAdapter(goodsAdapter);
        super.initViews();
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(publicTitle.getLeftIv(), this);
    }

    @Override
    protected void requestPage(int page) {
        goodsPresenter.search("", page, PAGE_SIZE);
    }

    @Override
    protected void showGoods(List<ShopGoods> list, boolean lastPage) {
        goodsAdapter.setGoodsList(list, false);
    }
}
