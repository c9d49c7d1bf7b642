/*
 * Shows the shared web layout as a full-screen dialog with a title, exit button, history arrows
 * and a loading bar. The constructor sets the content and stretches the window, then runs
 * FindView, WebViewSetting and startLoad in that order, since each step uses what the one before
 * it set up. Closing goes through Exit, which slides the content off to the left and, only after
 * the animation ends, notifies GDWebView and dismisses. The exit button, a false getGoBackResult
 * from page script and a link load with no hit-test result all lead there. The cache directory and
 * external intents use UnityPlayer.currentActivity, so it must be non-null when the dialog is
 * built and when links open.
 */
package com.lanralor.tool.embeddedweb;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanralor.gdtool.embeddedweb.R;
import com.lanralor.tool.GDWebView;
import com.unity3d.player.UnityPlayer;

public class GDWebDialog extends Dialog {
  private String TAG = "webViewTest";
  /**
   * Public static; read by startLoad and by the no-hit-test branch, so changes reach only dialogs
   * created, or links followed, afterwards.
   */
  public static String mFroumUrl =
      "https://uask-v3.gtarcade.com/route?data=%59%58%42%77%58%32%6c%6b%50%54%49%77%4a%6d%4e%31%63%33%52%76%62%56%39%6b%59%58%52%68%50%58%74%39%4a%6d%52%70%5a%44%30%34%4e%44%51%31%5a%6d%51%79%5a%6a%49%33%4f%44%59%7a%4d%44%68%69%4a%6d%39%7a%50%54%59%6d%63%57%35%66%61%57%51%39%4d%6a%67%32%4a%6e%4a%76%62%47%56%66%61%57%51%39%4d%54%45%7a%4e%54%67%34%4a%6e%4a%76%62%47%56%66%62%6d%46%74%5a%54%31%31%63%32%56%79%4c%54%64%50%63%6d%4a%4a%65%47%4e%4b%4a%6e%4e%6c%63%6e%5a%6c%63%6c%39%70%5a%44%30%79%4e%7a%67%33%4e%44%49%77%4d%44%41%78%4a%6e%4e%6c%63%6e%5a%6c%63%6c%39%75%59%57%31%6c%50%65%6d%37%6a%75%61%59%6a%75%53%35%69%2b%57%4a%6a%53%5a%30%61%57%31%6c%62%47%6c%75%5a%54%30%78%4e%54%6b%33%4f%44%4d%77%4d%44%41%35%4a%6e%4e%70%5a%32%34%39%5a%6a%55%35%4e%44%6b%34%59%54%55%32%4f%54%59%7a%4d%44%67%34%4d%7a%45%30%4d%57%59%32%5a%6a%6b%77%59%54%68%6d%59%7a%68%6b%4f%57%45%3d";
  public TextView titleText;
  /**
   * Root view from R.id.webActivity; Exit animates it, so FindView must have set it before any
   * close.
   */
  public View webactivity;

  private WebView mWebView;
  private ImageView mExitImg;
  private ImageView leftArrow;
  private ImageView rightArrow;

  private ProgressBar mLoadingProgress;

  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  public GDWebDialog(Context context) {
    super(context, R.style.Theme_Transparent);
    setContentView(R.layout.embedded_web);

    // Runs after setContentView so the window fills the screen in both directions instead of
    // sizing to its content.
    this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    FindView();
    WebViewSetting();
    startLoad();
  }

  private void startLoad() {
    // API 20 and above load in the dialog's WebView; older versions hand the URL to
    // GDWebView.openUrl and the dialog's WebView loads nothing here.
    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      mWebView.loadUrl(GDWebDialog.mFroumUrl);
    } else {
      GDWebView.openUrl(GDWebDialog.mFroumUrl);
    }
  }

  public void hideSystemUI() {
    final Window window = getWindow();
    if (window == null) {
      return;
    }
    final View decorView = window.getDecorView();
    // Replaces every flag on the decor view with IMMERSIVE alone.
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
  }

  /**
   * Empty, so the back key neither dismisses the dialog nor goes back in page history.
   */
  @Override
  public void onBackPressed() {
  }

  // 退出按钮点击
  private void Exit() {
    // Moves the view from its place to 500 pixels left, with no vertical change, over 300 ms.
    TranslateAnimation translateAnimation =
            new TranslateAnimation(0.0f, -500.0f, 0.0f, 0.0f);
    translateAnimation.setDuration(300);
    webactivity.startAnimation(translateAnimation);
    // Attached right after startAnimation; the animation begins on the next frame, so the listener
    // is in place for the end event.
    translateAnimation.setAnimationListener(
            new Animation.AnimationListener() {

              @Override
              public void onAnimationStart(Animation animation) {
              }

              @Override
              public void onAnimationRepeat(Animation animation) {
              }

              @Override
              public void onAnimationEnd(Animation animation) {
                // GDWebView is notified and the dialog dismissed only when the slide finishes, so
                // the animation is seen on screen first.
                GDWebView.CloseWebViewCallBack();
                GDWebDialog.this.dismiss();
              }
            });
  }

  private void FindView() {
    webactivity = findViewById(R.id.webActivity);
    mWebView = findViewById(R.id.gd_web_webview);
    titleText = findViewById(R.id.gd_web_titleText);
    // Read once from the static GDWebView.title at construction.
    titleText.setText(GDWebView.title);
    mExitImg = findViewById(R.id.gd_web_exit);
    mLoadingProgress = findViewById(R.id.gd_web_progress);
    mExitImg.setOnClickListener(v -> Exit());

    leftArrow = findViewById(R.id.gd_web_left);
    rightArrow = findViewById(R.id.gd_web_right);

    // The guards make a tap with no history in that direction do nothing.
    leftArrow.setOnClickListener(
        v -> {
          if (mWebView.canGoBack()) {
            mWebView.goBack();
          }
        });
    rightArrow.setOnClickListener(
        v -> {
          if (mWebView.canGoForward()) {
            mWebView.goForward();
          }
        });
  }

  @SuppressLint("JavascriptInterface")
  private void WebViewSetting() {
    if (mWebView != null) {
      // Only API 20 and above get the translucent status flag.
      if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // SHORT_EDGES lets the dialog window extend into a cutout on the short screen edges.
        p.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        this.getWindow().setAttributes(p);
      }

      mWebView.setWebChromeClient(webChromeClientListen());
      mWebView.setWebViewClient(webViewClientListen());

      mWebView.getSettings().setJavaScriptEnabled(true); // 可用JS
      if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // An https page may still show http images and media, but its http scripts and other
        // active content are blocked, so they cannot reach the script bridges.
        mWebView.getSettings()
            .setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      }
      // Needs UnityPlayer.currentActivity to be non-null; the private "cache" directory of its
      // application context, created if absent, becomes the WebView app-cache path.
      String appCacheDir =
          UnityPlayer.currentActivity
              .getApplicationContext()
              .getDir("cache", Context.MODE_PRIVATE)
              .getPath();
      mWebView.getSettings().setAppCachePath(appCacheDir);
      mWebView.getSettings().setDomStorageEnabled(true);
      mWebView.getSettings().setAppCacheEnabled(true);
      mWebView.getSettings().setLoadsImagesAutomatically(true);
      mWebView.getSettings().setDatabaseEnabled(true);
      mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

      // Page script reaches this dialog as ForumCallbackHelper; getGoBackResult is its only method
      // marked @JavascriptInterface.
      mWebView.addJavascriptInterface(this, "ForumCallbackHelper");
      // The shared singleton is registered under the name getJavaScriptName returns.
      mWebView.addJavascriptInterface(
          JavascriptCallbackHelper.getInstance(), JavascriptCallbackHelper.getJavaScriptName());
    }
  }

  private WebChromeClient webChromeClientListen() {
    return new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // For 40 the bar is shown and set to 40; for 100 it is set to 100 and then hidden.
        if (newProgress < 100) { // 加载中
          mLoadingProgress.setVisibility(View.VISIBLE);
        }
        // The animated overload is used from P upward; older versions set the value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          mLoadingProgress.setProgress(newProgress, true);
        } else {
          mLoadingProgress.setProgress(newProgress); // 设置进度值
        }
        if (newProgress >= 100) { // 加载完成
          mLoadingProgress.setVisibility(View.GONE);
        }
      }

      @Override
      public boolean onShowFileChooser(
          WebView webView,
          ValueCallback<Uri[]> filePathCallback,
          WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true claims the request, and filePathCallback is not called here, so a file
        // input receives nothing from this method.
        return true;
      }
    };
  }

  private WebViewClient webViewClientListen() {
    return new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Starts true so anything not treated as http or https stays out of the WebView.
        boolean overrideUrl = true;

        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        // 无点击结果时改为外部打开并关闭弹窗
        if (hitTestResult == null) {
          GDWebView.openUrl(GDWebDialog.mFroumUrl);
          Exit();
        }
        // 如果是重定向（被拦截的）
        // hitTestResult.getType()==UNKNOWN_TYPE时为重定向
        if ((hitTestResult != null)
                && (TextUtils.isEmpty(hitTestResult.getExtra())
                || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
          Log.e(
              "重定向",
              "重定向: " + hitTestResult.getType() + " && EXTRA（）" + hitTestResult.getExtra() + "------");
          Log.e(
              "重定向", "GetURL: " + view.getUrl() + "\ngetOriginalUrl()" + view.getOriginalUrl());
          Log.d("重定向", "URL: " + url);
        }

        // 其他协议交给外部应用处理， url不加载
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Log.i(TAG, "自定义协议地址: " + url);
            // Started from the Unity activity, not the dialog's context; a missing handler or a
            // null activity throws inside the try and is only printed.
            UnityPlayer.currentActivity.startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // 允许加载的网页
        else {
          view.loadUrl(url);
          overrideUrl = false;
        }

        return overrideUrl;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // After each load the arrow tint follows history: white when that direction has an entry,
        // the otherArrow colour when it has none.
        if (view.canGoForward()) {
          rightArrow.setColorFilter(Color.WHITE);
        } else {
          rightArrow.setColorFilter(getContext().getResources().getColor(R.color.otherArrow));
        }
        if (view.canGoBack()) {
          leftArrow.setColorFilter(Color.WHITE);
        } else {
          leftArrow.setColorFilter(getContext().getResources().getColor(R.color.otherArrow));
        }
        Log.i(TAG, "onPageFinished: 网页加载完毕" + url);
      }
    };
  }

  /**
   * Script calls this on a WebView background thread, so the back action is posted to the main
   * looper. Only a false result acts: it closes the page as the exit button does.
   */
  @JavascriptInterface
  public void getGoBackResult(final boolean result) {
    Log.i(TAG, "getGoBackResult: " + "js回调");

    // A true result does nothing; only false schedules Exit on the main thread.
    if (!result) {
      (new Handler(Looper.getMainLooper()))
          .post(
              new Runnable() {
                @Override
                public void run() {
                  GDWebDialog.this.Exit();
                }
              });
    }
  }
}
