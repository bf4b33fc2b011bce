/*
 * Adds goods to the favorites through ADD_FAVORITE; both methods hit the same endpoint and differ
 * only in the extra keep field set to "1".
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class FavoritePresenter extends BasePresenter {

    public FavoritePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void addFavorite(String goodsId) {
        // Sends goods_id alone, with no keep field.
        request(ApiKeys.ADD_FAVORITE, params("goods_id", goodsId), Object.class);
    }

    /** Puts the goods on the wish list, or leaves it there (the cart's move). */
    public void keepFavorite(String goodsId) {
        request(ApiKeys.ADD_FAVORITE, params("goods_id", goodsId, "keep", "1"), Object.class);
    }
}
