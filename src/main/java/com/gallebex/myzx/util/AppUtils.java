/*
 * Reports whether two fixed payment app packages are installed by asking the PackageManager for
 * their package info; each check has two public spellings that lead to the same lookup.
 */
package com.gallebex.myzx.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    public static boolean isAlipayInstalled(Context context) {
        return isAliPayInstalled(context);
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isWeixinInstalled(Context context) {
        return isWeChatInstalled(context);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data. Only the throw or its absence matters, so a missing
            // package gives false and any found package gives true.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
