/*
 * Loads one user's details by id, sending the longitude and latitude strings as lon and lat; the
 * reply is one UserInfo.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.constants.ApiKeys;

public class UserInfoPresenter extends BasePresenter {

    public UserInfoPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void loadUserInfo(boolean showLoading, String userId, String lon, String lat) {
        request(ApiKeys.USER_DETAILS, params("user_id", userId, "lon", lon, "lat", lat), UserInfo.class);
    }
}
