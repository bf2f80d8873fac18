/*
 * Hosts a WebView page that runs a ring-tone ordering flow in JavaScript, with calls going both
 * ways. Java calls the page's LG functions through loadUrl("javascript:..."), and the page calls
 * back into WebJsInterface, registered under the name cldj_app. Those callbacks arrive off the
 * main thread, so they only set fields and send message codes to handler, whose callback is built
 * from this activity. An SMS-received broadcast receiver stays registered while the screen exists.
 * onDestroy tears down the WebView, the receiver and any pending messages.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.receiver.SMSBroadcastReceiver;
import com.zenvivel.rings.linggan.util.ToastUtils;

public class LoginWebActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private View backButton;
    /**
     * Set just before msgBegin and msgSuccess are sent, so it is in place when the handler
     * callback processes them.
     */
    String pendingMessage;
    boolean loadFlag;
    private SMSBroadcastReceiver smsReceiver;
    private IntentFilter smsFilter;
    String orderId;
    String userPhone;
    /**
     * Results of the two status queries, both false until answered; onQueryOpenRingYN combines
     * them.
     */
    private boolean openRingState;
    private boolean monthRingState;
    View selectView;
    boolean paymentReady;
    /**
     * Message codes for handler; the values don't follow declaration order (msgNoRing is 5 and
     * msgUnknown 6), so match them by name.
     */
    private final int msgBegin = 0;
    private final int msgSuccess = 1;
    private final int msgFailure = 2;
    private final int msgRetry = 3;
    private final int msgMonthChecked = 4;
    private final int msgUnknown = 6;
    private final int msgNoRing = 5;
    Handler.Callback messageCallback = new LoginWebHandlerCallback(this);
    Handler handler = new Handler(messageCallback);

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
    }

    public void setStatusBarMode() {
        finish();
        handler.removeCallbacksAndMessages(null);
    }

    public void queryMonthRing() {
        Log.d("bobowa", "queryMonthRingYN=" + orderId);
        // userPhone goes between single quotes as a JavaScript string literal: with userPhone
        // "123" the page runs LG.queryMonthRingYN('123'), and the answer comes back in
        // onQueryMonthRingYN.
        webView.loadUrl("javascript:LG.queryMonthRingYN('" + userPhone + "')");
    }

    public void queryOpenRing() {
        Log.d("bobowa", "queryOpenRingYN=" + orderId);
        // The answer comes back in onQueryOpenRingYN, which also reads the month result.
        webView.loadUrl("javascript:LG.queryOpenRingYN('" + userPhone + "')");
    }

    public void sendInfoToJs() {
        Log.d("bobowa", "sendInfoToJs=" + orderId);
        // With orderId "A1" and userPhone "123" this runs LG.executeOrder('A1','123'); the page
        // reports the outcome through onPayFinish.
        webView.loadUrl("javascript:LG.executeOrder(" + "'" + orderId + "'" + "," + "'" + userPhone + "'" + ")");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                LoginWebActivity.this.setStatusBarMode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver is live only while this
        // screen exists.
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SMSBroadcastReceiver();
        registerReceiver(smsReceiver, smsFilter);

        // webView must already be assigned by initViews at this point, or this line throws.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，只从网络获取数据。

        webView.loadUrl("https://h5.service.example/index.html");

        // The page reaches onPayFinish and the two query callbacks through the name cldj_app.
        webView.addJavascriptInterface(new WebJsInterface(this), "cldj_app");

        webView.setWebViewClient(new LoginWebViewClient(this));

        webView.setWebChromeClient(new ConsoleLogChromeClient());

        ToastUtils.show(this, getResources().getString(R.string.loginweb_toast1));
        // selectView is looked up here rather than in initViews, together with the listeners for
        // its cancel and success buttons.
        selectView = findViewById(R.id.selectview);
        findViewById(R.id.cancel).setOnClickListener(new LoginWebCancelClickListener(this));
        findViewById(R.id.success).setOnClickListener(new LoginWebSuccessClickListener(this));

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Teardown order: blank the page, clear its history, detach it from its parent, then
            // destroy it; nulling the field makes the check skip on a second call.
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Unregistered after super.onDestroy; the handler is cleared last so no queued message
        // runs against the destroyed screen.
        unregisterReceiver(smsReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        backButton = findViewById(R.id.back);
    }

    class WebJsInterface {
        Context context;

        @JavascriptInterface
        public void onPayFinish(int type, String phonenumber, String message, String orderid) {
            Log.d("bobowa", "type" + type);
            Log.d("bobowa", "phonenumber" + phonenumber);
            Log.d("bobowa", "orderid" + orderid);
            Log.d("bobowa", "message" + message);
            // && binds tighter than ||, so only type 1 with the success message or type 0 with the
            // already-opened message starts the runnable. The runnable receives this interface
            // object, not the activity.
            if (type == 1 && "开通彩铃成功".equals(message) || type == 0 && "已开通彩铃".equals(message)) {
                new Thread(new PayFinishRunnable(this, type, message)).start();

            }
            // Type 2 stores the load-failure text, then sends begin and success in that order, the
            // same pair used for "already subscribed".
            if (type == 2) {
                pendingMessage = "订购页面无法加载，请稍后再试";
                handler.sendEmptyMessage(msgBegin);
                handler.sendEmptyMessage(msgSuccess);
            }
        }

        @JavascriptInterface
        public void onQueryMonthRingYN(int result, String s) {
            Log.d("bobowa", "onQueryMonthRingYN==" + result + "     " + s);
            // Any result other than 1, including error codes, is treated as not subscribed.
            if (result == 1) {
                monthRingState = true;
            } else {
                monthRingState = false;
            }

            handler.sendEmptyMessage(msgMonthChecked);

        }

        @JavascriptInterface
        public void onQueryOpenRingYN(int result, String s) {
            Log.d("bobowa", "onQueryOpenRingYN==" + result + "     " + s);
            if (result == 1) {
                openRingState = true;
            } else {
                openRingState = false;
            }

            // Uses the month answer stored earlier, so that answer must arrive first. Both true
            // sends begin and success with the "already served" text; both false sends msgNoRing;
            // exactly one true sends msgFailure. For example, month 1 and open 0 gives msgFailure.
            if (openRingState && monthRingState) {
                pendingMessage = "已开通过服务";
                handler.sendEmptyMessage(msgBegin);
                handler.sendEmptyMessage(msgSuccess);
            } else if (!openRingState && !monthRingState) {
                handler.sendEmptyMessage(msgNoRing);
            } else {
                handler.sendEmptyMessage(msgFailure);
            }
        }

        public WebJsInterface(Context context) {
            this.context = context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_web;
    }

    /**
     * Copies page console output into logcat for both the newer and the older callback; each still
     * returns or defers to the base behaviour.
     */
    private class ConsoleLogChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            int lineNumber = consoleMessage.lineNumber();
            String sourceID = consoleMessage.sourceId();

            // The message text is logged twice, once as the bracketed prefix and once at the end.
            Log.d("bobowa",
                    String.format(
                            "[%s] sourceID: %s lineNumber: %d message: %s",
                            consoleMessage.message(), sourceID, lineNumber, message));

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.i("bobowa",
                    String.format("sourceID: %s lineNumber: %d message: %s",
                            sourceID, lineNumber, message));

            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }
}
