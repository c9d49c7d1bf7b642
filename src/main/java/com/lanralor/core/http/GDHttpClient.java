/*
 * Runs one HTTP POST on an AsyncTask and reports the result to a GDHttpCallBack. Each Ok variant
 * checks the URL, marks the instance busy, can show a loading dialog shared by all instances,
 * stores the callback and activity, then calls execute. doInBackground picks the raw-string or
 * form-map request by argument type. onPostExecute clears the busy flag, removes the dialog,
 * parses the body as JSON and chooses between a callback and a tip. AsyncTask allows execute only
 * once per instance, so each request needs a new instance.
 */
package com.lanralor.core.http;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.lanralor.core.GDToolService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GDHttpClient extends AsyncTask<Object, Integer, ResponeResult> {
	// 标记网络进行中...
	protected boolean mFlagnetWork = true;
	/**
	 * Set only by OkShowCustomTip; decides in onPostExecute whether a non-zero "result" becomes a
	 * tip or a callback.
	 */
	protected boolean isShowCunstomTips = false;
	/**
	 * Milliseconds; used only by the string-body request, while the map request uses 30000.
	 */
	public final static int TIME_OUT = 10000;
	protected GDHttpCallBack _gdHttpCallBack;
	protected Activity _activity;

	/**
	 * Static, so it switches logging for every instance at once.
	 */
	public static boolean isDebug = false; // 调试模式

	/**
	 * False by default, which makes showDialog return at once.
	 */
	public static boolean isLoadingIconEnabled = false;// 是否启用默认菊花图
	public static Dialog progressDialog = null;

	/**
	 * Per instance, so each new client re-runs GDHttpResourceID.init the first time it shows a
	 * dialog.
	 */
	private boolean _isInitHttpResporceID = false;

	/**
	 * The body string is sent unchanged, so the caller must form-encode it. A call made while this
	 * instance is busy is ignored.
	 */
	public void Ok(String parame, String urlAddress, Activity activity, GDHttpCallBack httpCallBack) throws JSONException {
		if (isDebug == true) {
			Log.d("GOODSDK", "网络请求url=" + urlAddress);
			Log.d("GOODSDK", "网络请求参数parame=" + parame);
		}
		if (mFlagnetWork == true) {
			mFlagnetWork = false;
			isShowCunstomTips = false;
			if (urlAddress == null) {
				Log.e("Good321", "网址为空");
			} else if (urlAddress.length() == 0) {
				Log.e("Good321", "网址为空");
			} else {
				showDialog(activity);
				_gdHttpCallBack = httpCallBack;
				_activity = activity;

				if (parame == null) {
					// Passes null as a second element, which doInBackground treats as a request
					// with no body.
					this.execute(urlAddress, null);
				} else {
					this.execute(urlAddress, parame);
				}
			}

		}
	}

	/**
	 * Map values are encoded to a form body later, in beginRequest(String, HashMap).
	 */
	public void Ok(HashMap<String, Object> params, String urlAddress, Activity activity, GDHttpCallBack httpCallBack)
			throws JSONException {

		if (isDebug == true) {
			Log.d("GOODSDK", "网络请求url=" + urlAddress);
		}
		if (mFlagnetWork == true) {
			mFlagnetWork = false;
			isShowCunstomTips = false;
			if (urlAddress == null) {
				Log.e("Good321", "网址为空");
			} else if (urlAddress.length() == 0) {
				Log.e("Good321", "网址为空");
			} else {
				showDialog(activity);

				_gdHttpCallBack = httpCallBack;
				_activity = activity;
				if (params == null) {
					this.execute(urlAddress, null);
				} else {
					this.execute(urlAddress, params);
				}
			}
		}
	}

	public void Ok(String parame, String urlAddress, String host, Activity activity, GDHttpCallBack httpCallBack)
			throws JSONException {

	}
	
	
	/**
	 * Same as the first Ok, except that the loading dialog appears only when isLoading is true.
	 */
	public void Ok(String parame, String urlAddress, Activity activity, GDHttpCallBack httpCallBack, boolean isLoading)
			throws JSONException {
		if (isDebug == true) {
			Log.d("GOODSDK", "网络请求url=" + urlAddress);
			Log.d("GOODSDK", "网络请求参数parame=" + parame);
		}
		if (mFlagnetWork == true) {
			mFlagnetWork = false;
			isShowCunstomTips = false;
			
			if (urlAddress == null) {
				Log.e("Good321", "网址为空");
			} else if (urlAddress.length() == 0) {
				Log.e("Good321", "网址为空");
			} else {
				if (isLoading){
					showDialog(activity);
				}
				_gdHttpCallBack = httpCallBack;
				_activity = activity;

				if (parame == null) {
					this.execute(urlAddress, null);
				} else {
					this.execute(urlAddress, parame);
				}
			}

		}
	}

	public void OkShowCustomTip(String parame, String urlAddress, Activity activity, GDHttpCallBack httpCallBack)
			throws JSONException {
		/***
		 * 服务器返回的result不为0时, 错误提示由SDK自动显示, 不回调
		 */
		if (isDebug == true) {
			Log.d("GOODSDK", "网络请求url=" + urlAddress);
			Log.d("GOODSDK", "网络请求参数parame=" + parame);
		}
		if (mFlagnetWork == true) {
			mFlagnetWork = false;
			// Differs from the other variants only in this flag.
			isShowCunstomTips = true;

			if (urlAddress == null) {
				Log.e("Good321", "网址为空");
			} else if (urlAddress.length() == 0) {
				Log.e("Good321", "网址为空");
			} else {
				showDialog(activity);

				_gdHttpCallBack = httpCallBack;
				_activity = activity;
				if (parame == null) {
					this.execute(urlAddress, null);
				} else {
					this.execute(urlAddress, parame);
				}
			}
		}
	}

	/**
	 * 自定菊花图
	 * 
	 * @param activity
	 */
	protected void showDialog(Activity activity) {
		if (!isLoadingIconEnabled) {
			return;
		}

		// Must come before the first use of GDHttpResourceID.layout or style, whose static fields
		// read the stored Resources when those classes are initialized.
		if (!_isInitHttpResporceID) {
			GDHttpResourceID.init(activity);
			_isInitHttpResporceID = true;
		}

		// The dialog is static and shared by all instances. While one request's dialog is up, no new
		// one is built.
		if (progressDialog != null) {
			return;
		}

		// A Dialog has to be built on the UI thread, so a call from a background thread is posted
		// to the activity.
		if (isMainThread()) {
			showNetWorkDialog(activity);
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showNetWorkDialog(activity);
				}
			});
		}
	}

	private void showNetWorkDialog(Activity activity) {
		progressDialog = new Dialog(activity, GDHttpResourceID.style.LodingDialog);
		progressDialog.setContentView(GDHttpResourceID.layout.layout_progressbar);
		progressDialog.setCancelable(false);
		// When the activity is finishing, the dialog is stored but not shown; onPostExecute still
		// clears it.
		if (!activity.isFinishing()) {
			progressDialog.show();
		}
	}

	/**
	 * 判断是否为主线程
	 */
	private boolean isMainThread() {
		return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
	}

	@Override
	protected ResponeResult doInBackground(Object... params) {
		ResponeResult result = null;
		// params[0] is the URL and params[1] is a body string, null for no body, or a form map.
		// Any other type leaves the result null.
		if (params[1] == null || params[1] instanceof String) {
			// Casting null to String is legal, so the null-body case shares this path.
			result = beginRequest((String) params[0], (String) params[1]);
		} else if (params[1] instanceof HashMap) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> param = (HashMap<String, Object>) params[1];
			result = beginRequest((String) params[0], param);
		}

		return result;
	}

	@Override
	protected void onPostExecute(ResponeResult result) {
		super.onPostExecute(result);

		// 更新进行状态
		mFlagnetWork = true;

		// The dialog is static, so whichever request finishes first dismisses it for all.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;

		// Status is 0 only when beginRequest read the whole body.
		if (result.getStatus() == 0) {
			try {
				JSONObject rObject = new JSONObject(result.getResult());
				// A missing or zero "result" always reaches onSuccess. For example,
				// {"result":3,"message":"x"} shows tip "x" after OkShowCustomTip but goes to
				// onSuccess after the other variants.
				if (rObject.has("result") && rObject.getInt("result") != 0) {
					if (isShowCunstomTips) {
						GDToolService.showTip(_activity, rObject.getString("message"));
					} else {
						if (_gdHttpCallBack != null) {
							_gdHttpCallBack.onSuccess(rObject);
						}
					}
				} else {
					if (_gdHttpCallBack != null) {
						_gdHttpCallBack.onSuccess(rObject);
					}
				}

			} catch (JSONException e) {
				// A body that is not JSON shows the parser's message as a tip, and the callback is
				// not called.
				GDToolService.showTip(_activity, e.getLocalizedMessage());
				Log.e("Good321", "转变json出错:" + e.getLocalizedMessage());

			}
		} else if (_gdHttpCallBack != null) {
			// onFailure gets the user-facing message set in the IOException handler.
			_gdHttpCallBack.onFailure(result.getResult());
		}
	}

	private ResponeResult beginRequest(String urlAddress, String parame) {
		ResponeResult responeResult = new ResponeResult(-1);
		try {
			if (isDebug == true) {
				Log.d("Good321", "网络请求网址:" + urlAddress);
			}

			URL url = new URL(urlAddress);

			java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();

			conn.setDoInput(true);// 允许使用输入流
			// Output is enabled even when no body will be written.
			conn.setDoOutput(true);// 允许使用输出流
			conn.setConnectTimeout(TIME_OUT);// 设置超时时间
			conn.setReadTimeout(TIME_OUT);// 读取超时时间
			conn.setRequestMethod("POST");// 提交方式
			conn.setUseCaches(false);// 不允许用缓存
			conn.setInstanceFollowRedirects(false); // 设置该HttpURLConnection实例是否自动执行重定向。
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");// 设置HTTP请求头的内容类型
			conn.connect();
			
			if (parame != null) {
				DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
				// writeBytes keeps only the low byte of each char, so the string must already be
				// ASCII, for example URL-encoded.
				outStream.writeBytes(parame);
				outStream.flush();
				outStream.close();
			}
			InputStream in = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line = "";
			String result = "";

			// Line breaks in the response are dropped while joining.
			while ((line = br.readLine()) != null) {
				result += line;
			}
			
			in.close();
			br.close();
			conn.disconnect();
			String data = new String(result.getBytes(), "utf-8");
			
			if (isDebug == true) {
				Log.d("Good321", "服务器数据来临:" + data);
			}

			responeResult.setStatus(0);
			responeResult.setResult(data);
			
			return responeResult;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Good321", "网络连接异常"+e.getMessage());
			responeResult.setResult("网络连接失败，请检查网络后重新连接");
		}
		
		return responeResult;
	}

	private ResponeResult beginRequest(String urlAddress, HashMap<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		byte[] entity = null;
		ResponeResult responeResult = new ResponeResult(-1);
		try {
			// Only Integer, Long, String, Double, Float and Boolean values are sent, and String
			// values are URL-encoded. For example, {a=1, b="x y"} gives "a=1&b=x+y", with pair
			// order following the HashMap.
			if (params != null & params.size() != 0) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String key = entry.getKey();
					Object entryValue = entry.getValue();

					if (entryValue instanceof Integer) {
						int value = (Integer) entryValue;
						sb.append(key).append("=").append(value);
						sb.append("&");
					} else if (entryValue instanceof Long) {
						long value = (Long) entryValue;
						sb.append(key).append("=").append(value);
						sb.append("&");
					} else if (entryValue instanceof String) {
						String value = (String) entryValue;
						sb.append(key).append("=").append(java.net.URLEncoder.encode(value, "UTF-8"));
						sb.append("&");
					} else if (entryValue instanceof Double) {
						double value = (Double) entryValue;
						sb.append(key).append("=").append(value);
						sb.append("&");
					} else if (entryValue instanceof Float) {
						float value = (Float) entryValue;
						sb.append(key).append("=").append(value);
						sb.append("&");
					} else if (entryValue instanceof Boolean) {
						boolean value = (Boolean) entryValue;
						sb.append(key).append("=").append(value);
						sb.append("&");
					}
				}
				// Removes the trailing '&', if any value was sent.
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}

				// Keys are appended without encoding, so they must already be URL-safe.
				entity = sb.toString().getBytes();
			}

			Log.i("GOODSDK", "网络请求网址:" + urlAddress);

			URL url = new URL(urlAddress);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			con.setDoInput(true);
			con.setDoOutput(true);
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setRequestMethod("POST");
			con.setUseCaches(false);
			con.setInstanceFollowRedirects(false);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Content-Length is set explicitly; it is 0 when there is no body.
			con.setRequestProperty("Content-Length", "" + (entity != null ? entity.length : 0));

			con.connect();

			if (entity != null) {
				OutputStream out = con.getOutputStream();
				out.write(entity);
				out.flush();
				out.close();
			}

			InputStream in = con.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line = "";
			String result = "";

			while ((line = br.readLine()) != null) {
				result += line;
			}
			in.close();
			br.close();
			con.disconnect();
			String data = new String(result.getBytes(), "utf-8");
			// Logged every time, not only when isDebug is set as in the other request.
			Log.i("GOODSDK", "服务器数据来临:" + data);

			responeResult.setStatus(0);
			responeResult.setResult(data);

		} catch (IOException e) {
			// Unlike the string path, this one logs nothing and keeps only the message.
			responeResult.setResult("网络连接失败，请确认后再重新尝试");
			
		}
		return responeResult;
	}

}
