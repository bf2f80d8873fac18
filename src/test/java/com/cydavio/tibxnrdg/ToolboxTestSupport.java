package com.cydavio.tibxnrdg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.melneza.toolbox.Utils.ConfigsManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/** Shared steps of the toolbox tests: the stub server, waiting for the SDK's background work, the notification's views. */
public final class ToolboxTestSupport {
    private ToolboxTestSupport() {
    }

    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * What DTRingApp's onCreate does for the toolbox (MarketControl.checkMarketDelay), then waits until
     * the server's configs have arrived: the notification with its 5 apps, the splash and the
     * must-install switch.
     */
    public static void startApp(Context app) throws Exception {
        // an earlier test's SDK tasks end first: they write where ToolBoxUtils.IBOXDIR points, which
        // this start sets to the new app's folder
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        // ConfigsManager keeps the preferences of the first app it saw; each test has a new app, whose
        // preferences it gets here at once (an earlier test's task that is still running can't set its own)
        Field prefs = ConfigsManager.class.getDeclaredField("sPrefs");
        prefs.setAccessible(true);
        prefs.set(null, app.getSharedPreferences("zenvivel_config", Context.MODE_PRIVATE));
        startServer();
        MarketControl.checkMarketDelay(app);
        waitFor(() -> notification(app, 0) != null && "新闻".equals(text(notificationView(app, 0), "app_4_name"))
                && GlobalConfigMgr.getGlitterState(app) && ConfigsManager.getZenviVelSwitch(app));
        resetClickTimes();
    }

    /** The SDK ignores a second tap within 0.5 s (notification) or 2 s (toolbox tile); tests tap sooner. */
    public static void resetClickTimes() throws Exception {
        for (String[] f : new String[][] {{"com.cydavio.tibxnrdg.xto.ToolsAdapter", "lastDownloadClickTime"},
                {"com.melneza.toolbox.Utils.Utils", "lastClickTime"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
    }

    /** Installs a package on the device, with a launcher screen "<pkg>.Main". */
    public static void install(Context context, String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Runs the main looper until the condition holds (the SDK's tasks finish on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    public static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static Notification notification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    /** The notification's own layout, as the status bar shows it. */
    public static View notificationView(Context context, int id) {
        return notification(context, id).contentView.apply(context, new FrameLayout(context));
    }

    public static String text(View root, String idName) {
        return ((TextView) root.findViewById(id(root.getContext(), idName))).getText().toString();
    }
}
