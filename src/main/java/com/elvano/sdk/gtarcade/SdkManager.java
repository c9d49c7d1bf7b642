package com.elvano.sdk.gtarcade;

import com.elvano.sdk.gtarcade.config.GameConfig;

/**
 * Holds the game config of the SDK screens; null until a config is given.
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private GameConfig mConfig;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public GameConfig getConfig() {
        return mConfig;
    }
}
