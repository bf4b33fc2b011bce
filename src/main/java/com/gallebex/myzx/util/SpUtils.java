/*
 * Wraps one private SharedPreferences file on the application context. get and put choose the
 * typed call from the runtime type of the value, and only Boolean, Integer and String are handled.
 * Any other type falls through to the String branch.
 */
package com.gallebex.myzx.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallebex.myzx.app.AMTApplication;

/**
 * Preferences on the app context. A value is read back in the type of the default given.
 */
public class SpUtils {

    private static final String NAME = "myzx";

    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences preferences = preferences();
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        // Any other default, such as Long, fails this cast with ClassCastException; a null default
        // reaches here and returns the stored string or null.
        return preferences.getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply commits in memory at once and writes to disk in the background, so a later get
        // already sees the value.
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        // Passing a String default makes get take the getString branch, so the cast always holds.
        return (String) get(key, defaultValue);
    }

    private static SharedPreferences preferences() {
        return AMTApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
