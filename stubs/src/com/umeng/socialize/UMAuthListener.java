package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Stand-in for Umeng social's sign-in callback (an outside sign-in service that can't be had). */
public interface UMAuthListener {
    void onStart(SHARE_MEDIA media);

    /** The platform signed the user in; data holds what it tells of them (uid, name, iconurl, gender). */
    void onComplete(SHARE_MEDIA media, int action, Map<String, String> data);

    void onError(SHARE_MEDIA media, int action, Throwable t);

    void onCancel(SHARE_MEDIA media, int action);
}
