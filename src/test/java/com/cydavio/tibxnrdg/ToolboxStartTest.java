package com.cydavio.tibxnrdg;

import static com.cydavio.tibxnrdg.ToolboxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.cydavio.tibxnrdg.service.NotificationService;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.cydavio.tibxnrdg.xto.ToolBoxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: the receivers and the service show the toolbox notification again; a market delay holds it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolboxStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void receiversAndTheServiceShowTheNotificationAgain() throws Exception {
        startApp(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        nm.cancelAll();
        app.sendBroadcast(new Intent("com.yp.ibox.action.notification.update"));
        waitFor(() -> notification(app, 0) != null);

        for (String action : new String[] {"yp.alarm.action", Intent.ACTION_BOOT_COMPLETED}) {
            nm.cancelAll();
            app.sendBroadcast(new Intent(action));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
            assertEquals("新闻", text(notificationView(app, 0), "app_4_name"));
        }
    }

    @Test
    public void aMarketOnTheDelayListKeepsTheToolboxClosed() throws Exception {
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.applicationInfo.metaData.putString("UMENG_CHANNEL", "market_a");
        own.firstInstallTime = System.currentTimeMillis();
        startServer();

        MarketControl.checkMarketDelay(app);
        waitFor(() -> MarketControl.isSDKCloseByMarket(app));

        // market_a holds the toolbox for 72 hours after the install
        assertEquals(own.firstInstallTime + 72 * 3600 * 1000L, GlobalConfigMgr.getMarketDelayToolbox(app));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(notification(app, 0));
        ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        assertEquals(View.GONE, box.findViewById(id(app, "tab_layout")).getVisibility());
        assertEquals(View.VISIBLE, box.findViewById(id(app, "yp_toolbox_info")).getVisibility());
    }
}
