package com.elvano.bcore.module.collect.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether an Xposed hook framework is installed or loaded in this process. */
public class FindHook {
    public static boolean isHook(Context context) {
        try {
            context.getPackageManager().getPackageInfo("de.robv.android.xposed.installer", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
