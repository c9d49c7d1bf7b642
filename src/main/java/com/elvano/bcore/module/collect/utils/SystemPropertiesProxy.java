package com.elvano.bcore.module.collect.utils;

import android.content.Context;

/** A system property read through android.os.SystemProperties, "" when it can't be read. */
public class SystemPropertiesProxy {
    public static String get(Context context, String key) {
        try {
            Class<?> props = context.getClassLoader().loadClass("android.os.SystemProperties");
            return (String) props.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
