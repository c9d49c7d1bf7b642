package com.elvano.android.framework.json;

/**
 * A JSON array; objects in it come back as the framework's JSONObject.
 */
public class JSONArray {
    private final org.json.JSONArray json;

    public JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int size() {
        return json.length();
    }

    public Object get(int index) {
        Object value = json.opt(index);
        return value instanceof org.json.JSONObject ? new JSONObject((org.json.JSONObject) value) : value;
    }
}
