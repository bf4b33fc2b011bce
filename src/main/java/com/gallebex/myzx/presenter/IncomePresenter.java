/*
 * Loads income records from TRIBUTE_INCOME using a parameter map built by the caller and passed
 * through unchanged; the reply is decoded as a list of Income.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.Income;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public class IncomePresenter extends BasePresenter {

    public IncomePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getIncomeList(Map<String, String> params) {
        request(ApiKeys.TRIBUTE_INCOME, params, new TypeToken<ArrayList<Income>>() {
        }.getType());
    }
}
