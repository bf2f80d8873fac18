/*
 * Shows help pages in a full-screen, portrait WebView, with a spinner that chooses which page to
 * load. MenuText and MenuUrl are parallel arrays. onCreate first rewrites slot 1 of both arrays
 * from Build.MANUFACTURER, then builds the spinner from MenuText. Choosing an entry loads the URL
 * at the same index. A ProgressBar follows the WebView's load progress. Both the on-screen back
 * area and the hardware back key send a message to mHandler, which finishes the activity with a
 * slide animation.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zenvivel.rings.adapter.ProblemArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class AppProblem extends Activity {
	public AppProblem gactiviy = null;
	public String phoneBrand = "";
	public Spinner provinceSpinner = null;
	public ProblemArrayAdapter provinceAdapter = null;
	/**
	 * The spinner shows MenuText[i], and selecting it loads MenuUrl[i], so both arrays must keep
	 * the same length and order; onCreate overwrites slot 1 of each before the adapter reads them.
	 */
	public String MenuText[] = { "问题列表", "XX机型", "360冲突问题", "百度冲突问题", "猎豹冲突问题", "腾讯冲突问题" };
	public String MenuUrl[] = { "file:///android_asset/helper.htm",
			"file:///android_asset/lingganhelp.html",
			"http://www.ringhelp.example/problem/360help.htm",
			"http://www.ringhelp.example/problem/baiduhelp.htm",
			"http://www.ringhelp.example/problem/liebaohelp.htm",
			"http://www.ringhelp.example/problem/tengxunhelp.htm" };

	public WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_problem);
		gactiviy = this;
		phoneBrand = Build.MANUFACTURER;
		// The lowercased manufacturer string is tested against each keyword in turn, and only the
		// first branch that matches fills slot 1. A maker whose name contains none of the keywords
		// falls to the final else, which points slot 1 at a bundled asset page.
		String ops = phoneBrand.toLowerCase(Locale.getDefault());
		if (ops.indexOf("xiaomi") >= 0) {
			MenuText[1] = "小米机型";
			MenuUrl[1] = "http://www.ringhelp.example/problem/xiaomihelp.htm";
		} else if (ops.indexOf("meizu") >= 0) {
			MenuText[1] = "魅族机型";
			MenuUrl[1] = "http://www.ringhelp.example/problem/meizuhelp.htm";
		}

		else if (ops.indexOf("vivo") >= 0) {
			MenuText[1] = "vivo机型";
			MenuUrl[1] = "http://www.ringhelp.example/problem/vivohelp.htm";
		}

		else if (ops.indexOf("huawei") >= 0) {
			MenuText[1] = "华为机型";
			MenuUrl[1] = "http://www.ringhelp.example/problem/huaweihelp.htm";
		}

		else if (ops.indexOf("oppo") >= 0) {
			MenuText[1] = "oppo机型";
			MenuUrl[1] = "http://www.ringhelp.example/problem/oppohelp.htm";
		}

		else if (ops.indexOf("lenovo") >= 0) {
			MenuText[1] = "联想机型";
			MenuUrl[1] = "http://www.ringhelp.example/problem/lianxianghelp.htm";
		}

		else if (ops.indexOf("coolpad") >= 0) {
			MenuText[1] = "酷派机型";
			MenuUrl[1] = "http://www.ringhelp.example/problem/kupaihelp.htm";
		}

		else if (ops.indexOf("htc") >= 0) {
			MenuText[1] = "HTC机型";
			MenuUrl[1] = "http://www.ringhelp.example/problem/htchelp.htm";
		} else {
			MenuText[1] = "常见机型";
			MenuUrl[1] = "file:///android_asset/helper.html";
		}

		RelativeLayout serachback = (RelativeLayout) findViewById(R.id.problembackbg);
		serachback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends message 0 to mHandler, which finishes the activity with the slide-out
				// animation; the back key in onKeyDown takes this same path.
				mHandler.sendEmptyMessage(0);
			}
		});
		provinceSpinner = ((Spinner) findViewById(R.id.problemspinner));
		// The adapter is built after slot 1 is set, so the spinner shows the device-specific
		// label.
		provinceAdapter = new ProblemArrayAdapter(gactiviy, MenuText);
		provinceSpinner.setAdapter(provinceAdapter);
		// Selects index 0 without animation; the page for index 0 is also loaded explicitly at the
		// end of onCreate.
		provinceSpinner.setSelection(0, false);
		provinceSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						provinceSpinner.setSelection(position, true);
						// The position indexes MenuUrl directly. mWebView is read here, but it is
						// assigned further down in onCreate.
						mWebView.loadUrl(MenuUrl[position]);
						parent.setVisibility(View.VISIBLE);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);
		mWebView = (WebView) gactiviy.findViewById(R.id.problemwebview);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link is loaded in this same WebView and true is returned, so navigation
				// stays inside the activity.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden; any lower value shows it again if it was hidden and
				// updates it. For example, following a link after a page has finished brings the
				// bar back at, say, 30.
				if (progress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (bar.getVisibility() == View.GONE) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});

		mWebView.loadUrl(MenuUrl[0]);

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		ImageLoader.getInstance().stop();// 停止异步线程
		System.gc();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		// Any message finishes the activity, whatever its what value; overridePendingTransition is
		// called right after finish() so the exit animation applies.
		public void handleMessage(Message msg) {
			finish();
			overridePendingTransition(R.anim.in_from_right1,
					R.anim.out_to_left1);
		}
	};

	@Override
	protected void onDestroy() {
		// Drops a queued finish message so it cannot run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Only the back key is consumed; every other key returns false without reaching
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.sendEmptyMessage(0);
			ret = true;
		}
		return ret;
	}

}
