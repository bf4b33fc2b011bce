/*
 * Reports whether the user allows notifications for this app, through NotificationManagerCompat.
 */
package com.gallebex.myzx.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class PermissionUtil {

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
