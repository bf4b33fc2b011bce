/*
 * Deletes a saved address by its id through DEL_ADDRESS, reading the reply as a plain Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class DeleteAddressPresenter extends BasePresenter {

    public DeleteAddressPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void deleteAddress(String id) {
        request(ApiKeys.DEL_ADDRESS, params("id", id), Object.class);
    }
}
