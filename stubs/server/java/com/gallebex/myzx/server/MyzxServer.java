/*
 * Every call runs under one lock on the store, so requests are handled one at a time however many
 * pool threads accept them; all data is held in memory and is lost when the server stops.
 */
package com.gallebex.myzx.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: a small working server on the JDK's HTTP server. POST
 * /api/method/&lt;name&gt; runs the public method &lt;name&gt;(Call) of one of the API classes
 * against the in-memory {@link Store} and answers {"code","msg","data"}; GET /img/&lt;name&gt;.png
 * serves the tiny images the data names and the images uploaded with the calls. Start:
 * {@code main(port)}; tests: {@code start(0)}.
 */
public class MyzxServer {
    public static final int CODE_OK = 1;
    public static final int CODE_ERROR = 0;
    public static final int CODE_TOKEN_INVALID = 4001;
    public static final int CODE_FORCED_OFF = 4002;
    public static final int CODE_NO_PHONE = 3001;

    public final Store store;
    private final HttpServer http;
    private final List<Object> apis;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private MyzxServer(int port) throws IOException {
        store = new Store();
        apis = Arrays.<Object>asList(new AccountApi(store), new ShopApi(store), new SocialApi(store), new UsersApi(store));
        // Bound to the loopback address only, so clients on other machines cannot connect.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/method/", this::api);
        http.createContext("/img/", this::image);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public static MyzxServer start(int port) throws IOException {
        return new MyzxServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        MyzxServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[myzx-server] listening, run the app with -Dmyzx.api=" + server.apiUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String apiUrl() {
        return baseUrl() + "api/method/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A failed call: answered with its code and message. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its fields, its files and the caller's token. */
    public static class Call {
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        private final Store store;

        Call(Map<String, String> params, Map<String, byte[]> files, Store store) {
            this.params = params;
            this.files = files;
            this.store = store;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int getInt(String key, int def) {
            String value = get(key);
            return value.isEmpty() ? def : Integer.parseInt(value);
        }

        /** The logged-in caller, or the invalid-token / forced-off error. */
        public JsonObject user() {
            return store.userByToken(get("token"));
        }

        public String userId() {
            return user().get("userId").getAsString();
        }

        /** The caller's id when a valid token came with the call, else "". */
        public String viewerId() {
            String userId = store.tokens.get(get("token"));
            return userId == null ? "" : userId;
        }

        /** Page {@code page} (from 1) of {@code size} items of the list. */
        public JsonArray page(List<? extends JsonElement> all) {
            int size = getInt("size", 10);
            int from = (getInt("page", 1) - 1) * size;
            JsonArray out = new JsonArray();
            for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
                out.add(all.get(i));
            }
            return out;
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/method/".length());
        JsonObject reply = new JsonObject();
        try {
            Call call = parse(exchange);
            Object data = invoke(name, call);
            reply.addProperty("code", CODE_OK);
            reply.addProperty("msg", "");
            reply.add("data", withImageUrls(gson.toJsonTree(data)));
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
            reply.add("data", null);
        }
        // Failures still go out with HTTP 200; only the code field in the body tells success from
        // error.
        send(exchange, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Object invoke(String name, Call call) {
        for (Object api : apis) {
            Method method;
            try {
                method = api.getClass().getMethod(name, Call.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                synchronized (store) {
                    return method.invoke(api, call);
                }
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof ApiError) {
                    throw (ApiError) e.getCause();
                }
                e.getCause().printStackTrace();
                throw new ApiError(CODE_ERROR, "服务器错误");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // An unknown method name gets an ordinary error reply with code 0, not an HTTP 404.
        throw new ApiError(CODE_ERROR, "未知接口: " + name);
    }

    /** Image paths in the data ("/img/x.png", also "a|b" lists) become URLs to this server. */
    private JsonElement withImageUrls(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                out.add(withImageUrls(item));
            }
            return out;
        }
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), withImageUrls(entry.getValue()));
            }
            return out;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(element.getAsString().replace("/img/", baseUrl() + "img/"));
        }
        return element;
    }

    private Call parse(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return new Call(params, files, store);
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        if (store.uploads.containsKey(name)) {
            // Uploaded bytes are served as image/png whatever format they were sent in.
            send(exchange, "image/png", store.uploads.get(name));
            return;
        }
        // Any other path gets a generated 16 by 16 single-colour PNG whose hue comes from the
        // path's hash, so every image the data names loads without real files.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
