package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng social's sign-in (an outside sign-in service that can't be had). Asking for a
 * platform's user opens that platform's own app for a result; what the app answers comes back through
 * onActivityResult (which the screen hands on) to the listener: its extras as the user's data when it
 * answered OK, a cancel, or an error. Nobody is signed in without the platform's answer.
 */
public class UMShareAPI {
    /** The intent the platform app answers with the signed-in user. */
    public static final String ACTION_AUTH = "com.umeng.socialize.AUTH";
    public static final int REQUEST_AUTH = 10103;
    public static final int ACTION_INFO = 2;

    private static UMShareAPI instance;
    private SHARE_MEDIA pendingMedia;
    private UMAuthListener pendingListener;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        pendingMedia = media;
        pendingListener = listener;
        try {
            activity.startActivityForResult(new Intent(ACTION_AUTH).setPackage(media.getAppPackage()), REQUEST_AUTH);
        } catch (ActivityNotFoundException e) {
            pendingListener = null;
            listener.onError(media, ACTION_INFO, e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || pendingListener == null) {
            return;
        }
        UMAuthListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(pendingMedia, ACTION_INFO);
        } else if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null
                || data.getStringExtra("uid") == null) {
            listener.onError(pendingMedia, ACTION_INFO, new IllegalStateException("no user from " + pendingMedia));
        } else {
            Map<String, String> info = new HashMap<String, String>();
            Bundle extras = data.getExtras();
            for (String key : extras.keySet()) {
                info.put(key, String.valueOf(extras.get(key)));
            }
            listener.onComplete(pendingMedia, ACTION_INFO, info);
        }
    }
}
