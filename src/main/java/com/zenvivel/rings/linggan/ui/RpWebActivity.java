/*
 * Full-screen portrait web page opened with a "link" URL and a "json" payload from the intent. The
 * payload is passed through Secret.encode and sent as the POST body, and the page gets a
 * JavaScript bridge named hb_app. The bridge's close, take and takeOutLink calls store what the
 * page sends in fields and post a message, so WebHandlerCallback handles them on the main thread.
 * Back, from the key or the back view, closes the screen, and onDestroy clears queued messages
 * before tearing down the WebView.
 */
package com.zenvivel.rings.linggan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenvivel.rings.R;
import com.zenvivel.rings.util.Secret;
import com.umeng.analytics.MobclickAgent;

public class RpWebActivity extends Activity {

    private final static int MSG_CLOSE = 0x01;
    private final static int MSG_STEP_2 = 0x02;
    private final static int MSG_STEP_3 = 0x03;
    private final static int MSG_STEP_4 = 0x04;
    private final static int MSG_STEP_5 = 0x05;
    private final static int MSG_TAKE = 0x06;

    private WebView webView;
    int takeMode;
    ProgressBar progressBar;
    private String lastText;
    String titleText, contentText, imageUrl, linkUrl, extraLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.app_action_web);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String url = (String) getIntent().getSerializableExtra("link");
        String post = (String) getIntent().getSerializableExtra("json");
        // Added before postUrl, so the first page load already exposes window.hb_app to the page's
        // scripts.
        webView.addJavascriptInterface(new JsBridge(this), "hb_app");
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        webView.postUrl(url, Secret.encode(post).getBytes());
        webView.setWebViewClient(new WebViewClientImpl(this));
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped before the WebView is destroyed and nulled, so no bridge
        // message is handled against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(R.anim.out1, R.anim.out2);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the screen; it does not step back through the page's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.out1, R.anim.out2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Initialized before handler by textual order, so the Handler receives a non-null callback and
     * is bound to the main looper.
     */
    private Handler.Callback messageCallback = new WebHandlerCallback(this);

    Handler handler = new Handler(messageCallback);

    final void fetchData() {
        new Thread(new FetchDataTask(this)).start();
    }

    /**
     * Page JavaScript calls these methods on a WebView background thread, not the main thread.
     * Each one only sets fields and sends a message, so any UI work happens in the handler.
     */
    private class JsBridge {

        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        // 关闭当前页面
        @JavascriptInterface
        public void close() {
            handler.sendEmptyMessage(MSG_CLOSE);
        }

        // 保存页面传来的红包信息并发送 MSG_TAKE
        @JavascriptInterface
        public void take(String title, String content, String imgUrl,
                String link) {
            titleText = title;
            contentText = content;
            imageUrl = imgUrl;
            linkUrl = link;
            // takeMode tells the handler which call filled the fields: 1 for take, 2 for
            // takeOutLink, which also sets extraLink.
            takeMode = 1;
            // The fields are written on the bridge thread and read when the message is handled, so
            // a second call before then overwrites the first call's values.
            Message msg = new Message();
            msg.what = MSG_TAKE;
            handler.sendMessage(msg);
        }

        // 同 take，另带一个外部链接
        @JavascriptInterface
        public void takeOutLink(String title, String content, String imgUrl,
                String link, String out) {
            titleText = title;
            contentText = content;
            imageUrl = imgUrl;
            linkUrl = link;
            extraLink = out;
            takeMode = 2;
            Message msg = new Message();
            msg.what = MSG_TAKE;
            handler.sendMessage(msg);
        }

    }
}
