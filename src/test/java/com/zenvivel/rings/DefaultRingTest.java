package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvivel.rings.bodys.MyRingFragment;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.db.LgConfigDB;
import com.zenvivel.rings.entity.LgConfig;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.DBHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the default ring is set from the collection (downloaded first, then shown on the my tab) or a capture. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRingTest {
    @Before
    public void setUp() throws Exception {
        Screens.device(true);
        PhoneData.install();
        Screens.loadCatalog();
    }

    static LgConfig config() {
        LgConfigDB db = new LgConfigDB(new DBHelper(RuntimeEnvironment.getApplication()));
        LgConfig config = db.load();
        db.closeDb();
        return config;
    }

    /** The list of AppMyRing's tab pos, as its page shows it. */
    static ListView page(AppMyRing myRing, int pos) throws Exception {
        ListView[] list = new ListView[1];
        Screens.await(() -> {
            for (Fragment f : myRing.getSupportFragmentManager().getFragments()) {
                if (((MyRingFragment) f).getPosition() == pos && f.getView() != null) {
                    list[0] = (ListView) f.getView();
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** What the user taps in row pos of a list: the row as its adapter draws it. */
    static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    @Test
    public void collectedVideoIsDownloadedThenSetAsTheDefaultRing() throws Exception {
        VideoInfos video = LingGanData.indexTableGroupList.get(0).getSubjectsBodyCon().get(2);
        LingGanData.addCollectionList(video);
        MainPage home = Robolectric.buildActivity(MainPage.class).setup().get();
        Screens.click(home, R.id.my);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppMyRing.class).putExtra("pos", 2);
        AppMyRing myRing = Robolectric.buildActivity(AppMyRing.class, intent).setup().get();

        row(page(myRing, 2), 0).findViewById(R.id.app_my_ring_set_button).performClick();
        Screens.await(() -> myRing.findViewById(R.id.window_setting_bg).getVisibility() == View.VISIBLE);
        Screens.click(myRing, R.id.sheweilaidian);
        assertEquals(video.getId(), myRing.getDownloadId());
        Screens.await(() -> LingGanData.curVideos.getId() == video.getId() && myRing.getDownloadId() < 0);

        String local = LingGanData.videoSavePath + new File(video.getNetUrl()).getName();
        assertTrue(new File(local).length() > 0);
        assertEquals(video.getId(), config().getDefaultRingId());
        assertEquals(local, config().getDefaultRingPath());
        assertEquals(View.VISIBLE, row(page(myRing, 2), 0).findViewById(R.id.has_set).getVisibility());
        Screens.await(() -> Screens.texts(home.findViewById(R.id.my_ring_name)).equals(video.getVideoName()));
    }

    @Test
    public void cameraCaptureBecomesTheDefaultRing() throws Exception {
        Mode.LastEnterCollectionMenu = 0;
        AppCollectionMenu menu = Robolectric.buildActivity(AppCollectionMenu.class).setup().get();
        Screens.click(menu, R.id.collection_menu_self);
        Intent capture = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());

        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_1.mp4");
        Files.write(clip.toPath(), new byte[2048]);
        shadowOf(menu).receiveResult(capture, Activity.RESULT_OK,
                new Intent().setData(PhoneData.recording(clip.getPath(), clip.length())));
        assertEquals("自拍文件存储成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(clip.getPath(), VideoDownsNums.downloadList.get(0).getLocalUrl());
        assertEquals(clip.getPath(), config().getDefaultRingPath());
        assertEquals("VID_1.mp4", LingGanData.curVideos.getVideoName());
        assertTrue(LingGanData.curVideos.getId() != 0);
    }
}
