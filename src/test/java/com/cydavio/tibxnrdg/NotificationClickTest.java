package com.cydavio.tibxnrdg;

import static com.cydavio.tibxnrdg.ToolboxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cydavio.tibxnrdg.xto.SplashActivity;
import com.cydavio.tibxnrdg.xto.WebViewActivity;
import com.dorvitra.sdk.download.DownLoadAPKNotifcationService;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 2: a tap on one of the notification's 5 apps, through ClickReceiver or straight to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationClickTest {
    private Application app;
    private View slots;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        install(app, "com.toolbox.calculator", 8);
        install(app, "com.market.store", 1);
        startApp(app);
        slots = notificationView(app, 0);
    }

    private void tap(String slot) throws Exception {
        resetClickTimes();
        slots.findViewById(id(app, slot)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAppNotInstalledIsDownloadedAndTheToolboxOpens() throws Exception {
        tap("app_1_layout");
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadAPKNotifcationService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://toolbox.example/toolbox/files/flashlight.apk", download.getStringExtra("url"));
        assertTrue(download.getBooleanExtra("isFrame", false));
        // the toolbox opens with the splash, as the server has one
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // once the APK is there, the same tap installs it
        File apk = new File(download.getStringExtra("path"));
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        tap("app_1_layout");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void anInstalledAppOpensAMarketAppShowsItsPageAndADetailOpensThePage() throws Exception {
        tap("app_2_layout");
        assertEquals("com.toolbox.calculator.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap("app_3_layout");
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("com.market.store.DetailActivity", market.getComponent().getClassName());
        assertEquals("market://details?id=com.toolbox.weather", market.getDataString());

        tap("app_4_layout");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(id(app, "webview"));
        assertEquals("http://nav.example/page/news", shadowOf(webView).getLastLoadedUrl());
    }
}
