package com.zenvivel.rings.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.FileHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** Job 7: a push message is written to push.data and opens the app's launcher screen. */
    @Test
    public void pushMessageOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName(app, "com.zenvivel.rings.AppLogo");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        MiPushMessage message = new MiPushMessage();
        message.setContent("preview,1005");
        Intent push = new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(app.getPackageName());
        app.sendBroadcast(push.putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        Screens.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals("preview,1005", FileHelper.readAsString(new File(LingGanData.saveFolder + "push.data")));
        assertEquals(1, UILApplication.instance.getFrom());
    }
}
