package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's platform list (an outside sign-in service that can't be had): the
 * platforms the login screen signs in with, each with the package of the app that signs in for it.
 */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    SINA("com.sina.weibo");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The package of the platform's own app. */
    public String getAppPackage() {
        return appPackage;
    }
}
