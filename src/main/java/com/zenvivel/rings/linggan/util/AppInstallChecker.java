package com.zenvivel.rings.linggan.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zenvivel.i.entity.special_index.Data;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.FileHelper;
import com.zenvivel.rings.util.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/** Device and file helpers of the linggan screens. */
public class AppInstallChecker {

    public static int dpToPx(Context context, float dp) {
        return Tool.dip2px(context, dp);
    }

    /** Makes the folders the rings, the editor's scratch files and the photos go to. */
    public static void check(Activity activity) {
        for (String dir : new String[] {LingGanData.videoSavePath, LingGanData.workDir, LingGanData.cacheDir,
                LingGanData.imageDir}) {
            new File(dir).mkdirs();
        }
    }

    /** The permissions are granted: the folders are made and the contacts read (for per-friend rings). */
    public static void onPermissionReady(Activity activity) {
        check(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LingGanData.getPhoneData();
            }
        }).start();
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isSinaInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /** Writes text to a file of the app's private files folder. */
    public static void writeFile(Context context, String name, String text) {
        try {
            FileHelper.write(new File(context.getFilesDir(), name), text, false, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the resource type/name (e.g. "raw", "a1") to the file dest. */
    public static void copyRawFile(Context context, String type, String name, String dest) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        try {
            new File(dest).getParentFile().mkdirs();
            try (InputStream in = context.getResources().openRawResource(id);
                 OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The topic with this id, or null. */
    public static Data findTopic(List<Data> topics, int id) {
        if (topics != null) {
            for (Data topic : topics) {
                if (topic.getId() == id) {
                    return topic;
                }
            }
        }
        return null;
    }

    /** Whether a service of this app with that class name runs. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(100)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Seconds as HH:mm:ss. */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Keeps a contact's number (found by AppUtils.findByName) under the contact's name. */
    public static void saveResult(Context context, Object number, String name) {
        if (number != null) {
            LingGanData.phonenumberCon.put(name, number.toString());
        }
    }
}
