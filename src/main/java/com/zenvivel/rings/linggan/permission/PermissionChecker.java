package com.zenvivel.rings.linggan.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** The runtime permissions the linggan screens need, checked and asked for on one activity. */
public class PermissionChecker {
    public static final int requestCode = 0x1f;
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS};
    private final Activity activity;
    private final List<String> missing = new ArrayList<String>();

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** True when none is missing; the missing ones are kept for requestPermissions. */
    public boolean hasPermissions() {
        missing.clear();
        for (String p : PERMISSIONS) {
            if (!granted(activity, p)) {
                missing.add(p);
            }
        }
        return missing.isEmpty();
    }

    public void requestPermissions() {
        if (missing.isEmpty()) {
            hasPermissions();
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** The two the app cannot start without (the phone state and the storage) are granted. */
    public boolean isAllComplete() {
        return granted(activity, Manifest.permission.READ_PHONE_STATE)
                && granted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasCameraPermission() {
        return granted(activity, Manifest.permission.CAMERA);
    }

    public void requestCameraPermission() {
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CAMERA}, requestCode);
    }

    public boolean hasAudioPermission() {
        return granted(activity, Manifest.permission.RECORD_AUDIO);
    }

    /** Whether the app may change system settings (the ringtone). */
    public boolean canWriteSettings() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity);
    }

    public void requestSettingPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /** The app's own page of the system settings, where its permissions are switched. */
    public void openRuntimePermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Whether the app may read the call state and handle calls (the video ring of an incoming call). */
    public static boolean hasCallPermission(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE)
                && granted(context, Manifest.permission.CALL_PHONE);
    }
}
