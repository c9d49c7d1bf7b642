package com.elvano.bcore.base;

import com.elvano.bcore.module.config.ConfigHandler;

/**
 * The SDK's network settings from the SDK values: url_type (0 is the normal network), urls (the
 * first is shown when another url type is in force) and foreign.
 */
public class BCoreUrls {
    private static final BCoreUrls mInstance = new BCoreUrls();
    public int mUrlType = 0;

    public static BCoreUrls getInstance() {
        return mInstance;
    }

    void load() {
        mUrlType = Integer.parseInt(ConfigHandler.getInstance().getConfigInfo("url_type", "0"));
    }

    public String getFirstUrl() {
        return ConfigHandler.getInstance().getConfigInfo("urls", "").split(",")[0];
    }

    public boolean isForeign() {
        return Boolean.parseBoolean(ConfigHandler.getInstance().getConfigInfo("foreign", "false"));
    }
}
