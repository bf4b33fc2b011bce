package com.gallebex.myzx.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the server stand-in: the state, seeded from myzx-seed.json (one list of JSON objects
 * per table, plus the version record) and changed by the calls.
 */
public class Store {
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final JsonObject version;
    /** mobile → the last code sent to it */
    public final Map<String, String> codes = new HashMap<>();
    /** token → userId */
    public final Map<String, String> tokens = new HashMap<>();
    /** tokens replaced by a later login of the same user */
    public final Set<String> forcedOff = new HashSet<>();
    /** "/img/..." path → the bytes of an image uploaded with a call */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private int lastId = 1000;

    Store() throws IOException {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/myzx-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        version = seed.remove("version").getAsJsonObject();
        for (Entry<String, JsonElement> entry : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            tables.put(entry.getKey(), rows);
        }
    }

    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The rows whose field {@code key} is {@code value} (compared as text). */
    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Like find, but a missing row is the error {@code msg}. */
    public JsonObject need(String table, String key, String value, String msg) {
        JsonObject row = find(table, key, value);
        if (row == null) {
            throw new MyzxServer.ApiError(MyzxServer.CODE_ERROR, msg);
        }
        return row;
    }

    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** A new token for the user; the user's earlier tokens now answer "forced off". */
    public String login(String userId) {
        for (Entry<String, String> entry : new ArrayList<>(tokens.entrySet())) {
            if (entry.getValue().equals(userId)) {
                tokens.remove(entry.getKey());
                forcedOff.add(entry.getKey());
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    JsonObject userByToken(String token) {
        String userId = tokens.get(token);
        if (token.isEmpty()) {
            throw new MyzxServer.ApiError(MyzxServer.CODE_ERROR, "请先登录");
        }
        if (userId == null) {
            if (forcedOff.contains(token)) {
                throw new MyzxServer.ApiError(MyzxServer.CODE_FORCED_OFF, "您的账号已在其他设备登录");
            }
            throw new MyzxServer.ApiError(MyzxServer.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return find("users", "userId", userId);
    }
}
