package com.zenvivel.rings.linggan.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zenvivel.rings.linggan.util.DeviceBrandUtil;

/**
 * The permissions beyond the runtime ones (drawing over other apps, changing settings), the
 * vendor settings pages, and the permission guide screen.
 */
public class PermissionHelper {
    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    /** Opens the settings page "package/activity"; the app's own settings page if there is none. */
    public static void startComponent(String component, Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString(component));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /** Every permission the app asks for, runtime and special ones. */
    public static boolean isAllGranted(Context context) {
        PermissionHelper helper = new PermissionHelper(context);
        return helper.hasPermissions() && helper.hasFloatWindowPermission()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context));
    }

    /** Opens the screen that lists the permissions with their states. */
    public static void showPermissionGuide(Activity activity) {
        activity.startActivity(new Intent(activity, PermissionNewActivity.class));
    }

    public boolean hasPermissions() {
        for (String p : PermissionChecker.PERMISSIONS) {
            if (!PermissionChecker.granted(context, p)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions() {
        if (context instanceof Activity) {
            new PermissionChecker((Activity) context).requestPermissions();
        }
    }

    public boolean hasCameraPermission() {
        return PermissionChecker.granted(context, Manifest.permission.CAMERA);
    }

    public void requestCameraPermission() {
        if (context instanceof Activity) {
            new PermissionChecker((Activity) context).requestCameraPermission();
        }
    }

    /** Runtime permissions exist on this Android version. */
    public boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Something is still to be granted. */
    public boolean isRequired() {
        return !isAllGranted(context);
    }

    public boolean hasStoragePermission() {
        return PermissionChecker.granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasPhoneStatePermission() {
        return PermissionChecker.granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean hasRequiredPermissions() {
        return hasPhoneStatePermission() && hasStoragePermission();
    }

    /** Whether the app may draw over other apps (the call screen). */
    public boolean hasFloatWindowPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public boolean hasFriendPermission() {
        return PermissionChecker.granted(context, Manifest.permission.READ_CONTACTS);
    }

    /** Opens the vendor's page for starting in the background. */
    public void openBackgroundSettings() {
        String page = PermissionFlow.getSettingsPages().get(DeviceBrandUtil.getBrand() + "_background");
        if (context instanceof Activity && page != null) {
            startComponent(page, (Activity) context);
        }
    }
}
