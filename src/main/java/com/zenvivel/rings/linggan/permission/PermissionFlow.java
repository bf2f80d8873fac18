package com.zenvivel.rings.linggan.permission;

import java.util.HashMap;
import java.util.Map;

/**
 * The one-key permission setting: which step of the chain is open (currentStep), whether the
 * chain runs (autoSetting), the vendor settings pages it opens, and who is told when a step is done.
 */
public class PermissionFlow {
    public static final int STEP_MIUI_PERMISSION = 1;
    public static final int STEP_HUAWEI_PERMISSION = 2;
    public static final int STEP_WRITE_SETTINGS = 3;
    public static final int STEP_FLOAT_WINDOW = 4;
    public static final int STEP_RUNTIME_PERMISSION = 5;
    public static final int STEP_BACKGROUND = 6;
    public static boolean autoSetting;
    public static int currentStep;
    private static PermissionCallback callback;

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public static void setCallback(PermissionCallback permissionCallback) {
        callback = permissionCallback;
    }

    /** The open step's permission was granted: the screen that runs the chain goes on. */
    public static void notifyGranted() {
        if (callback != null) {
            callback.onPermissionGranted();
        }
    }

    /** "&lt;brand&gt;_background" / "&lt;brand&gt;_sms" to the "package/activity" of that settings page. */
    public static Map<String, String> getSettingsPages() {
        Map<String, String> pages = new HashMap<String, String>();
        pages.put("xiaomi_background", "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity");
        pages.put("vivo_background", "com.iqoo.secure/.ui.phoneoptimize.BgStartUpManager");
        pages.put("oppo_background", "com.coloros.safecenter/.startupapp.StartupAppListActivity");
        pages.put("huawei_background", "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
        pages.put("huawei_sms", "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity");
        return pages;
    }
}
