package com.elvano.android.framework;

import com.elvano.android.framework.json.JSONObject;

/**
 * Parses JSON text into the framework's JSONObject.
 */
public class JsonUtils {
    /** The object the text holds; text that is not a JSON object throws IllegalArgumentException. */
    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(new org.json.JSONObject(text));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
