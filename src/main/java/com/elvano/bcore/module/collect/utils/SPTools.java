/*
 * Reads and writes strings and longs in private SharedPreferences, the file collect_sp unless a
 * name is given. A missing string reads as "" and a missing long as 0.
 */
package com.elvano.bcore.module.collect.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The collect module's stored values: its own preference file, or a named one.
 */
public class SPTools {
    private static final String SP_NAME = "collect_sp";

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, SP_NAME, key);
    }

    public static String getString(Context context, String spName, String key) {
        return sp(context, spName).getString(key, "");
    }

    public static long getLong(Context context, String key) {
        return sp(context, SP_NAME).getLong(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        sp(context, SP_NAME).edit().putString(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context, SP_NAME).edit().putLong(key, value).apply();
    }
}
