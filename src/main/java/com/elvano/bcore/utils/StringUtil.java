package com.elvano.bcore.utils;

public class StringUtil {
    /** The value's text, or "" for null. */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
