package com.zenvivel.rings.linggan.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Hides the red-packet page's progress bar once the page has loaded. */
class WebViewClientImpl extends WebViewClient {
    private final RpWebActivity activity;

    WebViewClientImpl(RpWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }
}
