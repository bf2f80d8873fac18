package com.zenvivel.rings.linggan.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Once the carrier page has first loaded, asks it whether the month ring is open. */
class LoginWebViewClient extends WebViewClient {
    private final LoginWebActivity activity;

    LoginWebViewClient(LoginWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!activity.loadFlag) {
            activity.loadFlag = true;
            activity.queryMonthRing();
        }
    }
}
