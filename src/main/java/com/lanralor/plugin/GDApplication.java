package com.lanralor.plugin;

import android.app.Application;

import com.lanralor.base.lib.GDGameService;
import com.lanralor.base.utils.GDPluginService;

/**
 * Host application: reads the plugin table, then lets every plugin run its application step.
 */
public class GDApplication extends Application {
	public static GDApplication Instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		Instance = this;
		GDPluginService.init(this);
		GDGameService.application_onCreate(this);
	}
}
