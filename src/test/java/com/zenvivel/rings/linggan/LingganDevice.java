package com.zenvivel.rings.linggan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The phone the linggan screens run on: the stub server, a phone identity, a network, a user. */
public final class LingganDevice {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE};

    private LingganDevice() {
    }

    /** Server up, phone identity, Wi-Fi or mobile data; with all permissions granted when granted is set. */
    public static Application start(boolean wifi, boolean granted) throws Exception {
        Application app = Screens.device(wifi, "860000000000010", "460001234567810",
                granted ? PERMISSIONS : new String[0]);
        if (granted) {
            ShadowSettings.setCanDrawOverlays(true);
        }
        return app;
    }

    /** A user as the sign-in stores one. */
    public static void signIn(String userId, String nickname) {
        RuntimeEnvironment.getApplication().getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS).edit()
                .putString("user_id", userId).putString("user_nickname", nickname).commit();
        LingGanData.initUser(RuntimeEnvironment.getApplication());
    }

    /** The next activity the given one started (waiting for it), leaving out the permission asks. */
    public static Intent started(Activity from) throws Exception {
        Screens.await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }
}
