package com.gallebex.myzx.server;

import com.gallebex.myzx.server.MyzxServer.Call;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the server stand-in: a user's fans and followings, new friends (fans not followed back),
 * the profile, reports of a user.
 */
public class UsersApi {
    private final Store store;

    UsersApi(Store store) {
        this.store = store;
    }

    private boolean follows(String userId, String targetId) {
        for (JsonObject row : store.where("follows", "user_id", userId)) {
            if (row.get("target_id").getAsString().equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    /** A user in a list; is_mutual is 1 when the viewer follows that user. */
    private JsonObject listed(String userId, String viewer) {
        JsonObject out = store.need("users", "userId", userId, "用户不存在").deepCopy();
        out.remove("openid");
        out.remove("password");
        out.addProperty("is_mutual", follows(viewer, userId) ? 1 : 0);
        return out;
    }

    /** The users that follow ({@code fans}) or are followed by the given user, or the caller. */
    private Object users(Call call, boolean fans) {
        String viewer = call.userId();
        String userId = call.get("user_id").isEmpty() ? viewer : call.get("user_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where("follows", fans ? "target_id" : "user_id", userId)) {
            out.add(listed(row.get(fans ? "user_id" : "target_id").getAsString(), viewer));
        }
        return call.page(out);
    }

    public Object getFanUser(Call call) {
        return users(call, true);
    }

    public Object attentionList(Call call) {
        return users(call, false);
    }

    /** The caller's fans the caller does not follow back. */
    public Object getNewFriend(Call call) {
        String me = call.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where("follows", "target_id", me)) {
            String fan = row.get("user_id").getAsString();
            if (!follows(me, fan)) {
                out.add(listed(fan, me));
            }
        }
        return call.page(out);
    }

    /** Saves the caller's nickname and signature; the profile is then complete. */
    public Object perfectData(Call call) {
        JsonObject user = call.user();
        if (call.get("nickName").trim().isEmpty()) {
            throw new MyzxServer.ApiError(MyzxServer.CODE_ERROR, "请填写昵称");
        }
        user.addProperty("nickName", call.get("nickName"));
        user.addProperty("sign", call.get("sign"));
        user.addProperty("is_perfect", 1);
        JsonObject out = user.deepCopy();
        out.remove("openid");
        out.remove("password");
        out.addProperty("token", call.get("token"));
        return out;
    }

    /** A report of a user for a reason type with the caller's words. */
    public Object postTip(Call call) {
        store.need("users", "userId", call.get("user_id"), "用户不存在");
        if (call.get("content").trim().isEmpty()) {
            throw new MyzxServer.ApiError(MyzxServer.CODE_ERROR, "请填写举报内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId());
        row.addProperty("from_user_id", call.userId());
        row.addProperty("user_id", call.get("user_id"));
        row.addProperty("type", call.get("type"));
        row.addProperty("content", call.get("content"));
        row.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.table("tips").add(0, row);
        return "";
    }
}
