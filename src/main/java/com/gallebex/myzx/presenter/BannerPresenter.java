package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.BannerBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BannerPresenter extends BasePresenter {

    public BannerPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getBanner(boolean showLoading, String classId, String type) {
        request(ApiKeys.GET_CAROUSEL_MAP, params("class_id", classId, "type", type), new TypeToken<ArrayList<BannerBean>>() {
        }.getType());
    }
}
