/*
 * Fetches one page of new friends, parsed as a list of UserInfo.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class NewFriendPresenter extends BasePresenter {

    public NewFriendPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void loadNewFriends(int page, int size) {
        // The TypeToken subclass keeps ArrayList<UserInfo> past erasure; page and size are sent as
        // strings.
        request(ApiKeys.GET_NEW_FRIEND, params("page", "" + page, "size", "" + size), new TypeToken<ArrayList<UserInfo>>() {
        }.getType());
    }
}
