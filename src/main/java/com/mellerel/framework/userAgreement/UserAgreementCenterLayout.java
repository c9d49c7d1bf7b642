/*
 * A FrameLayout with one WebView that fills it and loads the agreement page from the app's assets
 * as soon as the layout is constructed.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The agreement text: the asset page user_agreement.html in a WebView.
 */
public class UserAgreementCenterLayout extends FrameLayout {
    public static final String PAGE = "file:///android_asset/user_agreement.html";

    public UserAgreementCenterLayout(Context context) {
        super(context);
        WebView webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadUrl(PAGE);
    }
}
