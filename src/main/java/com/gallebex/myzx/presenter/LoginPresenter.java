package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

public class LoginPresenter extends BasePresenter {

    public LoginPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void login(Map<String, String> params) {
        request(ApiKeys.LOGIN, params, UserInfo.class);
    }

    @Override
    protected Object convert(JsonElement data, Type type) {
        UserInfo userInfo = (UserInfo) super.convert(data, type);
        token = userInfo.getToken();
        return userInfo;
    }
}
