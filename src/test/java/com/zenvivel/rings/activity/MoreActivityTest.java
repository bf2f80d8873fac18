package com.zenvivel.rings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.zenvivel.rings.R;
import com.zenvivel.rings.config.AppConfig;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the More screen shows the version, checks for updates, opens feedback and clears the cache. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private MoreActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theVersionIsShownAndTheCacheCleared() throws Exception {
        String label = a.getPackageManager().getApplicationLabel(a.getApplicationInfo()).toString();
        assertEquals(label, text(R.id.ring_more_name));
        assertEquals("关于" + label, text(R.id.ring_more_info_about_name));
        assertEquals("1.0", text(R.id.ring_more_info_about_info_text));

        File sub = new File(AppConfig.cacheDir, "img");
        sub.mkdirs();
        assertTrue(new File(sub, "a.png").createNewFile() && new File(AppConfig.cacheDir, "b.json").createNewFile());
        a.findViewById(R.id.ring_more_info_clear_ry).performClick();
        assertEquals(0, new File(AppConfig.cacheDir).list().length);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateCheckAnswersAndOfflineSaysSo() {
        a.findViewById(R.id.ring_more_info_updata_ry).performClick();
        assertTrue(a.updating);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.updating);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.ring_more_info_updata_ry).performClick();
        assertFalse(a.updating);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        int before = FeedbackAgent.openedCount();
        a.findViewById(R.id.ring_more_info_fb_ry).performClick();
        assertEquals(before + 1, FeedbackAgent.openedCount());
    }
}
