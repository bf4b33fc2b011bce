/*
 * Posts one feedback text; the reply is parsed only as Object.class, not as a bean.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class PostFeedBackPresenter extends BasePresenter {

    public PostFeedBackPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void send(String content) {
        // No trimming or length check happens here.
        request(ApiKeys.POST_USER_FEEDBACK, params("content", content), Object.class);
    }
}
