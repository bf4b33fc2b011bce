/*
 * Loads the list of protocol images, with no parameters, as GoodDetailImg items.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.GoodDetailImg;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ProtocolImgPresenter extends BasePresenter {

    public ProtocolImgPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getData() {
        // params() with no arguments sends no fields; the TypeToken keeps the list's element type.
        request(ApiKeys.GET_PROTOCOL_IMG_LIST, params(), new TypeToken<ArrayList<GoodDetailImg>>() {
        }.getType());
    }
}
