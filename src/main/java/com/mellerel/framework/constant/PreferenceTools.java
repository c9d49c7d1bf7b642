/*
 * Reads and writes boolean flags in the private preferences file named by FILE, opened again on
 * each call.
 */
package com.mellerel.framework.constant;

import android.content.Context;

/**
 * The platform's stored flags, in one preference file.
 */
public class PreferenceTools {
    private static final String FILE = "mellerel_platform";

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply writes in the background.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // defValue comes back for a key never saved.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
