package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.AddressBean;
import com.gallebex.myzx.constants.ApiKeys;

public class AddAddressPresenter extends BasePresenter {

    public AddAddressPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void addAddress(String name, String phone, String areaId, String address, String isDefault) {
        request(ApiKeys.ADD_ADDRESS, params("real_name", name, "phone", phone, "areaid", areaId, "address", address, "default", isDefault), AddressBean.class);
    }
}
