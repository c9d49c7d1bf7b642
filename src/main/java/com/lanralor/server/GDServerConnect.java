/*
 * Builds signed form posts for init, order, login and bind. Each request starts from baseParams'
 * sorted map of game ids and a seconds timestamp, then adds its own fields. sign turns the map
 * into a URL-encoded body that ends in a sign over the raw pairs plus publicKey. A new
 * GDHttpClient posts that body to serverIP plus the path and reports through the callback.
 */
package com.lanralor.server;

import android.app.Activity;

import com.elvano.android.framework.crypt.Md5;
import com.lanralor.core.GDToolService;
import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.core.http.GDHttpClient;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the GD server at GDServerInfo.serverIP: each is a form post through a new
 * GDHttpClient, signed with md5 of its sorted "key=value&" pairs followed by the key.
 */
public class GDServerConnect {

	public static void Init(Activity activity, GDHttpCallBack callBack) throws JSONException {
		Map<String, String> params = baseParams();
		params.put("sdkVersion", String.valueOf(GDServerInfo.sdkVersion));
		// String.valueOf sends a null Android id as the text "null" rather than failing.
		params.put("deviceid", String.valueOf(GDToolService.getAndroidID(activity)));
		new GDHttpClient().Ok(sign(params, GDServerInfo.publicKey), GDServerInfo.serverIP + "/init", activity, callBack);
	}

	public static void doPay(Activity activity, JSONObject orderIdfa, String roleName, String gameName,
			String accountId, String money, String parame, String gameServerParam, GDHttpCallBack callBack)
			throws JSONException {
		Map<String, String> params = baseParams();
		// The JSON fields go in before the fixed ones below, so any same-named key from orderIdfa
		// is overwritten by those puts.
		putAll(params, orderIdfa);
		params.put("payType", String.valueOf(GDServerInfo.payType));
		params.put("chargeType", String.valueOf(GDServerInfo.chargeType));
		params.put("roleName", roleName);
		params.put("gameName", gameName);
		// A null accountId is sent as an empty string; the other arguments go in as given.
		params.put("accountId", accountId == null ? "" : accountId);
		params.put("money", money);
		params.put("parame", parame);
		params.put("gameServerParam", gameServerParam);
		new GDHttpClient().Ok(sign(params, GDServerInfo.publicKey), GDServerInfo.serverIP + "/order", activity, callBack);
	}

	public static void thirdLogin(Activity activity, JSONObject verfyinfo, GDHttpCallBack callBack) throws JSONException {
		Map<String, String> params = baseParams();
		// Keys from verfyinfo can replace base keys such as gameId or time, since putAll writes
		// over them.
		putAll(params, verfyinfo);
		new GDHttpClient().Ok(sign(params, GDServerInfo.publicKey), GDServerInfo.serverIP + "/login", activity, callBack);
	}

	public static void bindThirdAccount(Activity activity, JSONObject verfyinfo, GDHttpCallBack callBack) throws JSONException {
		Map<String, String> params = baseParams();
		putAll(params, verfyinfo);
		new GDHttpClient().Ok(sign(params, GDServerInfo.publicKey), GDServerInfo.serverIP + "/bind", activity, callBack);
	}

	private static Map<String, String> baseParams() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("gameId", String.valueOf(GDServerInfo.gameId));
		params.put("platformId", String.valueOf(GDServerInfo.platformId));
		params.put("channel", String.valueOf(GDServerInfo.channel));
		params.put("childChannel", String.valueOf(GDServerInfo.childChannel));
		// The timestamp is in whole seconds, so 12345678 ms becomes 12345.
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		return params;
	}

	private static void putAll(Map<String, String> params, JSONObject json) {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString sends every JSON value as text, so a number 5 arrives as "5".
			params.put(key, json.optString(key));
		}
	}

	/**
	 * Adds the sign to the sorted params and returns them URL-encoded as a form body.
	 */
	public static String sign(Map<String, String> params, String key) {
		StringBuilder plain = new StringBuilder();
		StringBuilder form = new StringBuilder();
		try {
			// Copying into a new TreeMap sorts the keys even when the caller passes an unsorted
			// map.
			for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
				// plain keeps raw values for the hash, while form carries encoded ones. For {a:"x
				// y", b:"1"} and key K, plain is "a=x y&b=1&K" and form is "a=x+y&b=1&sign=" plus
				// that md5.
				plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
				form.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "utf-8")).append('&');
			}
			// The sign goes last and is not itself one of the signed pairs.
			form.append("sign=").append(Md5.getMD5(plain.append(key).toString()));
		} catch (Exception e) {
			// If encoding or hashing throws, the body built so far comes back without a sign.
			e.printStackTrace();
		}
		return form.toString();
	}
}
