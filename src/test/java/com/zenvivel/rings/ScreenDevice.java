package com.zenvivel.rings;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenvivel.rings.constant.LingGanData;

import java.io.File;

import org.robolectric.Robolectric;

/** The device the search, upload, music, message and pay screens run on, and steps through them. */
public final class ScreenDevice {
    private ScreenDevice() {
    }

    /** Starts the stub server and gives the device a phone identity, storage and a network. */
    static Application device(boolean wifi) throws Exception {
        return Screens.device(wifi, "860000000000003", "460001234567893", Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the screen as Android would from the intent its caller built. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** AppLogo's start-up: the data store, the user's session and the catalog from the server. */
    static void started() throws Exception {
        LingGanData.load();
        LingGanData.loadSeverBit();
        LingGanData.CountServer();
        Screens.await(() -> LingGanData.playerId > 0);
    }

    /** A real mp4 of the given seconds, one key frame a second, made by ffmpeg. */
    public static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=64x64:rate=5:duration=" + seconds, "-g", "5", "-pix_fmt", "yuv420p", file.getPath())
                .inheritIO().start();
        if (ffmpeg.waitFor() != 0) {
            throw new AssertionError("ffmpeg failed");
        }
        return file;
    }
}
