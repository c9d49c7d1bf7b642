package com.elvano.sdk.gtarcade.config;

import android.content.pm.ActivityInfo;

/**
 * Game settings the SDK screens follow.
 */
public class GameConfig {

    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public int getOrientation() {
        return orientation;
    }
}
