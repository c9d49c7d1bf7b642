package com.mellerel.bcore.platform;

import com.elvano.bcore.base.BCoreLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the platform's results to the modules and the game through PlatformModule.
 */
public class PlatformCallback {
    private static final PlatformCallback mInstance = new PlatformCallback();

    public static PlatformCallback getInstance() {
        return mInstance;
    }

    /** The init result, {"code","msg"}, as function "init", at once. */
    public void initResult(String msg, int code) {
        try {
            JSONObject data = new JSONObject().put("code", code).put("msg", msg);
            PlatformModule.getInstance().moduleCallbackNoDelay("init", data.toString());
        } catch (JSONException e) {
            BCoreLog.e("initResult: " + e);
        }
    }
}
