/*
 * Requests VERSION_UPDATE with no parameters and parses the reply as a VersionInfo.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.VersionInfo;
import com.gallebex.myzx.constants.ApiKeys;

public class UpdatePresenter extends BasePresenter {

    public UpdatePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getVersion() {
        request(ApiKeys.VERSION_UPDATE, params(), VersionInfo.class);
    }
}
