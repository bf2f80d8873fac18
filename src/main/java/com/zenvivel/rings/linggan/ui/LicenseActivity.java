/*
 * Opens a LicenseViewer for the path passed in the "license_path" extra and does nothing when that
 * extra is missing. getLayoutId returns 0, and both init hooks are empty.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.bodys.LicenseViewer;

public class LicenseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String licensePath = intent.getStringExtra("license_path");
        // A missing extra yields null, so no viewer is created.
        if (licensePath != null) {
            new LicenseViewer(this, licensePath);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
