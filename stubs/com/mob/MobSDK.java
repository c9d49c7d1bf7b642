package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK, the base of ShareSDK, which is not served on Maven Central: init keeps the
 * application context, through which ShareSDK's platforms look for their apps.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
