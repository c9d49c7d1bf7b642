/*
 * Two static helpers send a request to a server and pass the JSON reply to a CollectCallBack.
 * getToken sends a GET through BCoreHttp and parses the result string in its listener. httpPost
 * sends a blocking JSON POST on the caller's thread with Apache DefaultHttpClient. A non-200
 * status becomes a small error object. A parse failure or exception is only logged, and the
 * callback is never called.
 */
package com.elvano.bcore.module.collect.utils;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CollectHttp {
	public static void getToken(String url,Map<String,String> params,final CollectCallBack callBack){
		BCoreLog.d("DeviceInfo getToken url == "+url);
		BCoreHttp http = new BCoreHttp();
				// The same address fills all three slots of the URL array that BCoreHttp.send
				// takes.
				String[] urls = new String[] { url,url,url };
				http.send(BCoreHttp.BCoreHttpMethod.GET, urls, params, new BCoreHttp.BCoreHttpListener() {
					@Override
					public void onResult(String jsonstr) {
						JSONObject obj;
						try {
							BCoreLog.d("DeviceInfo getToken callBack:"+jsonstr);
							obj = new JSONObject(jsonstr);
							// Reached only when the reply parses as JSON; otherwise the catch
							// below swallows the error and the caller gets no callback.
							callBack.callBack(obj);
						} catch (Exception e) {
							e.printStackTrace();
							BCoreLog.d("DeviceInfo getToken 解析参数异常");
						}
						
					}
				});
	}
	
	public static void httpPost(final String url,String params,final CollectCallBack callBack){
		BCoreLog.d("DeviceInfo httpPost url == "+url);
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Only connection setup is limited to 500 ms; no read timeout is set, so a slow
			// response can still block.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 500);//超时
			httpclient.setHttpRequestRetryHandler(new RetryHandler(3));
	        HttpPost httpPost = new HttpPost(url);
	        httpPost.setHeader("Accept", "application/json"); 
	        httpPost.setHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(params, HTTP.UTF_8);
			httpPost.setEntity(se);
			// This blocks until the reply arrives or the retries give up.
			HttpResponse response = httpclient.execute(httpPost);
			StatusLine status = response.getStatusLine();
			int state = status.getStatusCode();
			if(state == HttpStatus.SC_OK){
				HttpEntity entity = response.getEntity();
				String jsonString = EntityUtils.toString(entity);
				BCoreLog.d("DeviceInfo jsonString = " + jsonString);
				JSONObject obj = new JSONObject(jsonString);
				callBack.callBack(obj);
			}else
			{
				JSONObject errorObj = new JSONObject();
				// Any non-200 status is offset by 10000, so a 404 reaches the callback as
				// {"code":10404}.
				errorObj.put("code",10000+state);
				callBack.callBack(errorObj);
				BCoreLog.d("httpPost 请求失败:网络异常"+state+"("+url+")");
			}
		} catch (Exception e) {
			e.printStackTrace();
			BCoreLog.d("DeviceInfo 上报异常");
		}
		
	}

}
