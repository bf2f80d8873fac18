package com.cydavio.tibxnrdg.xto;

import static com.cydavio.tibxnrdg.ToolboxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydavio.tibxnrdg.ZenviVelControl;
import com.dorvitra.sdk.download.DownLoadAPKNotifcationService;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the notification's toolbox button, the splash, and the toolbox screen with its tabs, banner and tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolBoxScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        install(app, "com.toolbox.calculator", 8);
        install(app, "com.market.store", 1);
        startApp(app);
    }

    private Intent nextActivity(Class<?> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private Intent nextDownload() {
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadAPKNotifcationService.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String names(View row) {
        return text(row, "name_1") + " " + text(row, "name_2") + " " + text(row, "name_3");
    }

    @Test
    public void theToolboxButtonShowsTheSplashThenTheToolboxAndTheSplashOfferDownloadsItsGame() throws Exception {
        // the button's target is fixed when the notification is built, which may be before the glitter
        // config arrived; the app's update broadcast builds it again
        app.sendBroadcast(new Intent("com.yp.ibox.action.notification.update"));
        shadowOf(Looper.getMainLooper()).idle();
        notificationView(app, 0).findViewById(id(app, "toolbox_layout")).performClick();
        Intent splashIntent = nextActivity(SplashActivity.class);
        assertEquals(1, splashIntent.getIntExtra("jumpType", 0));

        // first time: the plain splash while the offer's picture loads, then the toolbox after 3 s
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(id(app, "default_layout")).getVisibility());
        waitFor(() -> new File(ToolBoxUtils.ICONDIR, "glitter_match.png").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(ToolBoxActivity.class, nextActivity(ToolBoxActivity.class)).setup();
        waitFor(() -> app.getFileStreamPath("diySearch").exists());

        // next time: the offer's picture; tapping it opens the toolbox on the offered game and downloads it
        splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(id(app, "glitter_layout")).getVisibility());
        splash.findViewById(id(app, "glitter_layout")).performClick();
        Intent offer = nextActivity(ToolBoxActivity.class);
        assertEquals("com.toolbox.game.match", offer.getStringExtra("glitter_downpkg"));
        Robolectric.buildActivity(ToolBoxActivity.class, offer).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent download = nextDownload();
        assertEquals("com.toolbox.game.match", download.getStringExtra("pkg"));
        assertTrue(download.getBooleanExtra("isFromSplashClick", false));
    }

    @Test
    public void installedAppsInARowAllGoLastInServerOrder() throws Exception {
        install(app, "com.toolbox.weather", 21);
        install(app, "com.toolbox.clock", 5);
        install(app, "com.toolbox.compass", 3);
        ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class,
                new ZenviVelControl(app).getNormalToolBoxIntent(1)).setup().get();
        ListView list = (ListView) box.findViewById(id(app, "listview"));
        waitFor(() -> box.mToolBoxsAdapter.getCount() == 2);
        assertEquals("手电筒 录音机 计算器", names(box.mToolBoxsAdapter.getView(0, null, list)));
        assertEquals("天气 时钟 指南针", names(box.mToolBoxsAdapter.getView(1, null, list)));
    }

    @Test
    public void theToolboxListsTabsAboutBannerAndTiles() throws Exception {
        ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class,
                new ZenviVelControl(app).getNormalToolBoxIntent(1)).setup().get();
        ListView list = (ListView) box.findViewById(id(app, "listview"));
        // 6 of the server's apps are for this channel; the installed one goes last
        waitFor(() -> box.mToolBoxsAdapter.getCount() == 2);
        View row0 = box.mToolBoxsAdapter.getView(0, null, list);
        View row1 = box.mToolBoxsAdapter.getView(1, null, list);
        assertEquals("手电筒 天气 时钟", names(row0));
        assertEquals("指南针 录音机 计算器", names(row1));
        assertEquals(View.VISIBLE, row0.findViewById(id(app, "hot_1")).getVisibility());
        assertEquals("打开", text(row1, "install_3_btn"));

        // tiles: the installed app opens, the market app shows the page, the other one downloads
        resetClickTimes();
        row1.findViewById(id(app, "layout_3")).performClick();
        assertEquals("com.toolbox.calculator.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        resetClickTimes();
        row0.findViewById(id(app, "layout_2")).performClick();
        assertEquals("market://details?id=com.toolbox.weather", shadowOf(app).getNextStartedActivity().getDataString());
        resetClickTimes();
        row0.findViewById(id(app, "layout_1")).performClick();
        assertEquals("http://toolbox.example/toolbox/files/flashlight.apk", nextDownload().getStringExtra("url"));

        // the must-install tab
        box.findViewById(id(app, "must_app_layout")).performClick();
        waitFor(() -> box.mToolBoxsAdapter.getCount() == 2
                && "消消乐".equals(text(box.mToolBoxsAdapter.getView(0, null, list), "name_1")));

        // the banner: the pages for this app; one downloads its app from the list, one opens a page
        ViewPager banner = (ViewPager) box.findViewById(id(app, "banner"));
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            resetClickTimes();
            banner.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("http://nav.example/page/games", nextActivity(WebViewActivity.class).getStringExtra("url"));
        Intent fromBanner = nextDownload();
        assertEquals("com.toolbox.clock", fromBanner.getStringExtra("pkg"));
        assertTrue(fromBanner.getBooleanExtra("isFromBannerClick", false));

        // the about tab: update check and feedback
        box.findViewById(id(app, "feedback_layout")).performClick();
        assertEquals(View.VISIBLE, box.findViewById(id(app, "yp_toolbox_info")).getVisibility());
        box.findViewById(id(app, "more_info_updata_ry")).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        int feedbacks = FeedbackAgent.openedCount();
        box.findViewById(id(app, "more_info_fb_ry")).performClick();
        assertEquals(feedbacks + 1, FeedbackAgent.openedCount());
    }
}
