package com.zenvivel.rings.linggan.base;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * BaseActivity for the screens that play video: the screen stays on while they are shown, and
 * initEvents runs after the other hooks.
 */
public abstract class BaseVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        initEvents();
    }

    public void initEvents() {
    }
}
