package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.userAgreement.UserAgreementDialog;

import java.util.Map;

/**
 * The platform module's work: the user agreement at first init, then the real init (logo, init
 * result, checkPAStatus). PlatformModule forwards its calls here; the lifecycle needs no work of
 * its own in this SDK.
 */
public class PlatformHandler {
    private static final PlatformHandler mInstance = new PlatformHandler();
    /** The splash logo shown by realInit, from assets. */
    private static final String LOGO_FILE = "sdk_logo.png";
    private boolean mShowLogo = true;

    public static PlatformHandler getInstance() {
        return mInstance;
    }

    public void attachBaseContext(Context context, String config) {
    }

    public void appOnCreate(Context context) {
    }

    public void resetActivity(Activity act) {
    }

    /** The SDK value close_logo "true" turns the splash logo off. */
    public void closeLogo(Map<String, String> params) {
        mShowLogo = !"true".equals(params.get("close_logo"));
    }

    /** Asks for the user agreement until it has been accepted once, then inits. */
    public void init(Activity act) {
        if (PreferenceTools.getBoolean(act, "isRead", false)) {
            realInit(act);
        } else {
            new UserAgreementDialog(act).show();
        }
    }

    public void realInit(Activity act) {
        PlatformUtils.showLogo(act, LOGO_FILE, mShowLogo);
        PlatformCallback.getInstance().initResult("初始化成功", 1);
        checkPAStatus(null);
    }

    /** Reports whether the user agreement is accepted: code 1, else 0. */
    public void checkPAStatus(Map<String, Object> params) {
        boolean read = PreferenceTools.getBoolean(PlatformModule.getInstance().getActivity(), "isRead", false);
        PlatformModule.getInstance().moduleCallback("checkPAStatus", "{\"code\":" + (read ? 1 : 0) + "}");
    }

    /** The platform has no functions outside this class. */
    public Object getFuncClass(String funcName) {
        BCoreLog.w("platform: no function " + funcName);
        return null;
    }

    public void onModuleCallback(String funcName, String data) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
    }
}
