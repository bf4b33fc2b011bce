/*
 * Updates one saved address by id; name goes out as real_name and areaId as areaid, the other
 * fields under their own names.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class UpdateAddressPresenter extends BasePresenter {

    public UpdateAddressPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void updateAddress(String id, String name, String phone, String areaId, String address) {
        request(ApiKeys.UPDATE_ADDRESS, params("id", id, "real_name", name, "phone", phone, "areaid", areaId, "address", address), Object.class);
    }
}
