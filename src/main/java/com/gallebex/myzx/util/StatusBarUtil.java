/*
 * Changes an activity window's status bar colour, icon shade and system UI visibility flags.
 */
package com.gallebex.myzx.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would override the colour, and drawing system bar backgrounds must
        // be on for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // ORing keeps flags already set, and the layout flags let content draw under the
        // transparent bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarLightMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Makes the status bar icons dark, for light backgrounds.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(StringUtils.getColor(colorRes));
    }

    public static int getStatusBarMode(Activity activity) {
        // Returns the full visibility bit set, so a caller can save it here and restore it later
        // with setStatusBarMode.
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    public static void setStatusBarMode(Activity activity, int mode) {
        // Replaces every visibility flag, not just the status bar ones.
        activity.getWindow().getDecorView().setSystemUiVisibility(mode);
    }
}
