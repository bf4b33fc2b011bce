/*
 * Shows the goods of one category: the StoreActivity screen, with the id and title read from other
 * extras and the goods loaded with getClassGoods.
 */
package com.gallebex.myzx.ui.activity;

import com.gallebex.myzx.constants.AppConstants;

/**
 * The goods of a sub-category in two columns, titled with its name (extras goodId, goodName).
 */
public class SecondFilterActivity extends StoreActivity {

    /**
     * Set in the constructor, so the names are in place before StoreActivity.initList reads the
     * extras.
     */
    public SecondFilterActivity() {
        idExtra = "goodId";
        nameExtra = "goodName";
    }

    @Override
    void requestPage(int page) {
        goodsPresenter.getClassGoods(storeId, page, AppConstants.PAGE_SIZE);
    }
}
