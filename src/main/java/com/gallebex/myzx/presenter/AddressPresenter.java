package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.AddressBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AddressPresenter extends BasePresenter {

    public AddressPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getAddressList() {
        request(ApiKeys.GET_ADDRESS, params(), new TypeToken<ArrayList<AddressBean>>() {
        }.getType());
    }
}
