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
 * The goods of a sub-category in two columns, titled with its name (extras goodId, goodName).
 */
public class SecondFilterActivity extends BaseGoodsListActivity {
    PublicTitle publicTitle;
    ShopGoodsAdapter2 goodsAdapter;
    String goodId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        goodId = getIntent().getStringExtra("goodId");
        publicTitle = findViewById(R.id.public_title);
        publicTitle.setTitleTv(getIntent().getStringExtra("goodName"));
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
        goodsPresenter.getClassGoods(goodId, page, PAGE_SIZE);
    }

    @Override
    protected void showGoods(List<ShopGoods> list, boolean lastPage) {
        goodsAdapter.setData(list, false);
    }
}
