package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.rings.bodys.FriendRingFragment;
import com.zenvivel.rings.bodys.MyRingForSetFragment;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: rings for one contact or several, and the friends' rings listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FriendRingTest {
    private VideoInfos video;

    @Before
    public void setUp() throws Exception {
        Screens.device(true);
        PhoneData.install();
        PhoneData.contact("张三", "zhangsan", "13800000001");
        PhoneData.contact("李四", "lisi", "13800000002");
        PhoneData.contact("王五", "wangwu", "13800000003");
        Screens.loadCatalog();
        LingGanData.friendBeanList.clear();
        video = LingGanData.indexTableGroupList.get(0).getSubjectsBodyCon().get(1);
    }

    private static LgFriendSetting ring(String friend) {
        LgFriendSettingDB db = new LgFriendSettingDB(new DBHelper(RuntimeEnvironment.getApplication()));
        LgFriendSetting ring = db.queryByFriendName(friend);
        db.closeDb();
        return ring;
    }

    private static ListView contacts(android.app.Activity activity, int count) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.contact_list);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ringIsSetForOneContactThenForSeveral() throws Exception {
        VideoDownsNums.addLoadVideo(video);
        Screens.await(() -> VideoDownsNums.haveSameVideo(video.getVideoName(), video.getId()));
        String local = LingGanData.videoSavePath + new File(video.getNetUrl()).getName();

        AppContactList one = Robolectric.buildActivity(AppContactList.class).setup().get();
        ListView list = contacts(one, 3);
        list.performItemClick(DefaultRingTest.row(list, 2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        AppCollectionMenu menu = Screens.opened(one, AppCollectionMenu.class);
        Screens.click(menu, R.id.locationvideobodybit);
        AppContactList back = Screens.opened(menu, AppContactList.class);
        assertEquals(video.getVideoName(), text(DefaultRingTest.row(contacts(back, 3), 2), R.id.comingVideoName));
        assertEquals(local, ring("张三").getRingVideoPath());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppContactListVideo.class).putExtra("VideoInfo", video);
        AppContactListVideo many = Robolectric.buildActivity(AppContactListVideo.class, intent).setup().get();
        list = contacts(many, 3);
        list.performItemClick(DefaultRingTest.row(list, 0), 0, 0);
        list.performItemClick(DefaultRingTest.row(list, 1), 1, 1);
        Screens.click(many, R.id.allsavevideo);
        assertEquals(local, ring("李四").getRingVideoPath());
        assertEquals(video.getId(), ring("王五").getRingVideoId());
        assertEquals(3, LingGanData.friendBeanList.size());
        Screens.await(many::isFinishing);
    }

    @Test
    public void friendRingsAreListedAndDeleted() throws Exception {
        PhoneData.call("张三", "13800000001", System.currentTimeMillis());
        LingGanData.savePhoneList("张三", video);
        LingGanData.savePhoneList("李四", video);
        AppFriendRing friendRing = Robolectric.buildActivity(AppFriendRing.class).setup().get();
        ListView[] frequent = new ListView[1];
        Screens.await(() -> (frequent[0] = frequent(friendRing)) != null);
        View row = DefaultRingTest.row(frequent[0], 0);
        assertEquals("张三", text(row, R.id.friend_name));
        assertEquals(video.getVideoName(), text(row, R.id.friend_resource_name));
        frequent[0].getOnItemLongClickListener().onItemLongClick(frequent[0], row, 0, 0);
        Screens.await(() -> friendRing.findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        Screens.click(friendRing, R.id.delete_confirm);
        assertNull(ring("张三"));
        assertEquals("李四", LingGanData.friendBeanList.get(0).getName());

        AppFriendList friendList = Robolectric.buildActivity(AppFriendList.class).setup().get();
        ListView list = (ListView) friendList.findViewById(R.id.friend_list);
        row = DefaultRingTest.row(list, 0);
        assertEquals("李四", text(row, R.id.friend_name));
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.await(() -> friendList.findViewById(R.id.friend_list_tips).getVisibility() == View.VISIBLE);
        Screens.click(friendList, R.id.friend_list_tips_confirm);
        assertEquals(0, LingGanData.friendBeanList.size());
        assertNull(ring("李四"));
    }

    @Test
    public void collectedVideoIsGivenToACallerWithItsDownloadedFile() throws Exception {
        PhoneData.call("张三", "13800000001", System.currentTimeMillis());
        VideoDownsNums.addLoadVideo(video);
        Screens.await(() -> VideoDownsNums.haveSameVideo(video.getVideoName(), video.getId()));
        LingGanData.addCollectionList(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppMyRing.class).putExtra("pos", 2);
        AppMyRing myRing = Robolectric.buildActivity(AppMyRing.class, intent).setup().get();
        DefaultRingTest.row(DefaultRingTest.page(myRing, 2), 0).findViewById(R.id.app_my_ring_set_button).performClick();
        Screens.await(() -> myRing.findViewById(R.id.window_setting_bg).getVisibility() == View.VISIBLE);
        Screens.click(myRing, R.id.haoyoushezhi);

        AppFriendRingForSet friends = Screens.opened(myRing, AppFriendRingForSet.class);
        View[] save = new View[1];
        Screens.await(() -> {
            for (Fragment f : friends.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().findViewById(R.id.fast_scroller) == null) {
                    save[0] = f.getView().findViewById(R.id.save);
                    ListView calls = (ListView) f.getView().findViewById(R.id.contact_list);
                    DefaultRingTest.row(calls, 0).findViewById(R.id.body).performClick();
                }
            }
            return save[0] != null;
        });
        save[0].performClick();
        assertEquals(LingGanData.videoSavePath + new File(video.getNetUrl()).getName(), ring("张三").getRingVideoPath());
        Screens.await(friends::isFinishing);
    }

    @Test
    public void callerGetsAVideoPickedFromMyRingsAfterItsDownload() throws Exception {
        video = LingGanData.indexTableGroupList.get(0).getSubjectsBodyCon().get(2);
        PhoneData.call("张三", "13800000001", System.currentTimeMillis());
        LingGanData.addCollectionList(video);
        AppFriendRing friendRing = Robolectric.buildActivity(AppFriendRing.class).setup().get();
        ListView[] lists = new ListView[1];
        Screens.await(() -> (lists[0] = frequent(friendRing)) != null);
        DefaultRingTest.row(lists[0], 0).findViewById(R.id.set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppMyRingForSet forSet = Screens.opened(friendRing, AppMyRingForSet.class);
        ((ViewPager) forSet.findViewById(R.id.viewpager)).setCurrentItem(2);
        Screens.await(() -> (lists[0] = collected(forSet)) != null);
        lists[0].performItemClick(DefaultRingTest.row(lists[0], 0), 0, 0);
        Screens.await(forSet::isFinishing);
        assertEquals(LingGanData.videoSavePath + new File(video.getNetUrl()).getName(), ring("张三").getRingVideoPath());
    }

    @Test
    public void aPendingContactRingSurvivesAnotherDownloadFinishingFirst() throws Exception {
        VideoInfos other = LingGanData.indexTableGroupList.get(0).getSubjectsBodyCon().get(2);
        VideoDownsNums.setListSetFriendVideo(video.getVideoName(), "张三");
        VideoDownsNums.addLoadVideo(other);
        Screens.await(() -> VideoDownsNums.haveSameVideo(other.getVideoName(), other.getId()));
        VideoDownsNums.addLoadVideo(video);
        Screens.await(() -> VideoDownsNums.haveSameVideo(video.getVideoName(), video.getId()));
        Screens.await(() -> ring("张三") != null);
        assertEquals(LingGanData.videoSavePath + new File(video.getNetUrl()).getName(), ring("张三").getRingVideoPath());
    }

    private static ListView frequent(AppFriendRing friendRing) {
        for (Fragment f : friendRing.getSupportFragmentManager().getFragments()) {
            if (((FriendRingFragment) f).getPosition() == 0 && f.getView() != null) {
                return (ListView) f.getView();
            }
        }
        return null;
    }

    private static ListView collected(AppMyRingForSet forSet) {
        for (Fragment f : forSet.getSupportFragmentManager().getFragments()) {
            if (((MyRingForSetFragment) f).getPosition() == 2 && f.getView() != null) {
                return (ListView) f.getView();
            }
        }
        return null;
    }
}
