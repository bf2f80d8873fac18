package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
}
