/*
 * Unity player activity that passes each Android lifecycle callback to the matching static
 * GDGameService hook, always calling the superclass first. onCreate and onDestroy also set and
 * clear a static reference to the live activity. Key and generic motion events go first to an
 * optional control listener, and only reach the default dispatch if the listener does not consume
 * them. Unity sends its messages to the SDK through the static GameSendMessageToSDK.
 */
package com.lanralor.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanralor.base.lib.GDGameService;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

@SuppressLint("NewApi")
public class GDActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null before creation and after
     * destruction. Because it is static, the last instance to run onCreate wins, and any
     * instance's onDestroy clears it.
     */
    public static Activity currentActivity = null;
    /**
     * Optional input hook; while null, every event goes straight to the superclass dispatch.
     */
    private IActivityControlListener mControlListener;
    /**
     * Static entry point for Unity: logs the message, then hands the same string to
     * GDGameService.gameSendMsgToSDKBy.
     */
    public static void GameSendMessageToSDK(String msg) {
        Log.i("Good321", "Android 收到来自 Unity 的消息：" + msg);
        GDGameService.gameSendMsgToSDKBy(msg);
    }
    /**
     * Shows the launcher home screen, which sends the game to the background without finishing it.
     */
    public void CallHomeKey() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so the activity is already created when GDGameService's
        // hook runs.
        currentActivity = this;
        // A JSONException from the service hook is printed and swallowed, so creation still
        // completes.
        try {
            GDGameService.activity_onCreate(this, savedInstanceState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        GDGameService.activity_onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the service hook runs, so activity_onDestroy already sees currentActivity
        // as null.
        currentActivity = null;
        GDGameService.activity_onDestroy();
    }
    @Override
    protected void onStart() {
        super.onStart();
        GDGameService.activity_onStart();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GDGameService.activity_onLowMemory();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GDGameService.activity_onTrimMemory(level);
    }
    @Override
    protected void onStop() {
        super.onStop();
        GDGameService.activity_onStop();
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        GDGameService.activity_onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GDGameService.activity_onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GDGameService.activity_onNewIntent(intent);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        GDGameService.activity_onRestart();
        super.onResume();
        super.onWindowFocusChanged(true);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GDGameService.activity_onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onResume() {
        super.onResume();
        GDGameService.activity_onResume();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GDGameService.activity_onWindowFocusChanged(hasFocus);
    }
    /**
     * Replaces any earlier listener; passing null turns interception off.
     */
    public void setControlListener(IActivityControlListener listener) {
        mControlListener = listener;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
        // If the listener returns true, the event is consumed and the Unity player never sees it.
        // If it returns false, the event falls through to the default dispatch.
        if (mControlListener != null && mControlListener.dispatchKeyEvent(keyEvent))
        {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev)
    {
        // Same rule as for key events, applied to joystick and other generic motion events.
        if (mControlListener != null && mControlListener.dispatchGenericMotionEvent(ev))
        {
            return true;
        }
        return super.dispatchGenericMotionEvent(ev);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GDGameService.activity_onSaveInstanceState(outState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        GDGameService.activity_onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GDGameService.activity_onConfigurationChanged(newConfig);
    }
}
