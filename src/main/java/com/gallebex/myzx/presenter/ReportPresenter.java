/*
 * Reports a user with an integer type and a text; the type is sent as its decimal string, e.g. 3
 * as "3".
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class ReportPresenter extends BasePresenter {

    public ReportPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void report(String userId, int type, String content) {
        request(ApiKeys.POST_TIP, params("user_id", userId, "type", "" + type, "content", content), Object.class);
    }
}
