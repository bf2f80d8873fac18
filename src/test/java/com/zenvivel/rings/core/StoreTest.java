package com.zenvivel.rings.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.zenvivel.i.sender.Sender;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.db.LgConfigDB;
import com.zenvivel.rings.db.LgFriendSettingDB;
import com.zenvivel.rings.entity.LgConfig;
import com.zenvivel.rings.entity.LgFriendSetting;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.DBHelper;
import com.zenvivel.rings.util.FileHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private static VideoInfos video(int id, String name) {
        VideoInfos video = new VideoInfos();
        video.setId(id);
        video.setIsnet(true);
        video.setVideoName(name);
        video.setVideoSize("1.2M");
        video.setLocalUrl(LingGanData.videoSavePath + name + ".mp4");
        return video;
    }

    /** Job 5: the default ring and a friend's ring go to linggan.db and come back from it. */
    @Test
    public void ringsAreStoredInTheDatabase() throws Exception {
        Application app = CoreTestSupport.device(true);
        LingGanData.setPhoneVideo(video(1003, "星光大道"));
        LingGanData.savePhoneList("张三", video(1005, "猫咪接电话"));
        LingGanData.savePhoneList("张三", video(1008, "下雨天"));

        LgConfigDB config = new LgConfigDB(new DBHelper(app));
        LgConfig ring = config.load();
        config.closeDb();
        assertEquals(1003, ring.getDefaultRingId());
        assertEquals(LingGanData.videoSavePath + "星光大道.mp4", ring.getDefaultRingPath());
        LgFriendSettingDB friends = new LgFriendSettingDB(new DBHelper(app));
        LgFriendSetting friend = friends.queryByFriendName("张三");
        assertEquals(1, friends.query().size());
        friends.closeDb();
        assertEquals("下雨天", friend.getRingVideoName());
        assertEquals(1008, friend.getRingVideoId());
        assertEquals("1008", LingGanData.getFriendBeanByName("张三").getResourceId());
    }

    /** Deleting a friend's ring removes its row, whatever String instance names the contact. */
    @Test
    public void deletingAFriendRingRemovesItsRow() throws Exception {
        Application app = CoreTestSupport.device(true);
        LingGanData.mContactsName.put(0, new String("李四"));
        LingGanData.savePhoneList("李四", video(1001, "早安闹铃"));
        LingGanData.deleteFriendList(LingGanData.friendBeanList.indexOf(LingGanData.getFriendBeanByName("李四")));
        LgFriendSettingDB friends = new LgFriendSettingDB(new DBHelper(app));
        assertNull(friends.queryByFriendName("李四"));
        friends.closeDb();
    }

    /** Job 6: on Wi-Fi the stat files go to the server and are deleted once it took them. */
    @Test
    public void statsAreSentOnWifiAndDeleted() throws Exception {
        Application app = CoreTestSupport.device(false);
        File folder = new File(Environment.getExternalStorageDirectory(), "vic/download/category");
        File tab = new File(folder, "tab.data");
        File home = new File(folder, "linggan_home.data");
        FileHelper.write(tab, "1700000001,2,1\n1700000002,3,1", false, true);
        FileHelper.write(home, "1700000003,5", false, true);
        new Sender(app).statMain();
        assertTrue(tab.isFile() && home.isFile());

        Screens.network(true);
        new Sender(app).statMain();
        Screens.await(() -> !tab.exists() && !home.exists());
        String sent = FileHelper.readAsString(new File(StubServer.STORE, "core/calls/count_CountSyTab.log"));
        assertTrue(sent.contains("\"a\":\"1700000002\",\"b\":\"3\",\"c\":\"1\""));
        assertTrue(FileHelper.readAsString(new File(StubServer.STORE, "core/calls/count_CountLingganHome.log"))
                .contains("1700000003"));
    }
}
