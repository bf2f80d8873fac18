package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Xiaomi's push SDK (an outside push service that can't be had here). Registering
 * gives the app a registration id of its own, kept in the app's preferences; messages reach the app
 * as the SDK hands them on, as a broadcast to its PushMessageReceiver.
 */
public class MiPushClient {
    private static final String PREFS = "mipush";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString("regId", null) == null) {
            prefs.edit().putString("regId", UUID.randomUUID().toString()).putString("appId", appId).commit();
        }
        Logger.log("registered " + getRegId(context));
    }

    /** The registration id, or null before registerPush. */
    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", null);
    }
}
