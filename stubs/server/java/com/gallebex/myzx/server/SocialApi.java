/*
 * Serves the social calls by reading and changing the JSON rows that Store keeps in its table
 * lists. Each public method reads its parameters through Call, finds rows with Store's where, find
 * or need, and returns rows reshaped by post, comment, user or notice, most of them paged by
 * call.page. Those shapers copy a row and add counts and the viewer's marks under several key
 * names. Likes, collects, follows and comment likes are toggles on user_id plus one key. New
 * marks, posts, comments and feedback go in at the head of their table, and deleting a post also
 * drops its comments, likes and collects.
 */
package com.gallebex.myzx.server;

import com.gallebex.myzx.server.MyzxServer.ApiError;
import com.gallebex.myzx.server.MyzxServer.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Part of the server stand-in: posts ("dynamics": type 1 notes, also called shows, 2 trends,
 * 3 videos), their comments and replies, likes, collects and follows as toggles, fans, messages,
 * feedback, income and user details. Lists are newest first.
 */
public class SocialApi {
    private final Store store;

    SocialApi(Store store) {
        this.store = store;
    }

    private static String s(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static ApiError error(String msg) {
        return new ApiError(MyzxServer.CODE_ERROR, msg);
    }

    /** The row of {@code table} that user {@code userId} holds for {@code key} = {@code value}. */
    private JsonObject mark(String table, String userId, String key, String value) {
        for (JsonObject row : store.where(table, "user_id", userId)) {
            if (s(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the user's mark, or removes it if there is one; 1 when it is now on. */
    private int toggle(String table, String userId, String key, String value) {
        JsonObject row = mark(table, userId, key, value);
        if (row != null) {
            store.table(table).remove(row);
            return 0;
        }
        row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty(key, value);
        row.addProperty("add_time", now());
        store.table(table).add(0, row);
        return 1;
    }

    private int count(String table, String key, String value) {
        return store.where(table, key, value).size();
    }

    private int has(String table, String userId, String key, String value) {
        return mark(table, userId, key, value) == null ? 0 : 1;
    }

    /** The files of the call (image1..imageN) kept for the image route; their paths joined by "|". */
    private String images(Call call) {
        StringBuilder paths = new StringBuilder();
        for (String key : new TreeMap<>(call.files).keySet()) {
            String path = "/img/upload" + store.nextId() + ".png";
            store.uploads.put(path, call.files.get(key));
            paths.append(paths.length() == 0 ? "" : "|").append(path);
        }
        return paths.toString();
    }

    /** A user as every screen reads one: both the camelCase and the snake_case names. */
    private JsonObject user(JsonObject user, String viewer) {
        String id = s(user, "userId");
        JsonObject out = user.deepCopy();
        out.remove("openid");
        out.addProperty("user_id", id);
        out.addProperty("nickname", s(user, "nickName"));
        out.addProperty("head_img", s(user, "headImg"));
        out.addProperty("type", store.find("shops", "user_id", id) == null ? 1 : 2);
        int attention = has("follows", viewer, "target_id", id);
        out.addProperty("isAttention", attention);
        out.addProperty("is_attention", attention);
        out.addProperty("is_mutual", attention == 1 && has("follows", id, "target_id", viewer) == 1 ? 1 : 0);
        out.addProperty("fans_count", count("follows", "target_id", id));
        out.addProperty("attention_count", count("follows", "user_id", id));
        int likes = 0;
        for (JsonObject post : store.where("dynamics", "user_id", id)) {
            likes += count("likes", "dynamic_id", s(post, "id"));
        }
        out.addProperty("like_count", likes);
        return out;
    }

    /** A post with its author, goods, counts and the viewer's marks, under every bean's names. */
    private JsonObject post(JsonObject row, String viewer) {
        String id = s(row, "id");
        JsonObject author = store.need("users", "userId", s(row, "user_id"), "用户不存在");
        JsonObject out = row.deepCopy();
        out.addProperty("dynamic_id", id);
        out.addProperty("nickname", s(author, "nickName"));
        out.addProperty("head_img", s(author, "headImg"));
        out.addProperty("time_tran", s(row, "add_time"));
        out.addProperty("photo_cover", s(row, "photo").split("\\|")[0]);
        out.addProperty("is_attention", has("follows", viewer, "target_id", s(row, "user_id")));
        int likes = count("likes", "dynamic_id", id);
        int liked = has("likes", viewer, "dynamic_id", id);
        out.addProperty("like_count", likes);
        out.addProperty("show_like_count", likes);
        out.addProperty("is_my_like", liked);
        out.addProperty("is_like", liked);
        out.addProperty("my_like_count", liked);
        int collects = count("collects", "dynamic_id", id);
        int collected = has("collects", viewer, "dynamic_id", id);
        out.addProperty("collection_count", collects);
        out.addProperty("show_favorite_count", collects);
        out.addProperty("is_collect", collected);
        out.addProperty("my_collection_count", collected);
        out.addProperty("is_my_favorite", collected);
        out.addProperty("comment_count", count("comments", "dynamic_id", id));
        JsonObject goods = store.find("goods", "id", s(row, "goods_id"));
        out.addProperty("goods_name", goods == null ? "" : s(goods, "goods_name"));
        out.addProperty("cover_img", goods == null ? "" : s(goods, "cover_img"));
        out.addProperty("price", goods == null ? 0 : goods.get("price").getAsDouble());
        out.addProperty("brokerage", goods == null ? "" : s(goods, "brokerage"));
        return out;
    }

    private List<JsonObject> posts(List<JsonObject> rows, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(post(row, viewer));
        }
        return out;
    }

    private JsonObject comment(JsonObject row, String viewer) {
        String id = s(row, "id");
        JsonObject author = store.need("users", "userId", s(row, "user_id"), "用户不存在");
        JsonObject out = row.deepCopy();
        out.addProperty("comment_user_id", s(row, "user_id"));
        out.addProperty("nickname", s(author, "nickName"));
        out.addProperty("head_img", s(author, "headImg"));
        out.addProperty("time_tran", s(row, "add_time"));
        out.addProperty("type", s(row, "annex").isEmpty() ? 0 : 1);
        out.addProperty("reply_count", count("comments", "parent_id", id));
        out.addProperty("is_attention", has("follows", viewer, "target_id", s(row, "user_id")));
        out.addProperty("comment_like_count", count("comment_likes", "comment_id", id));
        out.addProperty("is_comment_like_count", has("comment_likes", viewer, "comment_id", id));
        return out;
    }

    private List<JsonObject> comments(List<JsonObject> rows, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(comment(row, viewer));
        }
        return out;
    }

    private JsonObject postOf(Call call) {
        return store.need("dynamics", "id", call.get("dynamic_id"), "动态不存在");
    }

    /** Posts of one kind, or of every kind when {@code type} is empty, about one goods if given. */
    private List<JsonObject> feed(String type, String goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table("dynamics")) {
            if ((type.isEmpty() || s(row, "type").equals(type)) && (goodsId.isEmpty() || s(row, "goods_id").equals(goodsId))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Also one user's posts when a user_id is given. */
    public Object getFindShowList(Call call) {
        List<JsonObject> rows = feed(call.get("type"), call.get("goods_id"));
        if (!call.get("user_id").isEmpty()) {
            rows = store.where("dynamics", "user_id", call.get("user_id"));
        }
        return call.page(posts(rows, call.viewerId()));
    }

    public Object getShow(Call call) {
        return getFindShowList(call);
    }

    public Object getGoodsDynamicList(Call call) {
        return getFindShowList(call);
    }

    public Object getDynamic(Call call) {
        return call.page(posts(feed("2", ""), call.viewerId()));
    }

    /** The post asked for, then the other posts of its kind. */
    public Object dynamicDetails(Call call) {
        JsonObject first = postOf(call);
        List<JsonObject> rows = feed(s(first, "type"), "");
        rows.remove(first);
        rows.add(0, first);
        return call.page(posts(rows, call.viewerId()));
    }

    /** A new post of the caller's: type 2 a trend, type 1 a show of a goods. */
    private JsonObject newPost(Call call, int type, String photo, String goodsId, String seriesId) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId());
        row.addProperty("user_id", call.userId());
        row.addProperty("type", type);
        row.addProperty("title", call.get("title"));
        row.addProperty("photo", photo);
        row.addProperty("video_url", "");
        row.addProperty("goods_id", goodsId);
        row.addProperty("series_id", seriesId);
        row.addProperty("position", "");
        row.addProperty("juli", "");
        row.addProperty("add_time", now());
        row.addProperty("browse_count", "0");
        row.addProperty("share_count", 0);
        store.table("dynamics").add(0, row);
        return row;
    }

    public Object release(Call call) {
        return post(newPost(call, 2, images(call), "", ""), call.userId());
    }

    /** The photos already online ("photo") and the uploaded ones; a rented order's show moves it on to be returned. */
    public Object addShow(Call call) {
        JsonObject goods = store.need("goods", "id", call.get("goods_id"), "商品不存在");
        JsonObject order = store.find("orders", "order_number", call.get("order_number"));
        if (!call.get("order_number").isEmpty()
                && (order == null || !s(order, "user_id").equals(call.userId()) || order.get("status").getAsInt() != 4)) {
            throw error("订单状态已改变");
        }
        String uploaded = images(call);
        String photo = call.get("photo").isEmpty() ? uploaded : uploaded.isEmpty() ? call.get("photo") : call.get("photo") + "|" + uploaded;
        JsonObject row = newPost(call, 1, photo, s(goods, "id"), s(goods, "series_id"));
        if (order != null) {
            order.addProperty("show_id", s(row, "id"));
            order.addProperty("status", 5);
        }
        return post(row, call.userId());
    }

    public Object getVideoPayList(Call call) {
        return dynamicDetails(call);
    }

    public Object dynamicLike(Call call) {
        JsonObject post = postOf(call);
        toggle("likes", call.userId(), "dynamic_id", s(post, "id"));
        return post(post, call.userId());
    }

    public Object showLike(Call call) {
        return dynamicLike(call);
    }

    public Object dynamicCollection(Call call) {
        JsonObject post = postOf(call);
        toggle("collects", call.userId(), "dynamic_id", s(post, "id"));
        return post(post, call.userId());
    }

    public Object showCollection(Call call) {
        return dynamicCollection(call);
    }

    public Object delDynamic(Call call) {
        JsonObject post = postOf(call);
        if (!s(post, "user_id").equals(call.userId())) {
            throw error("只能删除自己的动态");
        }
        store.table("dynamics").remove(post);
        for (String table : new String[]{"comments", "likes", "collects"}) {
            store.table(table).removeAll(store.where(table, "dynamic_id", s(post, "id")));
        }
        return "";
    }

    public Object delShow(Call call) {
        return delDynamic(call);
    }

    private List<JsonObject> marked(String table, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject mark : store.where(table, "user_id", userId)) {
            rows.add(store.find("dynamics", "id", s(mark, "dynamic_id")));
        }
        return rows;
    }

    public Object myLike(Call call) {
        return call.page(posts(marked("likes", call.userId()), call.userId()));
    }

    public Object getDynamicCollectionList(Call call) {
        return call.page(posts(marked("collects", call.userId()), call.userId()));
    }

    private List<JsonObject> topComments(String dynamicId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where("comments", "dynamic_id", dynamicId)) {
            if (s(row, "parent_id").isEmpty()) {
                out.add(row);
            }
        }
        return out;
    }

    public Object getDynamicCommentList(Call call) {
        JsonObject out = new JsonObject();
        out.addProperty("count", count("comments", "dynamic_id", call.get("dynamic_id")));
        out.add("list", call.page(comments(topComments(call.get("dynamic_id")), call.viewerId())));
        return out;
    }

    public Object showCommentList(Call call) {
        return call.page(comments(topComments(call.get("dynamic_id")), call.viewerId()));
    }

    public Object dynamicCommentDetails(Call call) {
        return call.page(comments(store.where("comments", "parent_id", call.get("comment_id")), call.viewerId()));
    }

    private JsonObject addComment(Call call, String dynamicId, String parentId, String replyUserId) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId());
        row.addProperty("dynamic_id", dynamicId);
        row.addProperty("parent_id", parentId);
        row.addProperty("user_id", call.userId());
        row.addProperty("reply_user_id", replyUserId);
        row.addProperty("content", call.get("content"));
        row.addProperty("annex", images(call));
        row.addProperty("add_time", now());
        store.table("comments").add(0, row);
        return comment(row, call.userId());
    }

    public Object dynamicComment(Call call) {
        JsonObject post = postOf(call);
        return addComment(call, s(post, "id"), "", s(post, "user_id"));
    }

    /** A reply to a reply joins the thread of the comment it answers. */
    public Object dynamicCommentReply(Call call) {
        JsonObject replied = store.need("comments", "id", call.get("comment_id"), "评论不存在");
        String parentId = s(replied, "parent_id").isEmpty() ? s(replied, "id") : s(replied, "parent_id");
        return addComment(call, s(replied, "dynamic_id"), parentId, s(replied, "user_id"));
    }

    public Object dynamicCommentLike(Call call) {
        JsonObject comment = store.need("comments", "id", call.get("comment_id"), "评论不存在");
        toggle("comment_likes", call.userId(), "comment_id", s(comment, "id"));
        return comment(comment, call.userId());
    }

    public Object showCommentLike(Call call) {
        return dynamicCommentLike(call);
    }

    /** A like, collect or comment by someone else as a notice to the post's owner. */
    private JsonObject notice(JsonObject row, JsonObject post, int action) {
        JsonObject from = store.need("users", "userId", s(row, "user_id"), "用户不存在");
        JsonObject out = row.deepCopy();
        out.addProperty("action", action);
        out.addProperty("type", post.get("type").getAsInt());
        out.addProperty("dynamic_id", s(post, "id"));
        out.addProperty("title", s(post, "title"));
        out.addProperty("photo_cover", s(post, "photo").split("\\|")[0]);
        out.addProperty("nickname", s(from, "nickName"));
        out.addProperty("head_img", s(from, "headImg"));
        out.addProperty("time_tran", s(row, "add_time"));
        return out;
    }

    /** Newest first by add_time. */
    private static void byTime(List<JsonObject> rows) {
        Collections.sort(rows, (a, b) -> s(b, "add_time").compareTo(s(a, "add_time")));
    }

    /** Comments on the caller's posts and replies to the caller's comments. */
    public Object commentToMyDynamic(Call call) {
        String me = call.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table("comments")) {
            if (s(row, "reply_user_id").equals(me) && !s(row, "user_id").equals(me)) {
                out.add(notice(row, store.find("dynamics", "id", s(row, "dynamic_id")), 3));
            }
        }
        return call.page(out);
    }

    /** Likes (action 1) and collects (action 2) of the caller's posts by others. */
    public Object myReceiveLike(Call call) {
        String me = call.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : store.where("dynamics", "user_id", me)) {
            for (JsonObject like : store.where("likes", "dynamic_id", s(post, "id"))) {
                if (!s(like, "user_id").equals(me)) {
                    out.add(notice(like, post, 1));
                }
            }
            for (JsonObject collect : store.where("collects", "dynamic_id", s(post, "id"))) {
                if (!s(collect, "user_id").equals(me)) {
                    out.add(notice(collect, post, 2));
                }
            }
        }
        byTime(out);
        return call.page(out);
    }

    public Object addAttention(Call call) {
        store.need("users", "userId", call.get("user_id"), "用户不存在");
        JsonObject out = new JsonObject();
        out.addProperty("is_attention", toggle("follows", call.userId(), "target_id", call.get("user_id")));
        return out;
    }

    /** The caller's fans. */
    public Object getFan(Call call) {
        String me = call.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where("follows", "target_id", me)) {
            out.add(user(store.find("users", "userId", s(row, "user_id")), me));
        }
        return call.page(out);
    }

    /** The users the caller follows. */
    public Object getAttentionUser(Call call) {
        String me = call.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where("follows", "user_id", me)) {
            out.add(user(store.find("users", "userId", s(row, "target_id")), me));
        }
        return call.page(out);
    }

    /** The friends the caller can mention in a comment: the users the caller follows. */
    public Object getMyFriend(Call call) {
        return getAttentionUser(call);
    }

    public Object userDetails(Call call) {
        return user(store.need("users", "userId", call.get("user_id"), "用户不存在"), call.viewerId());
    }

    /** The caller's messages of one type; the page answered is then marked read (status 1). */
    public Object getMessageListByType(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where("messages", "user_id", call.userId())) {
            if (s(row, "type").equals(call.get("type"))) {
                out.add(row);
            }
        }
        List<JsonObject> page = new ArrayList<>();
        for (JsonElement row : call.page(out)) {
            page.add(row.getAsJsonObject().deepCopy());
            row.getAsJsonObject().addProperty("status", 1);
        }
        return page;
    }

    public Object getUserFeedbackList(Call call) {
        JsonObject out = new JsonObject();
        out.add("list", call.page(store.where("feedbacks", "user_id", call.userId())));
        return out;
    }

    public Object postUserFeedback(Call call) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId());
        row.addProperty("user_id", call.userId());
        row.addProperty("content", call.get("content"));
        row.addProperty("photo", images(call));
        row.addProperty("reply", "");
        row.addProperty("add_time", now());
        store.table("feedbacks").add(0, row);
        return row;
    }

    public Object tributeIncome(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where("incomes", "user_id", call.userId())) {
            if (s(row, "type").equals(call.get("type"))) {
                JsonObject from = store.need("users", "userId", s(row, "from_user_id"), "用户不存在");
                JsonObject income = row.deepCopy();
                income.addProperty("nickname", s(from, "nickName"));
                income.addProperty("head_img", s(from, "headImg"));
                out.add(income);
            }
        }
        return call.page(out);
    }
}
