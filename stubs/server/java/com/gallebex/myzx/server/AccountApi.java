/*
 * Accounts live in the shared in-memory store; every successful login returns a copy of the user
 * row without openid and password, plus a new token.
 */
package com.gallebex.myzx.server;

import com.gallebex.myzx.server.MyzxServer.ApiError;
import com.gallebex.myzx.server.MyzxServer.Call;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Part of the server stand-in: login by phone code, password (type 2) or third-party id (type 3;
 * with a phone and code it binds the id to that phone's user), and the app's settings.
 */
public class AccountApi {
    private final Store store;
    private final Random random = new Random();

    AccountApi(Store store) {
        this.store = store;
    }

    public Object getCode(Call call) {
        String mobile = call.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(MyzxServer.CODE_ERROR, "手机号格式不正确");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        store.codes.put(mobile, code);
        // The code reaches the tester only through this log line and the in-memory map; nothing is
        // sent to the phone.
        System.out.println("[myzx-server] getCode " + mobile + ": " + code);
        return "";
    }

    public Object login(Call call) {
        JsonObject user;
        if ("3".equals(call.get("type")) && call.get("mobile").isEmpty()) {
            user = store.find("users", "openid", call.get("openid"));
            if (user == null) {
                throw new ApiError(MyzxServer.CODE_NO_PHONE, "请先绑定手机号");
            }
        } else if ("2".equals(call.get("type"))) {
            user = store.find("users", "mobile", call.get("mobile"));
            if (user == null || !user.has("password") || !call.get("password").equals(user.get("password").getAsString())) {
                throw new ApiError(MyzxServer.CODE_ERROR, "账号或密码错误");
            }
        } else {
            String mobile = call.get("mobile");
            if (!call.get("code").equals(store.codes.get(mobile))) {
                throw new ApiError(MyzxServer.CODE_ERROR, "验证码错误");
            }
            store.codes.remove(mobile);
            user = store.find("users", "mobile", mobile);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userId", store.nextId());
                user.addProperty("nickName", call.get("nickName").isEmpty() ? "用户" + mobile.substring(7) : call.get("nickName"));
                user.addProperty("headImg", call.get("headImg").isEmpty() ? "/img/head.png" : call.get("headImg"));
                user.addProperty("mobile", mobile);
                user.addProperty("sign", "");
                user.addProperty("age", 0);
                user.addProperty("vip", 0);
                user.addProperty("is_perfect", 0);
                store.table("users").add(user);
            }
            if ("3".equals(call.get("type"))) {
                user.addProperty("openid", call.get("openid"));
            }
        }
        JsonObject out = user.deepCopy();
        out.remove("openid");
        out.remove("password");
        out.addProperty("token", store.login(user.get("userId").getAsString()));
        return out;
    }

    public Object bindUserRegistrationId(Call call) {
        call.user().addProperty("registration_id", call.get("registration_id"));
        return "";
    }

    public Object getArea(Call call) {
        return store.table("areas");
    }

    public Object versionUpdate(Call call) {
        return store.version;
    }

    public Object getProtocolImgList(Call call) {
        return store.table("protocols");
    }

    public Object openPopUps(Call call) {
        return store.table("activities");
    }
}
