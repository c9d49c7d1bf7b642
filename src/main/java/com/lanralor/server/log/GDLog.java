/*
 * Logs to logcat under one tag: log is gated by a debug flag, error always prints. A lazily
 * created singleton holds the private "GDLog" preferences for local records and sends logs to
 * serverIP/log. Both sends go through send, which adds gameId, gamelogid and a seconds timestamp,
 * signs with GDServerConnect.sign and posts with no activity. The constructor reads
 * GDApplication.Instance, so getInstance works only after GDApplication.onCreate has run.
 */
package com.lanralor.server.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.core.http.GDHttpClient;
import com.lanralor.plugin.GDApplication;
import com.lanralor.server.GDServerConnect;
import com.lanralor.server.GDServerInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * SDK log lines, local records kept in SharedPreferences, and logs sent to the GD server's /log,
 * signed with logPublicKey.
 */
public class GDLog {
	private static final String TAG = "Good321";
	/**
	 * False until ChangeLevel turns it on, so log prints nothing before then.
	 */
	private static boolean isDebug = false;
	private static GDLog instance;
	private final SharedPreferences records;
	private GDHttpClient sender;

	private GDLog() {
		records = GDApplication.Instance.getSharedPreferences("GDLog", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads calling at once cannot build two instances.
	 */
	public static synchronized GDLog getInstance() {
		if (instance == null) {
			instance = new GDLog();
		}
		return instance;
	}

	public static void log(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	/** Debug logging is on when the channel config turns on debug mode. */
	public static void ChangeLevel(boolean debug) {
		isDebug = debug;
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public boolean GetLocalRecordBoolean(String key) {
		// Returns false when the key was never set.
		return records.getBoolean(key, false);
	}

	public String GetLocalRecordString(String key) {
		// Returns null when the key was never set.
		return records.getString(key, null);
	}

	public void SetLocalRecordString(String key, String value) {
		// apply updates memory at once and writes to disk in the background.
		records.edit().putString(key, value).apply();
	}

	/** Sends the device's stored uuid once; success is recorded as sendIDFAResult. */
	public void sendIDFAToSDKServer(String uuid) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("type", "idfa");
		params.put("uuid", uuid);
		send(params, new GDHttpCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				// Only a reply whose result is 0 counts; a missing result reads as -1 and records
				// nothing.
				if (result.optInt("result", -1) == 0) {
					records.edit().putBoolean("sendIDFAResult", true).apply();
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				error("sendIDFAToSDKServer: " + errorMsg);
			}
		});
	}

	public void doSendCustomLog(JSONObject msg) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("type", "custom");
		Iterator<String> keys = msg.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, msg.optString(key));
		}
		// The null callback means the outcome of a custom log goes unreported.
		send(params, null);
	}

	private void send(Map<String, String> params, GDHttpCallBack callBack) {
		params.put("gameId", String.valueOf(GDServerInfo.gameId));
		params.put("gamelogid", String.valueOf(GDServerInfo.gamelogid));
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		try {
			// Only the newest client is kept, so OnDestory can cancel only the latest send.
			sender = new GDHttpClient();
			sender.Ok(GDServerConnect.sign(params, GDServerInfo.logPublicKey), GDServerInfo.serverIP + "/log", null, callBack, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Closes the log sender: a log still in flight is cancelled. */
	public void OnDestory() {
		if (sender != null) {
			sender.cancel(true);
			// Cleared so a second OnDestory call does nothing.
			sender = null;
		}
	}
}
