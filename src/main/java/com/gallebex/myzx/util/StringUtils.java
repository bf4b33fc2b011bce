/*
 * Resolves colour and string resources on the application context and holds small activity and
 * layout helpers.
 */
package com.gallebex.myzx.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.gallebex.myzx.app.AMTApplication;

public class StringUtils {

    public static int getColor(int colorRes) {
        // Resolved against the application context, not an activity's theme.
        return ContextCompat.getColor(AMTApplication.getAppContext(), colorRes);
    }

    public static String format(int stringRes, Object... args) {
        // The arguments fill the format specifiers of the string resource.
        return AMTApplication.getAppContext().getString(stringRes, args);
    }

    public static void startActivity(Activity activity, Class<?> activityClass, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, activityClass));
        // The new activity is started before the current one finishes.
        if (finishCurrent) {
            activity.finish();
        }
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI points the settings screen at this app's details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Sets the view's left and right margins to horizontalDp and its top and bottom to verticalDp.
     */
    public static void setMargins(View view, int horizontalDp, int verticalDp) {
        // The view must already have MarginLayoutParams from its parent, or this throws before any
        // margin is set.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int horizontal = ScreenUtils.dp2px(horizontalDp);
        int vertical = ScreenUtils.dp2px(verticalDp);
        params.setMargins(horizontal, vertical, horizontal, vertical);
        // Setting the params again makes the view lay out with the new margins.
        view.setLayoutParams(params);
    }
}
