package com.umeng.analytics;

/** Stand-in for Umeng's analytics settings (see MobclickAgent): nothing is sent, so nothing is encrypted. */
public class AnalyticsConfig {
    public static void enableEncrypt(boolean enable) {
    }
}
