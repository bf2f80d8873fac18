/*
 * Login screen offering three ways in: phone number plus SMS code, QQ/WeChat/Sina authorization
 * through the Umeng share SDK, and a switch to the VIP login screen. initViews binds the views and
 * initData points every button at onClick, which checks input and dispatches to one method per
 * action. Network work runs on new threads in runnable classes that are handed this activity.
 * Results come back through handler, whose callback is also built from this activity.
 * setStatusBarMode is the exit path: it finishes the screen and drops pending handler messages.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.util.AppInstallChecker;
import com.zenvivel.rings.linggan.util.AppLogger;
import com.zenvivel.rings.linggan.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UmengTool;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Android 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private View backButton;
    private View qqButton;
    private View weixinButton;
    private View sinaButton;
    EditText smsCodeEdit;
    Button smsKeyButton;
    EditText phoneEdit;
    /**
     * Any nonzero value makes requestSmsCode refuse with a "too frequent" toast, and only zero
     * lets a code request through; this class reads it but never sets it.
     */
    int smsCooldown;
    String pendingText;
    private View loginButton;
    private final int stateIdle = 0;
    private final int stateSent = 1;
    private final int stateBusy = 2;
    private final int stateFailed = 3;
    /**
     * Created during field initialization, so the Handler below binds to the looper of the thread
     * that constructs the activity, the main thread; background runnables post through it to reach
     * the UI.
     */
    Handler.Callback messageCallback = new LoginHandlerCallback(this);
    Handler handler = new Handler(messageCallback);
    /**
     * One listener instance receives the results of QQ, WeChat and Sina authorization alike.
     */
    private UMAuthListener authListener = new LoginAuthListener(this);

    private void startWeixinAuth() {
        AppLogger.log(LoginActivity.class.getName(), "启动微信授权登录");
        // getPlatformInfo asks the SDK for the user's profile on that platform, and the answer is
        // delivered to authListener.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Logs, then closes the screen through setStatusBarMode, so pending handler messages are
     * dropped too.
     */
    final void onLoginOk() {
        Log.d("bobowa", "loginOk()");
        setStatusBarMode();
    }

    @Override
    public void initData() {
        // Dereferences the fields assigned in initViews, so initViews must already have run or
        // this line throws.
        loginButton.setOnClickListener(this);
        smsKeyButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The VIP entry has no field and is looked up directly.
        findViewById(R.id.viplogin).setOnClickListener(this);
    }

    public void setStatusBarMode() {
        LoginActivity.this.finish();
        // A null token matches every callback and message, so nothing queued by a worker thread
        // runs after the finish.
        handler.removeCallbacksAndMessages(null);
    }

    public void startQqAuth() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    public void startSinaAuth() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
        // After starting authorization, logs the SDK's self-check report on the Sina setup.
        Log.i("umeng", UmengTool.checkSinaBySelf(this));
    }

    public void requestSmsCode() {
        if (smsCooldown != 0) {
            ToastUtils.show(this, "操作过于频繁");
            return;
        }
        // The text is read on the UI thread and handed to the runnable as a String, so the worker
        // thread never touches the EditText.
        final String phone = phoneEdit.getText().toString();
        new Thread(new SmsCodeRunnable(this, phone)).start();
    }


    public void startPhoneLogin() {
        // The runnable is given only the activity, with no input values.
        new Thread(new PhoneLoginRunnable(this)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result of the platform app that the SDK launched; this is how an
        // authorization started with getPlatformInfo reports back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.login:
                // Only the length is checked: exactly 11 characters passes, so '1234567890' (10
                // characters) shows the phone error toast and stops.
                if (phoneEdit.getText().toString().length() != 11) {
                    ToastUtils.show(this, getResources().getString(R.string.lgapp_phone_error));
                    return;
                }
                // Any non-empty code passes this check.
                if (smsCodeEdit.getText().toString().length() == 0) {
                    ToastUtils.show(this, getResources().getString(R.string.lgapp_code_error));
                    return;
                }
                startPhoneLogin();
                break;
            case R.id.getSmsKey:
                if (phoneEdit.getText().toString().length() != 11) {
                    ToastUtils.show(this, getResources().getString(R.string.lgapp_phone_error));
                    return;
                }
                requestSmsCode();
                break;
            case R.id.back:
                // Back goes through setStatusBarMode, so leaving also clears queued handler
                // messages.
                LoginActivity.this.setStatusBarMode();
                break;
            case R.id.qq:
                // Each platform button first checks that its app is installed; if it is not, a
                // toast is shown and nothing else happens.
                if (!AppInstallChecker.isQqInstalled(this)) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_qq_install), Toast.LENGTH_SHORT).show();
                } else {
                    startQqAuth();
                }
                break;
            case R.id.weixin:
                // WeChat is checked through the application's shared wxApi instead of
                // AppInstallChecker.
                if (!UILApplication.wxApi.isWXAppInstalled()) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_weixin_install), Toast.LENGTH_SHORT).show();
                } else {
                    startWeixinAuth();
                }
                break;
            case R.id.sina:
                if (!AppInstallChecker.isSinaInstalled(this)) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_sina_install), Toast.LENGTH_SHORT).show();
                } else {
                    startSinaAuth();
                }
                break;
            case R.id.viplogin:
                startActivity(new Intent(LoginActivity.this, LoginVipActivity.class));
                // Finishes without clearing the handler here; onDestroy does that.
                finish();
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers the case where the screen closes some other way than setStatusBarMode, so
        // late posts from worker threads are discarded.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.back);
        loginButton = findViewById(R.id.login);
        smsCodeEdit = (EditText) findViewById(R.id.sms_edittext);
        smsKeyButton = (Button) findViewById(R.id.getSmsKey);
        phoneEdit = (EditText) findViewById(R.id.phone_edittext);
        qqButton = findViewById(R.id.qq);
        weixinButton = findViewById(R.id.weixin);
        sinaButton = findViewById(R.id.sina);

    }

    public void loginWithThirdParty(SHARE_MEDIA media, Map<String, String> info) {
        // Hands the authorized platform and its profile map to a background login runnable.
        new Thread(new ThirdPartyLoginRunnable(LoginActivity.this, media, info)).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

}
