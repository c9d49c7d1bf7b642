package com.yz.unity;

import android.app.Activity;

import com.mellerel.openapi.MelleRel;

/**
 * Unity-side entry of the platform SDK.
 */
public class YzSDK {
    public static void init(Activity activity) {
        MelleRel.init(activity);
    }
}
