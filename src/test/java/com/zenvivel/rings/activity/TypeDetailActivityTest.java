package com.zenvivel.rings.activity;

import static com.zenvivel.rings.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melneza.toolbox.Utils.SerializableUtils;
import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.bean.CategoryListBean;
import com.zenvivel.rings.bean.CategorySerializableBean;
import com.zenvivel.rings.bean.RingBean;
import com.zenvivel.rings.views.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Job 2: a category's rings from the server, paged, refreshed, cached, played; the offline state. */
@RunWith(RobolectricTestRunner.class)
public class TypeDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
    }

    @After
    public void tearDown() throws Exception {
        StubServer.start();
    }

    private static ActivityController<TypeDetailActivity> open(int typeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeDetailActivity.class)
                .putExtra("type_id", typeId).putExtra("type_name", "经典");
        return Robolectric.buildActivity(TypeDetailActivity.class, intent).setup();
    }

    /** Scrolls the last ring into view (the footer can't be selected). */
    private static void scrollToEnd(XListView list) {
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
    }

    @Test
    public void pagesLoadAsTheListEndsAndATapPlays() throws Exception {
        TypeDetailActivity a = open(1).get();
        await(() -> a.listView.getVisibility() == View.VISIBLE);
        assertEquals("经典", ((TextView) a.findViewById(R.id.category_activity_back_text)).getText().toString());
        assertEquals(20, a.adapter.getCount());

        scrollToEnd(a.listView);
        await(() -> a.adapter.getCount() == 25);
        scrollToEnd(a.listView);
        await(() -> a.listView.getAdapter().getCount() == 26 && footer(a).startsWith("没有更多了"));
        assertEquals(25, a.adapter.getCount());

        a.listView.setSelection(0);
        await(() -> a.listView.getFirstVisiblePosition() == 0);
        View row = a.listView.getChildAt(0);
        a.listView.performItemClick(row, 0, 0);
        await(() -> a.adapter.playState == 2);
        DataSource played = shadowOf(a.adapter.getPlayer()).getDataSource();
        assertEquals(DataSource.toDataSource("http://catalog.ringtones.example/catalog/mp3/chime.mp3"), played);
        assertEquals("播放中", ((TextView) row.findViewById(R.id.ring_item_state)).getText().toString());

        // headphones out: the ring stops
        a.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        await(() -> a.adapter.playState == 0);
        assertEquals("", ((TextView) row.findViewById(R.id.ring_item_state)).getText().toString());
    }

    private static String footer(TypeDetailActivity a) {
        View last = a.listView.getChildAt(a.listView.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    /** Caches one ring of category 1, loaded minutesAgo. */
    private static void cache(int minutesAgo) {
        RingBean ring = new RingBean();
        ring.id = 1;
        ring.ringtoneName = "旧铃声";
        CategoryListBean category = new CategoryListBean();
        category.typeId = 1;
        category.lastTime = System.currentTimeMillis() - minutesAgo * 60000L;
        category.data = new ArrayList<>(Collections.singletonList(ring));
        CategorySerializableBean cache = new CategorySerializableBean();
        cache.list = new ArrayList<>(Collections.singletonList(category));
        SerializableUtils.inputSerializableFile(cache, "serialize_category", RuntimeEnvironment.getApplication());
    }

    /**
     * Drags the list down from its top, as a finger pulls to refresh; the spinner shows. Its
     * animation, which would then call the screen's listener, isn't run here: the test calls it.
     */
    private static void pull(SwipeRefreshLayout v) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(v.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
    }

    @Test
    public void aFreshCacheIsShownAndPullToRefreshReplacesIt() throws Exception {
        cache(10);
        StubServer.stop();
        TypeDetailActivity a = open(1).get();
        assertEquals(View.VISIBLE, a.listView.getVisibility());
        assertEquals("旧铃声", ((RingBean) a.adapter.getItem(0)).ringtoneName);

        StubServer.start();
        pull(a.refreshLayout);
        await(() -> a.adapter.getCount() == 20 && !a.refreshLayout.isRefreshing());
        assertEquals("晨钟", ((RingBean) a.adapter.getItem(0)).ringtoneName);
    }

    @Test
    public void aStaleCacheIsLoadedAgain() throws Exception {
        cache(120);
        TypeDetailActivity a = open(1).get();
        await(() -> a.adapter.getCount() == 20);
    }

    @Test
    public void anEmptyCategoryIsNotCachedAndOpensAgain() throws Exception {
        TypeDetailActivity a = open(99).get();
        await(() -> a.listView.getVisibility() == View.VISIBLE);
        TypeDetailActivity again = open(99).get();
        assertEquals(0, again.adapter.getCount());
    }

    @Test
    public void offlineShowsNoNetworkAndATapTriesAgain() throws Exception {
        StubServer.stop();
        TypeDetailActivity a = open(2).get();
        View noNet = a.findViewById(R.id.no_net_layout);
        await(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.listView.getVisibility());

        StubServer.start();
        a.findViewById(R.id.no_net_fu_text).performClick();
        await(() -> a.adapter.getCount() == 4);
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(View.VISIBLE, a.listView.getVisibility());
    }
}
