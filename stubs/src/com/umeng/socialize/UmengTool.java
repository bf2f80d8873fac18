package com.umeng.socialize;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for Umeng social's set-up check (an outside sign-in service that can't be had). */
public class UmengTool {
    /** Tells whether the Sina Weibo app this sign-in needs is on the device. */
    public static String checkSinaBySelf(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return "sina: app installed";
        } catch (PackageManager.NameNotFoundException e) {
            return "sina: app not installed";
        }
    }
}
