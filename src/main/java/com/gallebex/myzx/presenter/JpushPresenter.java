/*
 * Sends the push registration id saved under KEY_JPUSH_ID to BIND_USER_REGISTRATION_ID; the value
 * is read when getData runs, so it must be stored first.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.util.SpUtils;

public class JpushPresenter extends BasePresenter {

    public JpushPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getData() {
        request(ApiKeys.BIND_USER_REGISTRATION_ID, params("registration_id", (String) SpUtils.get("KEY_JPUSH_ID", "")), Object.class);
    }
}
