package com.zenvivel.rings.linggan.permission.onekey;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.permission.PermissionFlow;

import java.util.List;

/**
 * The one-key permission setting: while PermissionFlow.autoSetting is on, on each settings page the
 * chain opened it taps the app's entry and then the switches or buttons that allow it, goes back,
 * and tells the flow the step is done. Started with "stop" = 1 it ends the chain.
 */
public class OneKeyBaseService extends AccessibilityService {
    private static final String[] ALLOW = {"允许", "始终允许", "打开", "开启"};

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("stop", 0) == 1) {
            PermissionFlow.autoSetting = false;
            PermissionFlow.currentStep = 0;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (PermissionFlow.currentStep == 0 || getRootInActiveWindow() == null) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (click(root, getString(R.string.app_name))) {
            return;
        }
        boolean changed = false;
        for (String word : ALLOW) {
            changed |= click(root, word);
        }
        if (changed) {
            performGlobalAction(GLOBAL_ACTION_BACK);
            PermissionFlow.currentStep = 0;
            PermissionFlow.notifyGranted();
        }
    }

    /** Taps the first clickable node (or its clickable parent) showing the text; true if one was tapped. */
    private static boolean click(AccessibilityNodeInfo root, String text) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
        for (AccessibilityNodeInfo node : nodes) {
            for (AccessibilityNodeInfo n = node; n != null; n = n.getParent()) {
                if (n.isClickable() && !n.isChecked()) {
                    return n.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                }
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }
}
