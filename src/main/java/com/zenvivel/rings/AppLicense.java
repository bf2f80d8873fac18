/*
 * Shows a license document in portrait with no title bar. onCreate reads the "license_path" extra
 * and hands this activity and that path to LicenseViewer only when the extra is present, while
 * onResume and onPause report the session to the analytics agent.
 */
package com.zenvivel.rings;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.zenvivel.rings.bodys.LicenseViewer;
import com.umeng.analytics.MobclickAgent;

public class AppLicense extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before any content is set, because the platform rejects
        // the request after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String licenseFile = getIntent().getStringExtra("license_path");
        if (licenseFile != null) new LicenseViewer(this, licenseFile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
