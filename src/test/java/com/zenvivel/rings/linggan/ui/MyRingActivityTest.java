package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.velrario.app.linggan.calling.AppInitializer;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 2: my rings: a DIY ring is set as the call ring, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyRingActivityTest {

    @Test
    public void setsThenDeletesAnOwnRing() throws Exception {
        Context app = Feed.device("LG_00000090");
        File file = new File(app.getFilesDir(), "diy.mp4");
        new FileOutputStream(file).write(new byte[] {1, 2, 3});
        VideoInfos ring = new VideoInfos();
        ring.setVideoName("我的DIY");
        ring.setLocalUrl(file.getPath());
        LingGanData.addDiy(ring);
        AppInitializer.loadUserRings(app, LingGanData.userId);

        MyRingActivity screen = Robolectric.buildActivity(MyRingActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(R.id.viewpager)).getChildAt(0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ring_set).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.window_setting_bg).getVisibility());
        screen.findViewById(R.id.select_set).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的DIY", app.getSharedPreferences("linggan", 32768).getString("videoName", ""));

        list.getAdapter().getView(0, null, list).findViewById(R.id.ring_delete).performClick();
        screen.findViewById(R.id.delete_confirm).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LingGanData.ringList.isEmpty());
        assertTrue(LingGanData.loadDiyData().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }
}
