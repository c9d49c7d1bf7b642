/*
 * Decides which activity to open at launch and then finishes itself. It goes on when the launching
 * intent's flags, written as a decimal string, equal one fixed value, or when the intent was not
 * brought to the front; otherwise it just finishes. The meta-data switch "use.good.splash" picks
 * GDGameActivity, and anything else, including any exception, picks GDActivity.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GDSplash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (String.valueOf(getIntent().getFlags()).equals("809500672")
				|| (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
			Class<?> clazz = null;
			try {
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
						PackageManager.GET_META_DATA);
				if (appInfo != null) {
					// If the key is missing or false, clazz stays null, so the else branch below
					// starts GDActivity.
					if (appInfo.metaData.containsKey("use.good.splash") && appInfo.metaData.getBoolean("use.good.splash")) {
						clazz = Class.forName("com.lanralor.splash.activity.GDGameActivity");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				clazz = null;
			}
			Intent intent = new Intent();
			if (clazz != null) {
				// Reusing the incoming intent carries its extras and flags over to the chosen
				// activity.
				if (getIntent() != null) {
					intent = getIntent();
				}
				intent.setClass(this, clazz);
			} else {
				intent.setClass(this, GDActivity.class);
			}
			startActivity(intent);
			finish();
		} else {
			finish();
		}

	}
}
