/*
 * Stand-in for ShareSDK's PlatformActionListener (not served by any registry here).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onCancel(Platform platform, int action);
}
