package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * A platform SDK module. BCoreModuleManager creates it by its static getInstance(), then calls
 * attachBaseContext, appOnCreate and init, and forwards the activity lifecycle and the other
 * modules' callbacks to it.
 */
public abstract class BCoreModule {
    protected OnModuleListener mModuleListener;
    private Activity mActivity;
    private boolean mInit = false;

    public abstract String getModuleName();

    public abstract String getModuleVersion();

    /** Called once with the config string the module is listed with. */
    public void attachBaseContext(Application application, Context context, String config) {
    }

    public void appOnCreate(Context context) {
    }

    public void resetActivity(Activity act) {
        mActivity = act;
    }

    public void init(Activity act, Map<String, String> params, OnModuleListener listener) {
        mActivity = act;
        mModuleListener = listener;
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public OnModuleListener getModuleListener() {
        return mModuleListener;
    }

    public Object callFunction(String funcName, Map<String, Object> params) {
        return null;
    }

    /** A result another module reported through onModule or onModuleInner. */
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

    public void onDestroy() {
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
}
