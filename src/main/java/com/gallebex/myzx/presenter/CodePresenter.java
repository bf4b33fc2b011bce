/*
 * Requests a code for a mobile number from GET_CODE; the reply is decoded as a plain Object and
 * nothing here inspects it.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class CodePresenter extends BasePresenter {

    public CodePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getCode(String mobile) {
        request(ApiKeys.GET_CODE, params("mobile", mobile), Object.class);
    }
}
