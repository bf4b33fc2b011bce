package com.gallebex.myzx.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShopGoodsAdapter2;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * A store's goods in two columns, titled with the store's name (extras storeId, storeName).
 */
public class StoreActivity extends BaseGoodsListActivity {
    PublicTitle publicTitle;
    ShopGoodsAdapter2 goodsAdapter;
    String storeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        storeId = getIntent().getStringExtra("storeId");
        publicTitle = findViewById(R.id.public_title);
        publicTitle.setTitleTv(getIntent().getStringExtra("storeName"));
    }

    @Override
    public void initViews() {
        swipeRecyclerView.initGridLayout(new GridLayoutManager(this, 2), this);
        goodsAdapter = new ShopGoodsAdapter2(this, this, false);
        swipeRecyclerView.setRecyclerViewAdapter(goodsAdapter);
        super.initViews();
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(publicTitle.getLeftIv(), this);
    }

    @Override
    protected void requestPage(int page) {
        goodsPresenter.getShopGoods(storeId, page, PAGE_SIZE);
    }

    @Override
    protected void showGoods(List<ShopGoods> list, boolean lastPage) {
        goodsAdapter.setData(list, false);
    }
}
