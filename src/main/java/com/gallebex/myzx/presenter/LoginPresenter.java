/*
 * Logs in by passing the caller's parameter map unchanged to LOGIN and decoding the reply as a
 * UserInfo object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.constants.ApiKeys;

import java.util.Map;

public class LoginPresenter extends BasePresenter {

    public LoginPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void login(Map<String, String> params) {
        request(ApiKeys.LOGIN, params, UserInfo.class);
    }
}
