package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.permission.PermissionChecker;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LogoNotificationActivity extends BaseActivity implements View.OnClickListener {

    String logTag = "LogoActivity";

    private PermissionChecker permissionHelper;
    private static final int permissionRequestCode = 0;
    int grantedCount = 0;
    public int permissionIndex = 0;
    String schemeType;
    String schemeData;

    final void closeActivity() {
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    public void setStatusBarMode() {
        final Thread loginThread = new Thread(new LogoNotificationInitRunnable(this));
        loginThread.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.applogo;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        ImageLoader.getInstance().displayImage("drawable://2131231119", (ImageView) findViewById(R.id.logo_img), UILApplication.instance.options);
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            UILApplication.instance.widthPixels = displayMetrics.widthPixels; //横屏像素
            UILApplication.instance.heightPixels = displayMetrics.heightPixels; //竖屏像素

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            UILApplication.density = dm.density;
        } catch (Exception exSystemBarTintManager) {
            exSystemBarTintManager.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Log.d("bobowa", "LogoACtivity   onCreate");
        if (!isTaskRoot()) { //判断当前activity是不是所在任务栈的根
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    Log.d("bobowa", "LogoACtivity   return");
                    return;//finish()之后该活动会继续执行后面的代码，你要使用return跳出即可
                }
            }
        }

        permissionHelper = new PermissionChecker(this);
        if (!permissionHelper.hasPermissions()) {
            permissionHelper.requestPermissions();
        } else {
            setStatusBarMode();
        }

    }

    @Override
    public void onDestroy() {
        Log.d("bobowa", "LogoACtivity   onDestroy");
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyDown, KeyEvent keyEvent) {
        if (keyDown == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private Handler.Callback messageCallback = new LogoNotificationHandlerCallback(this);
    Handler handler = new Handler(messageCallback);

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionChecker.requestCode) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    Log.d("bobowa", "grantResults.length=" + grantResults.length);
                    String permission;
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permission = permissions[i];
                        grantedCount++;
                    } else {
                        permission = permissions[i];
                        grantedCount++;
                    }
                    Log.d("bobowa", "number=" + grantedCount);
                    if (grantedCount == grantResults.length) {
                        setStatusBarMode();
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSchemeUri(intent.getData());
    }

    private void handleSchemeUri(final Uri uri) {
        // 解析URI中的data和type参数
        if (null == uri) {
            return;
        }

        try {

            final String domain = uri.toString();
            Log.d("bobowa", "domain=" + domain);

            if (domain.startsWith("lg://scheme_activity")) {

                String data = uri.getQueryParameter("data");
                String type = uri.getQueryParameter("type");
                schemeData = data;
                schemeType = type;
                Log.d("bobowa", "data=" + data);
                Log.d("bobowa", "type=" + type);
            }
        } catch (Exception e) {
            Log.d("bobowa", "Uri Parse Error" + e);
        }
    }
}
