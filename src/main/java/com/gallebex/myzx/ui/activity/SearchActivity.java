package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShopToolAdapter;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Search goods by name or brand: the typed keyword, searched on search_tv, lists the matches.
 */
public class SearchActivity extends BaseGoodsListActivity {
    ImageView backIv;
    EditText searchEt;
    TextView searchTv;
    ShopToolAdapter goodsAdapter;
    String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backIv = findViewById(R.id.back_iv);
        searchEt = findViewById(R.id.search_et);
        searchTv = findViewById(R.id.search_tv);
    }

    @Override
    public void initViews() {
        swipeRecyclerView.initLinearLayout(this);
        goodsAdapter = new ShopToolAdapter(this, this);
        swipeRecyclerView.setRecyclerViewAdapter(goodsAdapter);
        super.initViews();
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(backIv, this);
        ViewClickUtils.setOnClick(searchTv, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.search_tv) {
            keyword = searchEt.getText().toString().trim();
            loadGoods(false);
        } else {
            super.onViewClick(view, data);
        }
    }

    @Override
    protected void requestPage(int page) {
        goodsPresenter.search(keyword, page, PAGE_SIZE);
    }

    @Override
    protected void showGoods(List<ShopGoods> list, boolean lastPage) {
        goodsAdapter.updateGoods(list, isLoadMore, false, lastPage);
    }
}
