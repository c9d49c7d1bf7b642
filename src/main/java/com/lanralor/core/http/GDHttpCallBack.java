package com.lanralor.core.http;

import org.json.JSONObject;

/**
 * Result of a GDHttpClient request: the parsed reply, or the user-facing failure message.
 */
public interface GDHttpCallBack {
	public void onSuccess(JSONObject result);
	public void onFailure(String errorMsg);
}
