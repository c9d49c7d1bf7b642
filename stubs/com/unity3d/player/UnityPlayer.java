package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player bridge: the game engine is not part of this project.
 * UnitySendMessage logs each message under the tag "Unity" so a run or a test can read it.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + ": " + msg);
    }
}
