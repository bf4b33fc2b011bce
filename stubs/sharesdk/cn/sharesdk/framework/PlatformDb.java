/*
 * Stand-in for ShareSDK's PlatformDb (not served by any registry here): the store of a platform's
 * signed-in user ("unionid", "nickname", "icon", "gender" ...).
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
