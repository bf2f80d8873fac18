package com.umeng.socialize;

import android.app.Activity;

/**
 * Stand-in for Umeng's share panel (ShareAction): no share service can be had here, so the panel
 * never opens and closing it does nothing.
 */
public class ShareAction {
    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public void close() {
    }
}
