/*
 * Loads a page of messages of one type from GET_MESSAGE_LIST_BY_TYPE, decoded as a list of
 * Message.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.Message;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MessagePresenter extends BasePresenter {

    public MessagePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void loadMessages(boolean showLoading, int type, int page, int size) {
        // type, page and size all go out as strings: type 1, page 2 become "1" and "2".
        request(ApiKeys.GET_MESSAGE_LIST_BY_TYPE, params("type", "" + type, "page", "" + page, "size", "" + size), new TypeToken<ArrayList<Message>>() {
        }.getType());
    }
}
