/*
 * Reads the CHANNEL entry from this app's own manifest meta-data, using the application context.
 */
package com.gallebex.myzx.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.gallebex.myzx.app.AMTApplication;

public class ChannelUtil {

    /**
     * The market channel named by the manifest's meta-data CHANNEL, or null without one.
     */
    public static String getChannel() {
        Context context = AMTApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when there is no meta-data bundle. Bundle.getString also gives null when the
            // key is missing or holds a non-String value.
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
