/*
 * Hands a video wallpaper path from a start intent to VideoLiveWallpaper through the shared
 * preference key "paperUrl". If the wallpaper service is already running, only the stored path
 * changes, and the engine loads it the next time it becomes visible. Otherwise the current
 * wallpaper is cleared, the path is stored, and the system live-wallpaper screen is opened so the
 * user can apply it.
 */
package com.zenvivel.rings.linggan.paper;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.util.AppInstallChecker;
import com.zenvivel.rings.linggan.util.AppUtils;

import java.io.IOException;

public class SetPaperService extends Service {
    String userId, videoId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("bobowa", " SetPaperService onStartCommand(");

        // A null intent can arrive when the system restarts the service, and it carries no path,
        // so there is nothing to do.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        String paperUrl = intent.getStringExtra("paper");
        userId = intent.getStringExtra("userid");
        videoId = intent.getStringExtra("videoid");
        // When the wallpaper is already active, a picker is not needed: the engine compares this
        // stored path with the one it has loaded on its next visibility change and reloads if they
        // differ.
        if (AppInstallChecker.isServiceRunning(this, VideoLiveWallpaper.class.getName())) {
            SharedPreferences sp = AppUtils.getPreferences();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("paperUrl", paperUrl);
            editor.commit();
            Toast.makeText(this, getResources().getString(R.string.set_paperok), Toast.LENGTH_SHORT).show();
        } else {
            setLiveWallpaper(paperUrl);
        }

        // The service is not recreated after being killed, so a lost request is not replayed with
        // a null intent.
        return Service.START_NOT_STICKY;
    }

    private void setLiveWallpaper(String paperUrl) {
        WallpaperManager wManager = WallpaperManager.getInstance(this);
        try {
            // A failure to clear is only logged, and the flow still stores the path and opens the
            // picker.
            wManager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path must be committed before the picker starts, because the engine reads "paperUrl"
        // in onSurfaceCreated as soon as the preview surface exists.
        SharedPreferences sp = AppUtils.getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("paperUrl", paperUrl);
        editor.commit();

        Intent intent = new Intent();
        // The condition is true from API 16 on, where the picker can open straight on this app's
        // wallpaper component, while older versions only get the generic chooser.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            /**4.1及以上跳转**/
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            //设置我们自己的动态壁纸
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getApplicationContext().getPackageName(), VideoLiveWallpaper.class.getCanonicalName()));
            // NEW_TASK is needed because the activity is started from a Service context rather
            // than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            /**4.1以下跳转**/
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        /** 设置壁纸结束 **/
    }
}
