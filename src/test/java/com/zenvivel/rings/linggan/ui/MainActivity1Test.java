package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.LingganDevice;
import com.zenvivel.rings.linggan.permission.PermissionNewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the home screen's tabs, sign-in panel, DIY menu, update window, red-packet settings and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    private static MainActivity1 home() {
        return Robolectric.buildActivity(MainActivity1.class).setup().get();
    }

    private static int shown(MainActivity1 main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void tabsAskSignedOutUsersToSignInAndOpenTheirPagesOnceSignedIn() throws Exception {
        LingganDevice.start(true, true);
        LingganDevice.signIn("", "");
        MainActivity1 main = home();
        assertTrue(main.findViewById(R.id.lg_list) != null);

        main.findViewById(R.id.my).performClick();
        assertEquals(View.VISIBLE, shown(main, R.id.login_view));
        assertTrue(main.findViewById(R.id.lg_my_name) == null);
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(View.GONE, shown(main, R.id.login_view));
        assertEquals(LoginButtonClickListener.LOGIN, LingganDevice.started(main).getComponent().getClassName());
        main.findViewById(R.id.show).performClick();
        assertEquals(View.VISIBLE, shown(main, R.id.login_view));
        main.findViewById(R.id.login_close).performClick();

        LingganDevice.signIn("u42", "小铃");
        main.findViewById(R.id.my).performClick();
        Screens.await(() -> main.findViewById(R.id.lg_my_name) != null);
        assertEquals("小铃", ((TextView) main.findViewById(R.id.lg_my_name)).getText().toString());
        main.findViewById(R.id.lg_my_permission).performClick();
        assertEquals(PermissionNewActivity.class.getName(), LingganDevice.started(main).getComponent().getClassName());

        main.findViewById(R.id.show).performClick();
        assertEquals(View.VISIBLE, shown(main, R.id.main_diy));
        LingGanData.musicSelectFrom = 1;
        main.findViewById(R.id.diy_video).performClick();
        assertEquals(View.GONE, shown(main, R.id.main_diy));
        assertEquals(MusicSelectActivity.class.getName(), LingganDevice.started(main).getComponent().getClassName());
        assertEquals(0, LingGanData.musicSelectFrom);
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() throws Exception {
        LingganDevice.start(true, true);
        MainActivity1 main = home();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.common_onexit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void onMobileDataTheUpdateIsOfferedThenFetchedAndInstalled() throws Exception {
        LingganDevice.start(false, true);
        LingGanData.version();
        MainActivity1 main = home();
        Screens.await(() -> shown(main, R.id.update_window) == View.VISIBLE);
        assertEquals(main.getString(R.string.update_title) + "2.0",
                ((TextView) main.findViewById(R.id.update_title)).getText().toString());
        assertEquals(main.getString(R.string.common_update),
                ((TextView) main.findViewById(R.id.update_button)).getText().toString());
        File apk = new File(LingGanData.downloadFolder + "rings-2.0.apk");
        assertFalse(apk.exists());

        main.findViewById(R.id.update_immediately).performClick();
        Screens.await(() -> shown(main, R.id.update_window) == View.VISIBLE);
        assertTrue(apk.length() > 0);
        assertEquals(main.getString(R.string.common_update_immediately),
                ((TextView) main.findViewById(R.id.update_button)).getText().toString());
        main.findViewById(R.id.update_immediately).performClick();
        Intent install = LingganDevice.started(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theRedPacketSettingsAreStoredAndAMissingPermissionBringsTheGuide() throws Exception {
        LingganDevice.start(true, false);
        MainActivity1 main = home();
        Context app = RuntimeEnvironment.getApplication();
        // the files folder outlives a test (an earlier one may have left the file), the settings don't
        Screens.await(() -> new File(app.getFilesDir(), "redchannel.txt").exists()
                && app.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS).contains("RedpacketNmber"));
        assertEquals(35, app.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS).getInt("RedpacketNmber", 0));
        assertEquals(100, app.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS).getInt("MaxRedpacketNmber", 0));
        assertEquals("1", new String(java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "redchannel.txt").toPath())));
        assertEquals(PermissionNewActivity.class.getName(), LingganDevice.started(main).getComponent().getClassName());
    }
}
