package com.zenvivel.rings.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;

import java.io.File;
import java.io.IOException;

@SuppressLint("DefaultLocale")
public class SystemWindowHelper {

    public void go2app(Context context) {
        String phoneBrand = android.os.Build.MANUFACTURER;
        String ops = phoneBrand.toLowerCase();
        if (ops.indexOf("xiaomi") >= 0) {
            appMiui(context);
        } else if (ops.indexOf("meizu") >= 0) {
            appMuizuSafe(context);
        } else if (ops.indexOf("vivo") >= 0) {
            appVivo(context);
        } else {
            appSettings(context);
        }
    }
 
    private void appDetailSettings(Activity activity) {
        Intent intent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.applications.InstalledAppDetails"));
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    private void appSettings(Context context) {
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    // 打开魅族安全应用，不存在时打开系统设置
    private void appMuizuSafe(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage("com.meizu.safe");
        if (intent != null) {
            context.startActivity(intent);
        } else {
            appSettings(context);
        }
    }

    // 打开MIUI安全中心，不存在时打开系统设置
    private void appMiui(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                "com.miui.securitycenter");
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Log.d("AppMiui", "com.miui.securitycenter");
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(
                    "com.lbe.security.miui");
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Log.d("AppMiui", "com.lbe.security.miui");
            } else {
                Log.d("AppMiui", "appSettings");
                appSettings(context);
            }
        }
    }

    // 打开vivo安全应用，不存在时打开系统设置
    private void appVivo(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                "com.iqoo.secure");
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            appSettings(context);
        }
    }

    /**
     * 运行主界面
     * 
     * @param mMessage
     */
    public void act(Context context, String mMessage) {
        System.out.println("bobowa:" + mMessage + "|");
        if (mMessage == null)
            mMessage = "";
        try {
            FileHelper.write(
                    new File(LingGanData.saveFolder + "push.data"),
                    mMessage, false, false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        UILApplication.instance.setFrom(1);
        // 通过包名获取本应用的启动Intent
        Intent i = context.getPackageManager()
                .getLaunchIntentForPackage("com.zenvivel.rings");

        context.startActivity(i);
    }
}
