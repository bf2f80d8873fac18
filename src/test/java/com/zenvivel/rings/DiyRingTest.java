package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zenvivel.rings.bodys.FriendRingForSetFragment;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.db.LgFriendSettingDB;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.DBHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a DIY video is set as the ring or as friends' ring; one in use is not deleted, another is. */
@RunWith(RobolectricTestRunner.class)
public class DiyRingTest {
    private static void diy(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".mp4");
        Files.write(file.toPath(), new byte[1024]);
        VideoInfos video = new VideoInfos();
        video.setVideoName(name);
        video.setLocalUrl(file.getPath());
        LingGanData.addDiy(video);
    }

    private static void longPress(ListView list, int pos) {
        list.getOnItemLongClickListener().onItemLongClick(list, DefaultRingTest.row(list, pos), pos, pos);
    }

    @Test
    public void setsDiyVideosAsRingsAndDeletesOnlyOneNotInUse() throws Exception {
        Screens.device(true);
        PhoneData.install();
        PhoneData.contact("张三", "zhangsan", "13800000001");
        PhoneData.contact("李四", "lisi", "13800000002");
        Screens.loadCatalog();
        diy("diy1");
        diy("diy2");
        diy("diy3");
        V4AppDIY diy = Robolectric.buildActivity(V4AppDIY.class).setup().get();
        ListView list = (ListView) diy.findViewById(R.id.listview);
        Screens.await(() -> list.getAdapter() != null);
        List<VideoInfos> shown = LingGanData.loadDiyData();
        assertEquals("diy3", shown.get(0).getVideoName());

        DefaultRingTest.row(list, 2).findViewById(R.id.set_button).performClick();
        Screens.click(diy, R.id.sheweilaidian);
        Screens.await(() -> "diy1".equals(LingGanData.curVideos.getVideoName()));
        assertEquals(shown.get(2).getLocalUrl(), DefaultRingTest.config().getDefaultRingPath());
        longPress(list, 2);
        Screens.click(diy, R.id.delete_confirm);
        assertEquals("它是来电铃声，不能删除", ShadowToast.getTextOfLatestToast());
        Screens.click(diy, R.id.delete_cancel);

        DefaultRingTest.row(list, 1).findViewById(R.id.set_button).performClick();
        Screens.await(() -> diy.findViewById(R.id.window_setting).getVisibility() == View.VISIBLE);
        Screens.click(diy, R.id.haoyoushezhi);
        AppFriendRingForSet friends = Screens.opened(diy, AppFriendRingForSet.class);
        ListView contacts = contactPage(friends);
        assertEquals("张三", ((android.widget.TextView) DefaultRingTest.row(contacts, 1).findViewById(R.id.friend_name)).getText().toString());
        DefaultRingTest.row(contacts, 1).findViewById(R.id.body).performClick();
        ((View) contacts.getParent()).findViewById(R.id.save).performClick();
        LgFriendSettingDB db = new LgFriendSettingDB(new DBHelper(diy));
        assertEquals(shown.get(1).getLocalUrl(), db.queryByFriendName("张三").getRingVideoPath());
        assertEquals(1, db.query().size());
        db.closeDb();
        Screens.await(friends::isFinishing);
        Screens.await(() -> diy.findViewById(R.id.finish_tips_bg).getVisibility() == View.VISIBLE);
        longPress(list, 1);
        Screens.click(diy, R.id.delete_confirm);
        assertEquals("它是好友铃声，不能删除", ShadowToast.getTextOfLatestToast());

        longPress(list, 0);
        Screens.click(diy, R.id.delete_confirm);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, LingGanData.loadDiyData().size());
        assertEquals("diy2", LingGanData.loadDiyData().get(1).getVideoName());
    }

    @Test
    public void aDiyAddedAfterADeleteKeepsItsOwnEntry() throws Exception {
        Screens.device(true);
        diy("diy1");
        diy("diy2");
        diy("diy3");
        List<VideoInfos> kept = new ArrayList<>(LingGanData.loadDiyData());
        kept.remove(1);
        LingGanData.updataDiy(kept);
        diy("diy4");
        assertEquals(3, LingGanData.loadDiyData().size());
    }

    /** The contacts tab of AppFriendRingForSet once its query has filled it. */
    private static ListView contactPage(AppFriendRingForSet friends) throws Exception {
        ListView[] list = new ListView[1];
        Screens.await(() -> {
            for (Fragment f : friends.getSupportFragmentManager().getFragments()) {
                if (((FriendRingForSetFragment) f).getPosition() == 1 && f.getView() != null) {
                    list[0] = (ListView) f.getView().findViewById(R.id.contact_list);
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }
}
