/*
 * Launch screen that stores the display size and density in the application object, gets runtime
 * permissions settled, and then starts LogoInitRunnable on a new thread through setStatusBarMode.
 * PermissionChecker does the asking. onRequestPermissionsResult counts the grants, then continues,
 * asks again, or opens a brand-specific settings page when a key permission was denied for good.
 * Back is swallowed so start-up can't be left midway, and results from the worker reach the UI
 * through handler, whose callback is built from this activity.
 */
package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.UILApplication;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.permission.PermissionChecker;
import com.zenvivel.rings.linggan.permission.PermissionFlow;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.DeviceBrandUtil;
import com.zenvivel.rings.linggan.util.ToastUtils;

import java.util.Map;


public class LogoActivity extends BaseActivity implements View.OnClickListener {

    String logTag = "LogoActivity";

    private PermissionChecker permissionHelper;
    private static final int permissionRequestCode = 0;
    /**
     * Reset at the start of each permission answer and compared with the number of results to
     * decide whether all were granted.
     */
    int grantedCount = 0;
    public int permissionIndex = 0;

    final void closeActivity() {
        // Queued messages are removed before finishing, so none are handled after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    private void openRomSettings() {
        // Picks a settings component by brand plus a suffix: two brands get their "_background"
        // page, one gets its "_sms" page, one is skipped, and any other brand opens nothing.
        String brand = DeviceBrandUtil.getBrand();
        Map<String, String> map = PermissionFlow.getSettingsPages();
        if (brand.equals("xiaomi")) {
            PermissionHelper.startComponent(map.get(brand + "_background"), LogoActivity.this);
        } else if (brand.equals("vivo")) {
            PermissionHelper.startComponent(map.get(brand + "_background"), LogoActivity.this);
        } else if (brand.equals("oppo")) {
            // oppo 不做处理
        } else if (brand.equals("huawei")) {
            PermissionHelper.startComponent(map.get(brand + "_sms"), LogoActivity.this);
        }

    }
    public void setStatusBarMode() {
        // Start-up work runs off the main thread and is only started after permissions are
        // settled.
        final Thread loginThread = new Thread(new LogoInitRunnable(this));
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
        try {
            // Metrics are read twice, and the second read supplies density; any exception is
            // printed and start-up carries on.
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
        // If everything is already granted, the worker starts at once; otherwise it waits for
        // onRequestPermissionsResult.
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
            // Back is consumed; every other key returns false without calling super.
            return true;
        }
        return false;
    }

    private Handler.Callback messageCallback = new LogoHandlerCallback(this);
    Handler handler = new Handler(messageCallback);

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to PermissionChecker's request count. An empty result array, as after a
        // cancelled request, does nothing.
        if (requestCode == PermissionChecker.requestCode) {
            if (grantResults.length > 0) {
                grantedCount = 0;
                // Ensures at most one settings page opens per answer, even when both permissions
                // were denied for good.
                boolean settingsOpened = false;
                for (int i = 0; i < grantResults.length; i++) {
                    Log.d("bobowa", "grantResults.length=" + grantResults.length);
                    String permission;
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permission = permissions[i];
                        Log.d("bobowa", "拒绝" + permission);
                        // After a denial, a false rationale result means the system won't ask
                        // again, so a toast names the setting and the settings page opens.
                        if (permission.equals(Manifest.permission.READ_PHONE_STATE) && !ActivityCompat.shouldShowRequestPermissionRationale(LogoActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                            Log.d("bobowa", "跳转 联系人设置");
                            ToastUtils.show(LogoActivity.this, "设置中开启 设备状态");
                            if (!settingsOpened) {
                                settingsOpened = true;
                                openRomSettings();
                            }
                        }

                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(LogoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Log.d("bobowa", "跳转 联系人设置");
                            ToastUtils.show(LogoActivity.this, "设置中开启 存储");
                            if (!settingsOpened) {
                                settingsOpened = true;
                                openRomSettings();
                            }
                        }
                    } else {
                        permission = permissions[i];
                        grantedCount++;
                        Log.d("bobowa", "成功");
                    }
                    Log.d("bobowa", "number=" + grantedCount);
                    // Counted over the whole answer: the start-up runs (or the ask repeats) once.
                    if (i < grantResults.length - 1) {
                        continue;
                    }
                    // Example: 3 results with 2 granted is not all, so isAllComplete decides
                    // between asking again and starting anyway.
                    if (grantedCount == grantResults.length) {
                        setStatusBarMode();
                    } else {
                        boolean is_all_complete = permissionHelper.isAllComplete();
                        if (!is_all_complete) {
                            permissionHelper.hasPermissions();
                            permissionHelper.requestPermissions();
                        } else {
                            setStatusBarMode();
                        }


                    }
                }
            }
        }
    }

}
