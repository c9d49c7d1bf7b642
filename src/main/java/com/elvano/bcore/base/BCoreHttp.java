/*
 * Sends a request on a new thread named BCoreHttp, trying each url in order with the same encoded
 * query until one answers 200. send builds the query once with query() and appends it to every
 * url. On the first 200 it hands read()'s UTF-8 body to the listener and stops. Other codes and
 * exceptions are logged and the next url is tried, and when none answers the listener gets null.
 * The listener runs on that background thread, not the caller's.
 */
package com.elvano.bcore.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The platform SDK's request: sends on a background thread, trying the urls in turn until one
 * answers 200, and gives that answer's body to the listener, or null when none does.
 */
public class BCoreHttp {
    public enum BCoreHttpMethod {
        GET
    }

    public interface BCoreHttpListener {
        void onResult(String result);
    }

    public void send(final BCoreHttpMethod method, final String[] urls, final Map<String, String> params,
                     final BCoreHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String query = query(params);
                for (String url : urls) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + query).openConnection();
                        conn.setRequestMethod(method.name());
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(10000);
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            listener.onResult(read(conn.getInputStream()));
                            return;
                        }
                        BCoreLog.w("BCoreHttp " + url + " answered " + conn.getResponseCode());
                    } catch (Exception e) {
                        BCoreLog.w("BCoreHttp " + url + " failed: " + e);
                    }
                }
                // Reached when every url failed or the array was empty.
                listener.onResult(null);
            }
        }, "BCoreHttp").start();
    }

    /**
     * Joins params as name=value pairs with '&', each part URL-encoded as UTF-8 and a null value
     * sent as empty, in the map's own iteration order.
     */
    private static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies 4096-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
