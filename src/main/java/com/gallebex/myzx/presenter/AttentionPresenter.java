package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class AttentionPresenter extends BasePresenter {

    public AttentionPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void addAttention(String userId, String type) {
        request(ApiKeys.ADD_ATTENTION, params("user_id", userId, "type", type), Object.class);
    }
}
