package com.dorvitra.sdk.download;

import static com.cydavio.tibxnrdg.ToolboxTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.melneza.toolbox.Utils.ToolBoxUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/** Job 4: an APK downloaded with progress broadcasts and notification, renamed and installed; delete and retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadAPKNotifcationServiceTest {
    private static final String PKG = "com.toolbox.flashlight";
    private Application app;
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startApp(app);
        IntentFilter filter = new IntentFilter("com.notifcation.action.download");
        filter.addAction("com.notifcation.action.error");
        filter.addAction("com.notifcation.action.cancel");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** The intent a toolbox tile starts the download with. */
    private Intent download() {
        return new Intent(app, DownLoadAPKNotifcationService.class)
                .putExtra("url", "http://toolbox.example/toolbox/files/flashlight.apk")
                .putExtra("path", ToolBoxUtils.DOWNDIR + ToolBoxUtils.getMD5APKName(PKG, "12"))
                .putExtra("apkName", "手电筒").putExtra("pkg", PKG).putExtra("versionCode", "12");
    }

    private void run(Intent intent) {
        Robolectric.buildService(DownLoadAPKNotifcationService.class, intent).create().startCommand(0, 1);
    }

    private boolean finished() {
        for (Intent b : broadcasts) {
            if (b.getLongExtra("fileSize", 0) == 100 && b.getLongExtra("downLoadFileSize", 0) == 100) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void downloadsWithProgressThenRenamesAndInstalls() throws Exception {
        run(download());
        assertEquals("正在下载", text(notificationView(app, 1), "title"));
        waitFor(this::finished);

        byte[] served = Files.readAllBytes(new File(StubServer.DATA, "toolbox/files/flashlight.apk").toPath());
        Intent progress = broadcasts.get(0);
        assertEquals("手电筒", progress.getStringExtra("apkName"));
        assertEquals(served.length, progress.getLongExtra("fileSize", 0));
        File apk = new File(download().getStringExtra("path"));
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertFalse(new File(apk.getPath().replace(".apk", ".tmp")).exists());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("下载完成，点击安装", text(notificationView(app, 1), "content_txt"));
    }

    @Test
    public void aFailedDownloadOffersDeleteAndRetry() throws Exception {
        StubServer.stop();
        try {
            run(download());
            waitFor(() -> !broadcasts.isEmpty());
        } finally {
            StubServer.start();
        }
        assertEquals("com.notifcation.action.error", broadcasts.get(0).getAction());
        View failed = notificationView(app, 1);
        assertEquals("手电筒 下载失败", text(failed, "title"));
        assertEquals(View.VISIBLE, failed.findViewById(id(app, "retry_btn")).getVisibility());

        failed.findViewById(id(app, "retry_btn")).performClick();
        Intent retry = shadowOf(app).getNextStartedService();
        failed.findViewById(id(app, "del_img")).performClick();
        run(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notification(app, 1));

        run(retry);
        waitFor(this::finished);
        assertTrue(new File(download().getStringExtra("path")).exists());
    }

    @Test
    public void anotherAppTappedDuringADownloadLeavesTheRunningOneAlone() throws Exception {
        byte[] served = Files.readAllBytes(new File(StubServer.DATA, "toolbox/files/flashlight.apk").toPath());
        CountDownLatch halfway = new CountDownLatch(1);
        StubServer.route("/slow/", ex -> {
            ex.sendResponseHeaders(200, served.length);
            ex.getResponseBody().write(served, 0, served.length / 2);
            ex.getResponseBody().flush();
            try {
                halfway.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            ex.getResponseBody().write(served, served.length / 2, served.length - served.length / 2);
            ex.close();
        });
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // progress is told at most every 200 ms
        ServiceController<DownLoadAPKNotifcationService> service = Robolectric.buildService(DownLoadAPKNotifcationService.class,
                download().putExtra("url", "http://toolbox.example/slow/flashlight.apk")).create().startCommand(0, 1);
        waitFor(() -> DownLoadAPKNotifcationService.isDownLoading);
        service.withIntent(new Intent(app, DownLoadAPKNotifcationService.class)
                .putExtra("url", "http://toolbox.example/toolbox/files/calculator.apk")
                .putExtra("path", ToolBoxUtils.DOWNDIR + ToolBoxUtils.getMD5APKName("com.toolbox.calculator", "3"))
                .putExtra("apkName", "计算器").putExtra("pkg", "com.toolbox.calculator").putExtra("versionCode", "3"))
                .startCommand(0, 2);
        halfway.countDown();
        waitFor(this::finished);
        assertEquals("手电筒", text(notificationView(app, 1), "title"));
        assertEquals("手电筒", broadcasts.get(broadcasts.size() - 1).getStringExtra("apkName"));
    }

    @Test
    public void withoutStorageNothingIsDownloaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        run(download());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有存储卡", text(notificationView(app, 1), "content_txt"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.size());
        assertFalse(new File(ToolBoxUtils.DOWNDIR).list().length > 0);
    }
}
