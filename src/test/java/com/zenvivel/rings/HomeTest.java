package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.fragment.InnerRecommandFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the five tabs of the home and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainPage home;

    @Before
    public void setUp() throws Exception {
        Screens.device(true);
        Screens.loadCatalog();
        home = Robolectric.buildActivity(MainPage.class).setup().get();
    }

    private String shown() {
        return Screens.texts(home.findViewById(R.id.content));
    }

    private static String names(List<VideoInfos> videos) {
        StringBuilder out = new StringBuilder();
        for (VideoInfos v : videos) {
            out.append(v.getVideoName()).append(' ');
        }
        return out.toString();
    }

    @Test
    public void recommendTabsShowTheirListsBannerAndRank() throws Exception {
        assertTrue(shown().startsWith("精选 | 排行榜 | 搞笑 | 明星 | 动漫"));
        for (VideoInfos v : LingGanData.indexTableGroupList.get(0).getSubjectsBodyCon()) {
            assertTrue(v.getVideoName(), shown().contains(v.getVideoName()));
        }
        assertTrue(shown().contains("TOP 1 | " + LingGanData.indexTableGroupList.get(1).getSubjectsBodyCon().get(0).getVideoName()));

        // the first banner is an album: its songs open in the topic list
        Screens.page((ViewPager) home.findViewById(R.id.banner_pageview)).performClick();
        V4AppTopicList album = Screens.opened(home, V4AppTopicList.class);
        assertTrue(Screens.texts(album.getWindow().getDecorView()).contains("新歌推荐 | 本周新上架 | 来电啦 | 猫咪接电话 | 下雨天"));
    }

    @Test
    public void theListEndLoadsTheNextPageUntilThereIsNone() throws Exception {
        List<VideoInfos> chosen = LingGanData.indexTableGroupList.get(0).getSubjectsBodyCon();
        int first = chosen.size();
        scrollToEnd();
        Screens.await(() -> chosen.size() > first);
        // the page is rebuilt with a row more: banner, 3 rows, footer
        assertEquals(2 + (chosen.size() + 2) / 3, scrollToEnd().getAdapter().getCount());
        Screens.await(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Stops a scroll at the end of the first tab's list; returns the list. */
    private ListView scrollToEnd() {
        Fragment index = home.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : index.getChildFragmentManager().getFragments()) {
            if (((InnerRecommandFragment) page).getPos() == 0 && page.getView() != null) {
                ListView list = (ListView) page.getView().findViewById(R.id.listview);
                list.setSelection(list.getCount() - 1);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                ((InnerRecommandFragment) page).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                return list;
            }
        }
        throw new AssertionError("no first tab");
    }

    @Test
    public void topicsOpenTheirAlbum() throws Exception {
        Screens.click(home, R.id.topic);
        Screens.await(() -> shown().contains("动漫专题"));
        View mask = home.findViewById(R.id.topic_mask);
        long t = SystemClock.uptimeMillis();
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        V4AppTopicList album = Screens.opened(home, V4AppTopicList.class);
        assertTrue(Screens.texts(album.getWindow().getDecorView()).contains("动漫专题 | 卡通的来电 | 卡通来电 | 猫咪接电话"));
    }

    @Test
    public void showsListTheShowGroupAndTheDiyPageRecordsOrUploads() throws Exception {
        Screens.click(home, R.id.show);
        assertTrue(shown().contains(names(LingGanData.getShowList().getSubjectsBodyCon()).trim().replace(" ", " | ")));
        ((ViewPager) Screens.shown(home.getWindow().getDecorView(), R.id.viewpager)).setCurrentItem(1);
        Screens.click(home, R.id.photo_self);
        assertEquals(AppCamera.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Screens.click(home, R.id.local);
        assertEquals(AppUploadFromLocal.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHotWordSearchesAndItsResultPlays() throws Exception {
        Screens.click(home, R.id.search);
        Screens.await(() -> shown().contains("早安 | 来电 | 秀"));
        ViewGroup line = (ViewGroup) ((ViewGroup) home.findViewById(R.id.hot_word_area)).getChildAt(0);
        line.findViewById(R.id.left_bg).performClick();
        Screens.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("早安", Mode.ColumnSerachText);
        AppSerachResult result = Screens.opened(home, AppSerachResult.class);
        Screens.await(() -> ((ListView) result.findViewById(R.id.serachcolumnlisview)).getChildCount() > 0);
        assertEquals("早安闹铃", Screens.texts(result.findViewById(R.id.serachcolumnlisview)));
        Screens.click(result, R.id.img);
        AppPreview preview = Screens.opened(result, AppPreview.class);
        assertTrue(Screens.texts(preview.getWindow().getDecorView()).contains("早安闹铃"));
    }

    @Test
    public void myTabShowsTheRingItsCountsAndLinks() throws Exception {
        Screens.click(home, R.id.my);
        assertTrue(shown().startsWith(LingGanData.curVideos.getVideoName() + " | 更换 | 好友来电 | 0 | 我的DIY | 0 | 我的收藏 | 0"));
        Screens.click(home, R.id.my_collect);
        Intent rings = shadowOf(home).getNextStartedActivity();
        assertEquals(AppMyRing.class.getName(), rings.getComponent().getClassName());
        assertEquals(2, rings.getIntExtra("pos", -1));
        Screens.click(home, R.id.my_friend);
        assertEquals(AppFriendRing.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
