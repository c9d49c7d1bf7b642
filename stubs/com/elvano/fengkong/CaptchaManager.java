package com.elvano.fengkong;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the captcha (risk control) SDK, which is not served on Maven Central. init keeps the
 * context and the game's keys, refusing empty keys, and logs under the tag "Captcha"; showRiskWindow
 * shows a plain verification window on that context once init has been accepted.
 */
public class CaptchaManager {
    private static final CaptchaManager instance = new CaptchaManager();
    private Context context;
    private String appid;
    private String gameid;

    public static CaptchaManager getInstance() {
        return instance;
    }

    public void init(Context context, String appkey, String appid, String gameid) {
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            Log.w("Captcha", "init refused: appid or appkey missing");
            return;
        }
        this.context = context;
        this.appid = appid;
        this.gameid = gameid;
        Log.i("Captcha", "init appid=" + appid + " gameid=" + gameid);
    }

    public void showRiskWindow() {
        if (context == null) {
            Log.w("Captcha", "risk window needs init with a context");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Security check")
                .setMessage("Game " + gameid + " (" + appid + "): confirm that you are playing.")
                .setPositiveButton("Verify", null)
                .show();
    }
}
