/*
 * Deletes one show post; the given id is sent under the key dynamic_id and the reply is parsed as
 * Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class ShowDeletePresenter extends BasePresenter {

    public ShowDeletePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void deleteShow(String id) {
        request(ApiKeys.DEL_SHOW, params("dynamic_id", id), Object.class);
    }
}
