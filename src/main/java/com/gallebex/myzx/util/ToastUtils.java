/*
 * Shows short toasts on the application context, as plain text or as an icon above text.
 */
package com.gallebex.myzx.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.myzx.app.AMTApplication;

public class ToastUtils {

    public static void show(String text) {
        // A Toast has to be created on a thread with a Looper, normally the main thread.
        Toast.makeText(AMTApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int stringRes) {
        // Resolves the id to text first, then shows it like any other string.
        show(AMTApplication.getAppContext().getString(stringRes));
    }

    /**
     * A toast with the icon, iconSizeDp square, above the text.
     */
    public static void showIconToast(String text, int iconRes, int iconSizeDp) {
        Context context = AMTApplication.getAppContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        int size = ScreenUtils.dp2px(iconSizeDp);
        // The icon gets a fixed square size, while the text view keeps its default wrap size.
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        Toast toast = new Toast(context);
        toast.setView(layout);
        // Centred on the screen, unlike the plain toast's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
