/*
 * Marks an address as default or not; isDefault is sent unchanged under the key "default", so the
 * caller picks its string form.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class SetDefaultAddressPresenter extends BasePresenter {

    public SetDefaultAddressPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void setDefault(String id, String isDefault) {
        request(ApiKeys.SET_ADDRESS_DEFAULT, params("id", id, "default", isDefault), Object.class);
    }
}
