package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.db.LgConfigDB;
import com.zenvivel.rings.db.LgFriendSettingDB;
import com.zenvivel.rings.entity.LgFriendSetting;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.DBHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: AppPreview plays a video, sets it as the ring (downloading it first), collects it. */
@RunWith(RobolectricTestRunner.class)
public class AppPreviewTest {
    private VideoInfos video;

    @Before
    public void setUp() throws Exception {
        Screens.device(true);
        Screens.loadCatalog();
        video = LingGanData.indexTableGroupList.get(0).getSubjectsBodyCon().get(1);
    }

    private AppPreview open(VideoInfos info, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppPreview.class);
        intent.putExtra("VideoInfo", info);
        intent.putExtra("from", from);
        return Robolectric.buildActivity(AppPreview.class, intent).setup().get();
    }

    @Test
    public void setsTheRingAfterDownloadingItThenPlaysTheLocalFile() throws Exception {
        AppPreview preview = open(video, 0);
        VideoView player = (VideoView) preview.findViewById(R.id.preview_video);
        assertEquals(video.getNetUrl(), shadowOf(player).getVideoURIString());
        assertTrue(Screens.texts(preview.getWindow().getDecorView()).contains(video.getVideoName()));

        Screens.click(preview, R.id.preview_set);
        Screens.await(() -> LingGanData.curVideos.getId() == video.getId() && ShadowToast.getLatestToast() != null);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        String local = LingGanData.videoSavePath + new File(video.getNetUrl()).getName();
        assertTrue(new File(local).length() > 0);
        LgConfigDB db = new LgConfigDB(new DBHelper(preview));
        assertEquals(local, db.load().getDefaultRingPath());
        assertEquals("当前来电", ((TextView) preview.findViewById(R.id.preview_set)).getText().toString());

        AppPreview again = open(video, 0);
        assertEquals(local, shadowOf((VideoView) again.findViewById(R.id.preview_video)).getVideoURIString());
    }

    @Test
    public void contactsTickedInTheListGetItOnceDownloaded() throws Exception {
        PhoneData.install();
        PhoneData.contact("张三", "zhang san", "13800000001");
        AppPreview preview = open(video, 0);
        Screens.click(preview, R.id.preview_contacts);
        AppContactListVideo contacts = Screens.opened(preview, AppContactListVideo.class);
        ListView list = (ListView) contacts.findViewById(R.id.contact_list);
        Screens.await(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.click(contacts, R.id.allsavevideo);
        assertTrue(contacts.isFinishing());

        Screens.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        String local = LingGanData.videoSavePath + new File(video.getNetUrl()).getName();
        assertTrue(new File(local).length() > 0);
        LgFriendSetting friend = new LgFriendSettingDB(new DBHelper(preview)).queryByFriendName("张三");
        assertEquals(local, friend.getRingVideoPath());
        assertFalse(LingGanData.isDefaultRing(video));
    }

    @Test
    public void friendsGetItThroughTheFriendScreen() throws Exception {
        AppPreview preview = open(video, 0);
        Screens.click(preview, R.id.preview_friend);
        AppFriendRingForSet friends = Screens.opened(preview, AppFriendRingForSet.class);
        assertEquals(video.getId(), friends.getOpVideoInfo().getId());
    }

    @Test
    public void collectsOnceAndKeepsIt() throws Exception {
        AppPreview preview = open(video, 0);
        Screens.click(preview, R.id.preview_collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", ((TextView) preview.findViewById(R.id.preview_collect)).getText().toString());
        Screens.click(preview, R.id.preview_collect);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        LingGanData.loadCollectionList(preview.getSharedPreferences("linggan", 32768));
        assertEquals(1, LingGanData.collectionList.size());
        assertEquals(video.getId(), LingGanData.collectionList.get(0).getId());
    }

    @Test
    public void praiseCountsOnceADay() throws Exception {
        AppPreview preview = open(video, 0);
        int praise = video.getPraiseNum();
        Screens.click(preview, R.id.preview_praise);
        Screens.click(preview, R.id.preview_praise);
        assertEquals("明天再来吧!", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(preview.findViewById(R.id.preview_counts)).startsWith("赞 " + (praise + 1) + " "));
    }

    @Test
    public void nextShowsTheFollowingVideoOfItsList() throws Exception {
        VideoInfos first = LingGanData.getShowList().getSubjectsBodyCon().getLast();
        AppPreview preview = open(first, 3);
        Screens.click(preview, R.id.preview_next);
        VideoInfos second = LingGanData.getShowList().getSubjectsBodyCon().getFirst();
        assertEquals(second.getVideoName(), ((TextView) preview.findViewById(R.id.preview_name)).getText().toString());
        assertFalse(first.getVideoName().equals(second.getVideoName()));
    }
}
