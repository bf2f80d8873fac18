/*
 * Plays a local video file as a looping, muted live wallpaper, taking the file path from the
 * shared preference key "paperUrl". Each engine owns one MediaPlayer, which is created when the
 * surface appears and released when the surface or the engine goes away. currentUrl records which
 * path is loaded; an empty value means nothing is loaded. On each change to visible, the stored
 * path is compared with currentUrl to either resume the same video or reset the player onto the
 * new one, so a path written by SetPaperService while the wallpaper is running shows up on the
 * next visibility change.
 */
package com.zenvivel.rings.linggan.paper;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zenvivel.rings.linggan.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class VideoLiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    /**
     * One engine exists per wallpaper instance, so the home-screen wallpaper and a picker preview
     * each have their own player.
     */
    class VideoEngine extends Engine {
        private MediaPlayer player;
        private String currentUrl = "";
        private String processName;

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Both this method and onSurfaceDestroyed release the player, and nulling it makes the
            // second call a no-op.
            if (player != null) {
                player.release();
                player = null;
            }
        }

        /***
         * 当Surface被创建时执行，开始播放壁纸视频
         * @param surfaceHolder Surface持有者
         */
        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            Log.d("VideoEngine", "onSurfaceCreated ");

            super.onSurfaceCreated(surfaceHolder);
            player = new MediaPlayer();
            // The surface is attached before the data source is prepared, so decoded frames are
            // drawn onto the wallpaper surface.
            player.setSurface(surfaceHolder.getSurface());

            try {
                SharedPreferences sp = AppUtils.getPreferences();
                currentUrl = sp.getString("paperUrl", "");
                Log.d("bobowa", "u=" + currentUrl);
                // If the path is empty or missing, the player is created but never prepared or
                // started, and currentUrl is cleared.
                File file = new File(currentUrl);
                if (file.exists()) {
                    player.setDataSource(file.getAbsolutePath());
                    player.setLooping(true);
                    player.setVolume(0, 0);
                    // prepare() blocks until the file is ready, and an IOException here lands in
                    // the catch block, which clears currentUrl.
                    player.prepare();
                    player.start();
                } else {
                    currentUrl = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Clearing currentUrl means a later visibility change treats any existing stored
                // path as new and reloads it through reset().
                currentUrl = "";
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Log.d("VideoEngine", "onSurfaceDestroyed ");
            super.onSurfaceDestroyed(holder);
            if (player != null) {
                player.release();
                player = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.d("VideoEngine", "onVisibilityChanged visible = " + visible);
            // Events that arrive after the surface is destroyed find player null and do nothing.
            if (visible && player != null) {
                SharedPreferences sp = AppUtils.getPreferences();
                String u = sp.getString("paperUrl", "");
                Log.d("bobowa", "u=" + u);
                // When the stored file is missing, the method returns without calling start(), so
                // a player paused earlier stays paused.
                if (!new File(u).exists()) {
                    return;
                }
                // If the path is unchanged, the video is resumed from its paused position, and the
                // volume is forced back to zero.
                if (u.equals(currentUrl)) {
                    player.start();
                    player.setVolume(0, 0);
                    return;
                }
                if (!new File(u).exists()) {
                    return;
                }
                currentUrl = u;
                try {
                    // reset() returns the player to the idle state, which setDataSource requires.
                    // For example, with currentUrl "/a.mp4" and a stored "/b.mp4" that exists, the
                    // player is reset, loaded with b, and currentUrl becomes "/b.mp4".
                    player.reset();
                    player.setDataSource(new File(currentUrl).getAbsolutePath());
                    player.setLooping(true);
                    player.setVolume(0, 0);
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    currentUrl = "";
                }
            } else if (player != null) {
                // Hiding the wallpaper pauses playback instead of stopping it, so the same-path
                // branch can resume with start() alone.
                player.pause();
            }
        }

        /**
         * processName must first be set by updateProcessName. The match is exact against
         * ":daemon_service".
         */
        private boolean isDaemonProcess() {
            return processName.equals(":daemon_service");
        }

        /**
         * Returns false when AppUtils could not resolve a name for the current pid.
         */
        private boolean updateProcessName() {
            processName = AppUtils.getProcessName(VideoLiveWallpaper.this, android.os.Process.myPid());
            return processName != null;
        }
    }
}
