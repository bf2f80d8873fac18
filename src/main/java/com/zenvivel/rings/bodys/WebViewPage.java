package com.zenvivel.rings.bodys;

import android.app.Activity;
import android.webkit.WebView;

/** Shows a page in place of the activity's content; the activity restores its own layout on back. */
public class WebViewPage {
	public WebViewPage(Activity activity, String url) {
		WebView webView = new WebView(activity);
		webView.loadUrl(url);
		activity.setContentView(webView);
	}
}
