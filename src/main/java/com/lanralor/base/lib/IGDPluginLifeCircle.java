/*
 * Hooks a plugin implements to follow the application's onCreate and the main activity's
 * lifecycle, result, intent, memory, permission, state, focus and configuration events, each named
 * after the callback it mirrors.
 */
package com.lanralor.base.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Application and activity hooks a plugin receives through GDGameService.
 */
public interface IGDPluginLifeCircle {
	public void application_onCreate(Application context);
	public void activity_onCreate(Activity mainActivity, Bundle mainInstanceState);
	public void activity_onDestroy();
	public void activity_onBackPressed();
	public void activity_onStart();
	public void activity_onRestart();
	public void activity_onResume();
	public void activity_onPause();
	public void activity_onStop();
	public void activity_onActivityResult(int requestCode, int resultCode, Intent data);
	public void activity_onNewIntent(Intent intent);
	public void activity_onLowMemory();
	public void activity_onTrimMemory(int level);
	/**
	 * Takes the permission result as one untyped array instead of separate code, permissions and
	 * grant-result arguments.
	 */
	public void activity_onRequestPermissionsResult(Object[] params);
	public void activity_onSaveInstanceState(Bundle outState);
	public void activity_onRestoreInstanceState(Bundle savedInstanceState);
	public void activity_onWindowFocusChanged(boolean hasFocus);
	public void activity_onConfigurationChanged(Configuration newConfig);
}
