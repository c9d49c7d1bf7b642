package com.elvano.android.framework.json;

/**
 * A JSON object whose getters answer null for a missing key instead of throwing.
 */
public class JSONObject {
    private final org.json.JSONObject json;

    public JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public JSONArray getJSONArray(String key) {
        org.json.JSONArray array = json.optJSONArray(key);
        return array == null ? null : new JSONArray(array);
    }

    public JSONObject getJSONObject(String key) {
        org.json.JSONObject object = json.optJSONObject(key);
        return object == null ? null : new JSONObject(object);
    }

    /** The value's text, or null when the key is missing or null. */
    public String getString(String key) {
        return json.isNull(key) ? null : json.opt(key).toString();
    }

    /** The object as JSON text. */
    @Override
    public String toString() {
        return json.toString();
    }
}
