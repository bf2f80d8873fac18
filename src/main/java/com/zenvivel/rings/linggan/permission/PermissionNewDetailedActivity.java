package com.zenvivel.rings.linggan.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.util.DeviceBrandUtil;

/**
 * Explains one permission of the permission list (extra "type") and opens the settings page
 * where it is switched on.
 */
public class PermissionNewDetailedActivity extends BaseActivity implements View.OnClickListener {
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.app_permission_detailed;
    }

    @Override
    public void initViews() {
        type = String.valueOf(getIntent().getStringExtra("type"));
        int text = getResources().getIdentifier("permission_detail_" + type, "string", getPackageName());
        if (text != 0) {
            ((TextView) findViewById(R.id.text)).setText(text);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go) {
            openSettings();
        }
        finish();
    }

    private void openSettings() {
        Uri app = Uri.parse("package:" + getPackageName());
        if ("floatt".equals(type)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, app));
        } else if ("writesetting".equals(type)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, app));
        } else if ("background_up".equals(type) || "luckshow".equals(type)) {
            new PermissionHelper(this).openBackgroundSettings();
        } else if ("notification".equals(type)) {
            startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
        } else if ("huawei".equals(DeviceBrandUtil.getBrand())) {
            PermissionHelper.startComponent(PermissionFlow.getSettingsPages().get("huawei_sms"), this);
        } else {
            new PermissionChecker(this).openRuntimePermissionSettings();
        }
    }
}
