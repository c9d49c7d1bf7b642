/*
 * Singleton string map of SDK values that BCoreModuleManager fills; lookups fall back to a caller
 * default.
 */
package com.elvano.bcore.module.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK values of assets/bcore_config.json.
 */
public class ConfigHandler {
    private static final ConfigHandler mInstance = new ConfigHandler();
    private Map<String, String> mConfig = new HashMap<String, String>();

    public static ConfigHandler getInstance() {
        return mInstance;
    }

    public void setConfig(Map<String, String> config) {
        // Keeps the given map itself, not a copy, so later changes to it show through.
        mConfig = config;
    }

    public String getConfigInfo(String key, String defaultValue) {
        String value = mConfig.get(key);
        // A key stored with a null value also gets the default.
        return value == null ? defaultValue : value;
    }
}
