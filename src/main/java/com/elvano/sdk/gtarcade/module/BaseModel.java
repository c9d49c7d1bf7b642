package com.elvano.sdk.gtarcade.module;

import android.content.Intent;
import android.os.Bundle;

import com.elvano.sdk.gtarcade.SdkActivity;

/**
 * A screen of the SDK hosted by SdkActivity, which forwards its lifecycle here.
 */
public class BaseModel {

    protected final SdkActivity mActivity;
    protected final Intent mIntent;

    public BaseModel(SdkActivity activity, Intent intent) {
        mActivity = activity;
        mIntent = intent;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Returns true when the model consumed the back key. */
    public boolean onBackPressed() {
        return false;
    }
}
