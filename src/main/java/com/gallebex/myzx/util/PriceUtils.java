/*
 * Formats money amounts and copies text to the system clipboard.
 */
package com.gallebex.myzx.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Locale;

public class PriceUtils {

    public static String formatPrice(double price) {
        // Locale.US keeps the decimal point a dot whatever the device locale; for example 3 gives
        // "3.00" and 12.5 gives "12.50".
        return String.format(Locale.US, "%.2f", price);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
