package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the home's update offer, its push file and its exit. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    private static MainPage home(boolean wifi) throws Exception {
        Screens.device(wifi);
        Screens.loadCatalog();
        return Robolectric.buildActivity(MainPage.class).setup().get();
    }

    private static void assertInstallOffered(MainPage home) throws Exception {
        Screens.await(() -> home.findViewById(R.id.update_window).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.update_title_tip).getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(home.findViewById(R.id.update_window)).startsWith("发现新版本 2.0 | 新版本已在WiFi下下载好 | 新版本：更多铃声视频"));
        Screens.click(home, R.id.update_immediately);
        Intent install = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void onWifiANewerVersionIsDownloadedThenOffered() throws Exception {
        assertInstallOffered(home(true));
    }

    @Test
    public void onMobileDataItAsksBeforeDownloading() throws Exception {
        MainPage home = home(false);
        assertEquals("立即更新", Screens.texts(home.findViewById(R.id.update_button)));
        Screens.click(home, R.id.update_immediately);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_wifi_tips).getVisibility());
        Screens.click(home, R.id.no_wifi_confirm);
        assertInstallOffered(home);
    }

    @Test
    public void aPushFileOpensItsPreviewAndTab() throws Exception {
        Screens.device(true);
        Screens.loadCatalog();
        File push = new File(LingGanData.saveFolder + "push.data");
        push.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(push)) {
            out.write("preview,1003,2");
        }
        MainPage home = Robolectric.buildActivity(MainPage.class).setup().get();
        Screens.await(() -> shadowOf(home).peekNextStartedActivity() != null
                && ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem() == 2);
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(AppPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(1003, ((VideoInfos) preview.getSerializableExtra("VideoInfo")).getId());
        assertFalse(push.exists());
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainPage home = home(true);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertFalse(LingGanData.isDateOk());
    }
}
