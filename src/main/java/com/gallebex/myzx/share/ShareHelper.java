/*
 * Starts ShareSDK authorization for a platform name and relays the outcome to a ShareListener on
 * the main thread. setPlatform and setListener must come before authorize, which looks the
 * platform up by that name and registers this object as its listener.
 */
package com.gallebex.myzx.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in through ShareSDK. The user's data is then in the platform's getDb().
 */
public class ShareHelper implements PlatformActionListener {

    /**
     * Main-looper handler: posted results run on the UI thread whatever thread ShareSDK calls back
     * on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String platform;
    private ShareListener listener;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void authorize(Activity activity) {
        Platform p = ShareSDK.getPlatform(platform);
        p.setPlatformActionListener(this);
        p.authorize();
    }

    @Override
    public void onComplete(final Platform p, int action, final HashMap<String, Object> data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Passes the platform's name and ShareSDK's data map; the action code is not
                // passed on.
                listener.onComplete(p.getName(), data);
            }
        });
    }

    @Override
    public void onCancel(Platform p, int action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
