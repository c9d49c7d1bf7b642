/*
 * Callback fired by GDWebView.CloseWebViewCallBack with an empty string.
 */
package com.lanralor.tool;

/**
 * 窗口关闭回调
 */
public interface OnGDWebViewCallback {

    public void onCallback(String result);
}
