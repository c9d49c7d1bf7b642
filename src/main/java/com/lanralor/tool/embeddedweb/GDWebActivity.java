/*
 * Hosts a full-screen WebView page with a title, exit button, back/forward arrows and a loading
 * bar. onCreate runs FindView, then WebViewSetting, then startLoad, and the order matters:
 * WebViewSetting and the clients it installs use the views FindView looks up, and startLoad needs
 * the configured WebView. Page script can reach this activity as ForumCallbackHelper and close it
 * through getGoBackResult. The exit button closes it the same way, through Exit, which notifies
 * GDWebView before finishing. The static URL and GDWebView.title are read only at creation, so
 * changes to them reach only activities created afterwards.
 */
package com.lanralor.tool.embeddedweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanralor.gdtool.embeddedweb.R;
import com.lanralor.tool.GDWebView;

public class GDWebActivity extends Activity {

    /**
     * Public and static, so other code can change it; it is read at creation as the placeholder
     * page's base URL and as the address startLoad opens.
     */
    public static String mFroumUrl =  "https://www.taptap.com/app/166648/topic";
    public TextView titleText;
    /**
     * Log tag for this class's Log.i calls.
     */
    private String TAG = "webViewTest";

    private WebView mWebView;
    private ImageView mExitImg;
    private ImageView leftArrow;
    private ImageView rightArrow;

    private ProgressBar mLoadingProgress;
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.embedded_web);

        FindView();
        WebViewSetting();

        startLoad();
    }

    private void startLoad(){
        // Only API 20 and above load in the embedded WebView; on KitKat and older the URL goes to
        // GDWebView.openUrl and this activity's WebView keeps the placeholder page.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
            mWebView.loadUrl(GDWebActivity.mFroumUrl);
        }else {
            GDWebView.openUrl(GDWebActivity.mFroumUrl);
        }
    }

    //隐藏底部按钮
    public void hideSystemUI() {
        // 下面的是android4.4之后隐藏底部虚拟按钮的方法
        final Window window = getWindow();
        if (window == null)
        {
            return;
        }
        final View decorView = window.getDecorView();
        // The LAYOUT flags let content draw under the bars, the HIDE_NAVIGATION and FULLSCREEN
        // flags hide them, and IMMERSIVE_STICKY lets a swipe show them briefly before they hide
        // again; setSystemUiVisibility replaces the previous flag set rather than adding to it.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


    }

    /**
     * Left empty so the back key neither finishes the activity nor walks WebView history; the exit
     * button, the arrows and the script callback are the only ways out or back.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume because the system can bring the bars back while the activity
        // is away.
        hideSystemUI();
    }

    //退出按钮点击
    private void Exit() {
        // Notifies GDWebView first, then finishes; both the exit button and a false
        // getGoBackResult end up here.
        GDWebView.CloseWebViewCallBack();
        this.finish();
    }
    @SuppressLint("WrongViewCast")
    private void FindView(){
        mWebView = findViewById(R.id.gd_web_webview);
        titleText = findViewById(R.id.gd_web_titleText);
        // Read once from the static GDWebView.title, so later changes to it do not update an open
        // page.
        titleText.setText(GDWebView.title);
        mExitImg = findViewById(R.id.gd_web_exit);
        mLoadingProgress = findViewById(R.id.gd_web_progress);
        mExitImg.setOnClickListener(v -> Exit());


        leftArrow = findViewById(R.id.gd_web_left);
        rightArrow = findViewById(R.id.gd_web_right);

        // The guards make a tap with no history in that direction do nothing.
        leftArrow.setOnClickListener(v -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        });
        rightArrow.setOnClickListener(v -> {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void WebViewSetting() {
        if (mWebView != null) {
            //获取屏幕尺寸
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            //真全面屏切换
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                hideSystemUI();
            }
            //挖孔屏全面屏切换
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams p = getWindow().getAttributes();
                // SHORT_EDGES lets the window draw into a display cutout on the short screen edges
                // instead of leaving that band empty.
                p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(p);
            }

            mWebView.setWebChromeClient(webChromeClientListen());
            mWebView.setWebViewClient(webViewClientListen());

            // Script must be on for the page to call the bridges registered below.
            mWebView.getSettings().setJavaScriptEnabled(true);
            // getDir creates the private "cache" directory in the app's data folder if it is
            // absent; its path becomes the WebView's app-cache location.
            String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            mWebView.getSettings().setAppCachePath(appCacheDir);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.getSettings().setDatabaseEnabled(true);
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            //js 部分
            mWebView.addJavascriptInterface(this, "ForumCallbackHelper");
            // The shared singleton is registered under the name getJavaScriptName returns, so the
            // script-side global matches the class name.
            mWebView.addJavascriptInterface(JavascriptCallbackHelper.getInstance(), JavascriptCallbackHelper.getJavaScriptName());

            //测试页面
            String data = "-----测试----saafasasfsafasf--";
            // The placeholder gets mFroumUrl as its base, so relative links in it resolve against
            // that site; startLoad issues its own load right after this method returns.
            mWebView.loadDataWithBaseURL(mFroumUrl, getHtmlData(data), "text/html", "utf-8", null);
        }
    }


    /**
     * Wraps a fragment in a minimal document: the viewport meta pins width to the device and turns
     * off zoom, and the style caps images at their container width. For "abc" it returns
     * "<html><head>…</head><body>abc</body></html>", with the body inserted unescaped.
     */
    private String getHtmlData(String bodyHTML){
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head>";
        return "<html>"+head+"<body>"+bodyHTML+"</body></html>";
    }

    private WebChromeClient webChromeClientListen(){
        return new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For 40 the bar is shown and set to 40; for 100 it is set to 100 and then hidden,
                // so a finished load never leaves it visible.
                if (newProgress < 100) {//加载中
                    mLoadingProgress.setVisibility(View.VISIBLE);
                }
                // The animated overload is used from P upward; older versions set the value
                // directly.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                    mLoadingProgress.setProgress(newProgress,true);
                }else {
                    mLoadingProgress.setProgress(newProgress);//设置进度值
                }
                if (newProgress >= 100) {//加载完成
                    mLoadingProgress.setVisibility(View.GONE);
                }
            }
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true claims the request, and filePathCallback is not called here, so a
                // file input receives nothing from this method.
                return true;
            }
        };
    }
    private WebViewClient webViewClientListen(){
        return new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Starts true so that any URL not handled as http or https is kept from loading in
                // the WebView.
                boolean overrideUrl = true;

                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                System.out.println("url:" +  url );

                // 如果是重定向（被拦截的）
                //hitTestResult.getType()==UNKNOWN_TYPE时为重定向
                if (TextUtils.isEmpty(hitTestResult.getExtra()) || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    Log.e("重定向", "重定向: " + hitTestResult.getType() + " && EXTRA（）" + hitTestResult.getExtra() + "------");
                    Log.e("重定向", "GetURL: " + view.getUrl() + "\ngetOriginalUrl()" + view.getOriginalUrl());
                    Log.d("重定向", "URL: " + url);
                }

                //允许加载的网页
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    overrideUrl = false;
                }
                //其他协议交给外部应用处理， url不加载
                else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // BROWSABLE limits the match to activities that accept links opened from a
                        // browser.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        GDWebActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return overrideUrl;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                // After each load the arrow tint follows history: white when that direction has an
                // entry, the otherArrow colour when it has none.
                if (view.canGoForward()) {
                    rightArrow.setColorFilter(Color.WHITE);
                }else {
                    rightArrow.setColorFilter(getResources().getColor(R.color.otherArrow));
                }
                if (view.canGoBack()) {
                    leftArrow.setColorFilter(Color.WHITE);
                }else {
                    leftArrow.setColorFilter(getResources().getColor(R.color.otherArrow));
                }
                // Reapplies the hidden-bar flags after every finished load.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
                    hideSystemUI();
                }
                Log.i(TAG, "onPageFinished: 网页加载完毕" +url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError.getDescription exists from API 23, so older versions skip the
                // log.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    Log.i(TAG, "onReceivedError: " +error.getDescription());
                }
            }
        };
    }

    /**
     * Script calls this on a WebView background thread, so the back action is posted to the main
     * looper. Only a false result acts: it closes the page as the exit button does.
     */
    @JavascriptInterface
    public void getGoBackResult(final boolean result)
    {
        Log.i(TAG, "getGoBackResult: " + "js回调");

        // A true result does nothing; only false schedules Exit.
        if(! result)
        {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    GDWebActivity.this.Exit();
                }
            });
        }
    }
}
