/*
 * Sends the user's nickname and sign text to PERFECT_DATA and parses the reply as a UserInfo.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.constants.ApiKeys;

public class PerfectInfoPresenter extends BasePresenter {

    public PerfectInfoPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void save(String nickName, String sign) {
        // Note the camelCase key nickName.
        request(ApiKeys.PERFECT_DATA, params("nickName", nickName, "sign", sign), UserInfo.class);
    }
}
