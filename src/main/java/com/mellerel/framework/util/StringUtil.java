package com.mellerel.framework.util;

import java.util.Map;
import java.util.TreeMap;

public class StringUtil {
    /** The params as "key=value" joined by "&", keys in ascending order: the text a sign covers. */
    public static String sortParamMap(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
