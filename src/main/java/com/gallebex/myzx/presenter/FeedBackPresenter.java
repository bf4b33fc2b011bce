/*
 * Loads a page of the user's feedback from GET_USER_FEEDBACK_LIST, decoded as one MyFeedBack
 * object rather than a list.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.MyFeedBack;
import com.gallebex.myzx.constants.ApiKeys;

public class FeedBackPresenter extends BasePresenter {

    public FeedBackPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void loadFeedBacks(int page, int size) {
        request(ApiKeys.GET_USER_FEEDBACK_LIST, params("page", "" + page, "size", "" + size), MyFeedBack.class);
    }
}
