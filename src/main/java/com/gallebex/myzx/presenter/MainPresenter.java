/*
 * Loads the pop-up entries from OPEN_POP_UPS, sending no parameters and decoding the reply as a
 * list of BannerBean.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.BannerBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MainPresenter extends BasePresenter {

    public MainPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getActivityList() {
        request(ApiKeys.OPEN_POP_UPS, params(), new TypeToken<ArrayList<BannerBean>>() {
        }.getType());
    }
}
