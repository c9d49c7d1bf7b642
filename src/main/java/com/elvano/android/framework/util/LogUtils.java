package com.elvano.android.framework.util;

import android.util.Log;

/**
 * Log lines of the SDK screens, under one tag.
 */
public class LogUtils {
    private static final String TAG = "ElvanoSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
