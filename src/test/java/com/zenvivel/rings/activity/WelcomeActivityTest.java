package com.zenvivel.rings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.zenvivel.rings.R;
import com.zenvivel.rings.config.AppConfig;
import com.zenvivel.rings.config.ScreenConfig;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 1: the splash goes on to the home with storage, and closes the app without. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void withStorageTheHomeOpensAfterTwoSeconds() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(new File(AppConfig.ringDir).isDirectory());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals("com.zenvivel.rings.MainPage", home.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutStorageTheDialogClosesTheApp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View ok = dialog.findViewById(R.id.no_sdcard_ok_btn);
        // the app measured the screen: the dialog is 4/5 of its width
        assertTrue(ScreenConfig.screenWidth > 0);
        assertEquals(ScreenConfig.screenWidth * 4 / 5, ((View) ok.getParent()).getLayoutParams().width);

        ok.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
