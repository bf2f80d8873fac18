package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvivel.rings.constant.LingGanData;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the settings screen, the call-mode screen and the help pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void togglesTheRingModeAndClearsTheCacheShowingItsSize() throws Exception {
        Screens.device(true);
        File cache = new File(LingGanData.saveFolder);
        cache.mkdirs();
        File picture = new File(cache, "cover.jpg");
        try (RandomAccessFile out = new RandomAccessFile(picture, "rw")) {
            out.setLength(2621440);
        }
        File thumb = new File(cache, "clip.png");
        thumb.createNewFile();
        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        assertEquals("2MB", text(setting, R.id.clearnum));
        assertEquals("打开", text(setting, R.id.setkaiguantxt));

        Screens.click(setting, R.id.setkaiguan);
        assertEquals("关闭", text(setting, R.id.setkaiguantxt));
        assertEquals(0, DefaultRingTest.config().getIsLingganMode());
        assertFalse(setting.getSharedPreferences("linggan", 32768).getBoolean("joymode", true));

        Screens.click(setting, R.id.clear);
        assertEquals("0MB", text(setting, R.id.clearnum));
        assertFalse(picture.exists());
        assertTrue(thumb.exists());
    }

    @Test
    public void helpPagesLoadFromTheSpinner() throws Exception {
        AppProblem problem = Robolectric.buildActivity(AppProblem.class).setup().get();
        WebView page = (WebView) problem.findViewById(R.id.problemwebview);
        assertEquals("file:///android_asset/helper.htm", shadowOf(page).getLastLoadedUrl());
        Spinner menu = (Spinner) problem.findViewById(R.id.problemspinner);
        assertEquals("常见机型", menu.getItemAtPosition(1));

        menu.setSelection(2);
        Screens.await(() -> shadowOf(page).getLastLoadedUrl().endsWith("360help.htm"));
        assertEquals("http://www.ringhelp.example/problem/360help.htm", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aboutUsUpdatesTheAppAndShowsTheLicence() throws Exception {
        Screens.device(true);
        Screens.loadCatalog();
        AppAboutUs about = Robolectric.buildActivity(AppAboutUs.class).setup().get();
        Screens.click(about, R.id.updatebutton);
        Screens.await(() -> about.findViewById(R.id.update_window).getVisibility() == View.VISIBLE);
        assertEquals("发现新版本 2.0", text(about, R.id.update_title));
        assertEquals("立即安装", text(about, R.id.update_button));
        Screens.click(about, R.id.update_immediately);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LingGanData.downloadFolder + "rings-2.0.apk", install.getData().getPath());
        assertTrue(new File(install.getData().getPath()).length() > 0);

        Screens.click(about, R.id.about_us_listense);
        WebView licence = (WebView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/abc.html", shadowOf(licence).getLastLoadedUrl());
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.click(about, R.id.about_us_weixin);
        V4AppWeiXin weixin = Screens.opened(about, V4AppWeiXin.class);
        Screens.click(weixin, R.id.about_us_returnbg);
        Screens.opened(weixin, AppAboutUs.class);
    }
}
