package com.cydavio.tibxnrdg;

import static com.cydavio.tibxnrdg.ToolboxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cydavio.tibxnrdg.splash.ExitSplashDialog;
import com.cydavio.tibxnrdg.splash.SplashManager;
import com.cydavio.tibxnrdg.xto.WebViewActivity;
import com.cytatro.toolbox.bean.GlitterVO;
import com.dorvitra.sdk.download.DownLoadAPKNotifcationService;
import com.melneza.toolbox.Utils.ToolBoxUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Job 6: statistics queued and uploaded; the toolbox view, its news listener and the exit dialog in a host screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolboxEmbedTest {
    private Application app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startApp(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void statisticsAreQueuedAndTheAlarmUploadsThemOnWifi() throws Exception {
        File queue = app.getFileStreamPath("bmc");
        waitFor(queue::exists);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        network(ConnectivityManager.TYPE_MOBILE);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no upload off Wi-Fi", queue.exists());

        network(ConnectivityManager.TYPE_WIFI);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        waitFor(() -> !queue.exists());
        String stored = new String(Files.readAllBytes(new File(StubServer.STORE, "toolbox/statistics.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(stored.contains("\"code\":\"lib_rings|notifcation_version_num_38\""));
    }

    @Test
    public void aHostScreenShowsTheToolboxViewAndHearsOfNewApps() throws Exception {
        ZenviVelBox box = new ZenviVelBox(host);
        AtomicInteger news = new AtomicInteger();
        box.setToolBoxMsgChangeListener(news::incrementAndGet);
        waitFor(() -> news.get() == 1);

        box.initBOX();
        View view = box.getToolBoxView();
        host.setContentView(view);
        box.load();
        ListView list = (ListView) view.findViewById(id(app, "listview"));
        waitFor(() -> box.mToolBoxsAdapter.getCount() == 2);
        assertEquals("手电筒", text(box.mToolBoxsAdapter.getView(0, null, list), "name_1"));
    }

    @Test
    public void theExitDialogOffersAnAppAndExitsThroughTheHost() throws Exception {
        SplashManager splash = new SplashManager(host);
        waitFor(() -> new File(ToolBoxUtils.ICONDIR, "exit_calculator.png").exists());
        AtomicInteger exits = new AtomicInteger();
        assertTrue(splash.showExitDialog(null, v -> exits.incrementAndGet()));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("免费下载", text(dialog.findViewById(android.R.id.content), "download_btn"));
        dialog.findViewById(id(app, "download_btn")).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadAPKNotifcationService.class.getName(), download.getComponent().getClassName());
        assertEquals("com.toolbox.calculator", download.getStringExtra("pkg"));
        dialog.findViewById(id(app, "exit_btn")).performClick();
        assertEquals(1, exits.get());

        // a dialog built on the application's context opens a web offer in a task of its own
        GlitterVO web = new GlitterVO();
        web.buttonType = 2;
        web.buttonUrl = "http://toolbox.example/offer";
        ExitSplashDialog onApp = new ExitSplashDialog(host, v -> exits.incrementAndGet());
        onApp.setGlittervo(web);
        onApp.actionClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
