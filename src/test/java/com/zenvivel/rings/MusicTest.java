package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvivel.rings.data.MusicData;
import com.zenvivel.rings.data.SelectionManager;
import com.zenvivel.rings.model.VideoInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /** Job 4: the categories load, one category loads more at its end, and a chosen video is selected. */
    @Test
    public void categoriesLoadMoreAndSelect() throws Exception {
        Application app = ScreenDevice.device(true);
        V4AppMusic music = ScreenDevice.open(V4AppMusic.class, new Intent(app, V4AppMusic.class));
        Screens.await(() -> music.adapter != null);
        assertEquals(3, MusicData.categories.size());
        assertEquals("推荐", MusicData.categories.get(0).getTitle());
        assertEquals(6, music.listView.getAdapter().getCount());
        assertEquals(View.GONE, music.waitView.getVisibility());

        // on Wi-Fi a tap selects at once
        ScreenDevice.tap(music.listView.getChildAt(1));
        assertEquals("102", SelectionManager.selected.videoId);
        assertTrue(music.isFinishing());

        V4AppMusicMore more = ScreenDevice.open(V4AppMusicMore.class,
                new Intent(app, V4AppMusicMore.class).putExtra("position", 0));
        ListView list = more.listView;
        assertEquals(6, more.adapter.getCount());
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Screens.await(() -> more.adapter.getCount() == 8);
        VideoInfo last = (VideoInfo) more.adapter.getItem(7);
        assertEquals("森林", last.videoName);
        assertNotNull(last.mg);
        assertTrue(new File(last.mg.path).length() > 0);
        assertEquals(8, MusicData.categories.get(0).getVideoList().size());
        // nothing new past the end
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Screens.await(() -> !more.loadingMore);
        assertEquals(8, more.adapter.getCount());

        // on mobile data the choice waits for the user's consent
        ScreenDevice.device(false);
        more.requestSelect(last);
        assertEquals(View.VISIBLE, more.findViewById(R.id.no_wifi_tips).getVisibility());
        assertEquals("102", SelectionManager.selected.videoId);
        Screens.click(more, R.id.no_wifi_confirm);
        assertEquals("108", SelectionManager.selected.videoId);
        assertTrue(more.isFinishing());
    }

    /** With the server out of reach the spinner stops and the failure is told. */
    @Test
    public void aFailedLoadStopsTheSpinnerAndSaysSo() throws Exception {
        Application app = ScreenDevice.device(true);
        StubServer.stop();
        try {
            V4AppMusic music = ScreenDevice.open(V4AppMusic.class, new Intent(app, V4AppMusic.class));
            Screens.await(() -> music.waitView.getVisibility() == View.GONE);
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start();
        }
    }
}
