/*
 * Opens embedded web content for Unity-side callers, either by starting GDWebActivity with an
 * intent or by showing a GDWebDialog that slides in from the left. The URL and title travel
 * through static fields (title here, mFroumUrl on the target class), which are set before the
 * Runnable is posted to the UI thread that shows the page. The callback passed in is kept
 * statically and fired by CloseWebViewCallBack. openUrl hands a URL to whichever app handles
 * ACTION_VIEW.
 */
package com.lanralor.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.animation.TranslateAnimation;

import com.lanralor.tool.embeddedweb.GDWebActivity;
import com.lanralor.tool.embeddedweb.GDWebDialog;
import com.unity3d.player.UnityPlayer;

public class GDWebView {

    public static String title = null;
    private static OnGDWebViewCallback closeWebViewCallback = null;

    /**
     * This overload sets a fixed title and starts GDWebActivity on the UI thread without setting a
     * URL.
     */
    public static void OpenWebView(int IsFullScreen, final Activity context) {

        title = "测试---";
        context.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, GDWebActivity.class);
                context.startActivity(intent);

            }

        });
    }

    public static void OpenWebView( final Activity context) {

        title = "测试---";
        context.runOnUiThread(new Runnable() {
            public void run() {
            ShowWebView(context);

            }

        });
    }

    public static void OpenWebView(String fromUrl, String fromTitle, int IsFullScreen, final OnGDWebViewCallback callback) {

        title = fromTitle;
        // The URL is stored on the dialog class before the post, so it is in place when the dialog
        // is built.
        GDWebDialog.mFroumUrl = fromUrl;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                ShowWebView(UnityPlayer.currentActivity);

            }

        });
        // The callback is stored on the calling thread; a later open replaces the earlier
        // callback.
        closeWebViewCallback = callback;
    }

    public static void OpenWebView(String fromUrl, String fromTitle, final OnGDWebViewCallback callback) {

        title = fromTitle;
        GDWebActivity.mFroumUrl = fromUrl;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(UnityPlayer.currentActivity, GDWebActivity.class);
                UnityPlayer.currentActivity.startActivity(intent);

            }

        });
        closeWebViewCallback = callback;
    }

    private static void ShowWebView(Context context) {
        GDWebDialog dialog = new GDWebDialog(context);
        try {
            dialog.show();
            // Slides the view in from 500 pixels to the left of its place over 500 ms.
            TranslateAnimation slideIn = new TranslateAnimation(-500, 0,0,0);
            slideIn.setDuration(500);
            dialog.webactivity.startAnimation(slideIn);
        }catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void CloseWebViewCallBack(){
        // With no stored callback this does nothing; the stored callback always gets an empty
        // string.
        if (closeWebViewCallback != null) {
            closeWebViewCallback.onCallback("");
        }
    }
    // 打开网址
    public static void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        UnityPlayer.currentActivity.startActivity(it);
    }
}
