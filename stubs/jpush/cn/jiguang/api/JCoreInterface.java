/*
 * Stand-in for JCore's JCoreInterface (the JPush core, not served by any registry here): the one
 * call the app makes. No push service, no network.
 */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    /**
     * Empty body; nothing is stored.
     */
    public static void setWakeEnable(Context context, boolean enable) {
    }
}
