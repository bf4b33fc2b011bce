package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The fans of a user, or the users that user follows. */
public class AttentionUserPresenter extends BasePresenter {

    public AttentionUserPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void loadUsers(boolean isFans, String userId, int page, int size) {
        request(isFans ? ApiKeys.GET_FAN_USER : ApiKeys.ATTENTION_LIST, params("user_id", userId, "page", "" + page, "size", "" + size),
                new TypeToken<ArrayList<UserInfo>>() {
                }.getType());
    }
}
