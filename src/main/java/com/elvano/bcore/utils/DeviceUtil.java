/*
 * Gives a device id: the system's ANDROID_ID, or else a random UUID stored in the bcore_device
 * preferences on first use, so later calls return the same id.
 */
package com.elvano.bcore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {
    /** The device's ANDROID_ID; where the system gives none, an id made once and kept. */
    public static String getDeviceId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = activity.getSharedPreferences("bcore_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", "");
        // An empty stored id counts as missing, so a new UUID is made and saved only when none was
        // kept.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
