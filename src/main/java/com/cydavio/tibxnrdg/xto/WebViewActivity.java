/*
 * Shows one url in an in-app WebView with JavaScript enabled and keeps later links inside the same
 * view; the back button simply finishes it. Before loading, a url starting with browser is
 * rewritten to start with http instead. Statistics tasks run unless the caller marked the launch
 * as coming from a splash screen.
 */
package com.cydavio.tibxnrdg.xto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;

public class WebViewActivity extends Activity implements View.OnClickListener {

	private WebView mWebView;
	private Button mBackBtn;
    private String mUrl;
    
	private boolean isFromExitSplash = false;
	private boolean isFromInSplash = false;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResIDUtils.getLayoutResIDByName(this, "yp_webview_layout"));
		
		mWebView = (WebView) findViewById(LayoutResIDUtils.getIdResIDByName(this, "webview"));
		mBackBtn = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "previousBtn"));
		mBackBtn.setOnClickListener(this);
		
		// Removes the JavaScript interface registered under this name before any page is loaded.
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		
		if (getIntent() != null) {
			 mUrl = getIntent().getStringExtra("url");
			 isFromExitSplash=getIntent().getBooleanExtra("isFromExitSplash", false);
			 isFromInSplash = getIntent().getBooleanExtra("isFromInSplash", false);

			 // 插入收集通知栏页面统计
			 if(!TextUtils.isEmpty(mUrl) && mUrl.indexOf("browser") == 0) {
				 // 通知栏打开独立页面替换
				 	mUrl = "http" + mUrl.substring("browser".length());
				 	
					 if (isFromExitSplash || isFromInSplash) {
						// 不需要统计
					 }else {
						 YBOXStatisticsTask task = new YBOXStatisticsTask("notifcation_navigation_uv", this, 1);
						 task.start();
						 
						 YBOXStatisticsTask task2 = new YBOXStatisticsTask("notifcation_navigation_pv", this);
						 task2.start();
					 }
			 }
		}
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(mUrl);
		mWebView.setWebViewClient(new WebViewClient(){

			// Loads every non-null url in this same view and returns true to mark the navigation
			// as handled; a null url is ignored.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url!=null){
					view.loadUrl(url);
				}
				return true;
			}
		  });

		ToolBoxUtils.statisticFromToolsBoxForDetail(getIntent(), this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			finish();
		} 
	}
	

}
