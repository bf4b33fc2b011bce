/*
 * Loads a page of the user's friends from GET_MY_FRIEND, decoded as a list of Friend.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.Friend;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FriendPresenter extends BasePresenter {

    public FriendPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getFriendList(int page, int size) {
        // Numbers become strings by concatenation: page 1, size 20 send "1" and "20".
        request(ApiKeys.GET_MY_FRIEND, params("page", page + "", "size", size + ""), new TypeToken<ArrayList<Friend>>() {
        }.getType());
    }
}
