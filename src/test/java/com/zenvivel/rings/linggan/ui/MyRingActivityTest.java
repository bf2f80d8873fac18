package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;

/** Job 2: my rings and DIY rings are set and deleted; friends' rings are listed and deleted. */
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

        ActivityController<MyRingActivity> controller = Robolectric.buildActivity(MyRingActivity.class).setup();
        MyRingActivity screen = controller.get();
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
        // the closed page hears no more of rings being set
        controller.pause().stop().destroy();
        assertNull(LingGanData.ringCallback);
    }

    /** A DIY ring of the user's, kept in a file on the phone. */
    private static VideoInfos diy(Context app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name + ".mp4");
        new FileOutputStream(file).write(new byte[] {1, 2, 3});
        VideoInfos ring = new VideoInfos();
        ring.setVideoName(name);
        ring.setLocalUrl(file.getPath());
        LingGanData.addDiy(ring);
        return ring;
    }

    @Test
    public void aDiyRingIsSetForAPickedFriendThenForEveryCallThenDeleted() throws Exception {
        Context app = Feed.device("LG_00000090");
        Feed.contacts("张三", "李四");
        diy(app, "海边");
        ActivityController<DIYActivity> controller = Robolectric.buildActivity(DIYActivity.class).setup();
        DIYActivity screen = controller.get();
        ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.viewpager)).getChildAt(0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ring_set).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.window_setting_bg).getVisibility());
        screen.findViewById(R.id.select_friend_view).performClick();
        Feed.pickFriends(screen, "李四");
        controller.pause().resume();
        assertEquals("海边", LingGanData.getSetVideo("李四"));
        assertTrue(LingGanData.getSetVideo("张三") == null || LingGanData.getSetVideo("张三").isEmpty());

        list.getAdapter().getView(0, null, list).findViewById(R.id.ring_set).performClick();
        screen.findViewById(R.id.select_set).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海边", app.getSharedPreferences("linggan", 32768).getString("videoName", ""));
        assertEquals(View.GONE, screen.findViewById(R.id.window_setting_bg).getVisibility());

        list.getAdapter().getView(0, null, list).findViewById(R.id.ring_delete).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_bg).getVisibility());
        screen.findViewById(R.id.delete_confirm).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(LingGanData.loadDiyData().isEmpty());
    }

    @Test
    public void friendsWithARingAreListedAndTheRingOfThePickedOneIsDeleted() throws Exception {
        Context app = Feed.device("LG_00000090");
        Feed.contacts("张三", "李四");
        LingGanData.savePhoneList("张三", diy(app, "雨夜"));
        FriendRingActivity screen = Robolectric.buildActivity(FriendRingActivity.class).setup().get();
        ListView withRings = Feed.page(screen, 0);
        assertEquals(2, Feed.page(screen, 1).getAdapter().getCount());
        assertEquals(1, withRings.getAdapter().getCount());
        View row = withRings.getAdapter().getView(0, null, withRings);
        assertEquals("张三", ((TextView) row.findViewById(R.id.friend_name)).getText().toString());
        assertEquals("雨夜", ((TextView) row.findViewById(R.id.friend_ring)).getText().toString());

        shadowOf(withRings).performItemClick(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_bg).getVisibility());
        screen.findViewById(R.id.delete_confirm).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, withRings.getAdapter().getCount());
        assertEquals("", LingGanData.getSetVideo("张三"));
    }
}
