/*
 * Stand-in for ShareSDK's Platform (not served by any registry here). There is no client to sign
 * in or share with: authorize() completes with the user its store already holds (a "unionid" put
 * in getDb()) and is cancelled otherwise; share() is cancelled. No network.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener == null) {
            return;
        }
        if (db.get("unionid") == null) {
            listener.onCancel(this, ACTION_AUTHORIZING);
        } else {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>(db.values));
        }
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onCancel(this, ACTION_SHARE);
        }
    }

    public static class ShareParams {

        private String title, text, imageUrl, url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
