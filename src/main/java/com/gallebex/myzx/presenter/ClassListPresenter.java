/*
 * Loads the entries under one goods class from GET_CLASS_LIST with class_id, decoded as
 * SecondGoods; GoodPresenter calls the same endpoint with no parameters.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.SecondGoods;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ClassListPresenter extends BasePresenter {

    public ClassListPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getClassList(String classId) {
        request(ApiKeys.GET_CLASS_LIST, params("class_id", classId), new TypeToken<ArrayList<SecondGoods>>() {
        }.getType());
    }
}
