package com.zenvivel.rings.linggan.base;

/** What the home screen's dialogs and monitors call back on it. */
public interface ActivityCallback {
    void showDiyMenu();

    void onNoWifi();
}
