/*
 * Deletes cart rows through DEL_CART, sending the whole id string as a single ids field.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class DelCarPresenter extends BasePresenter {

    public DelCarPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    /** ids: the cart rows' ids (CarBean.getA()), comma-separated. */
    public void delCar(String ids) {
        // One request covers every row: ids "12,15" removes both rows at once.
        request(ApiKeys.DEL_CART, params("ids", ids), Object.class);
    }
}
