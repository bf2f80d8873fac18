package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.entity.VideoInfos;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /** Job 1: a typed search lists the matches, has no more on scroll, and a result opens AppPreview. */
    @Test
    public void textSearchListsMatchesAndOpensThePreview() throws Exception {
        Application app = ScreenDevice.device(true);
        ScreenDevice.started();
        AppSerach search = ScreenDevice.open(AppSerach.class, new Intent(app, AppSerach.class));
        ((EditText) search.findViewById(R.id.edittextserach)).setText("秀");
        Screens.click(search, R.id.sereachserach);
        AppSerachColumn column = Screens.opened(search, AppSerachColumn.class);
        assertEquals("秀", Mode.ColumnSerachText);

        Screens.await(() -> column.adapter != null);
        assertEquals(2, column.adapter.getCount());
        assertEquals("舞台秀", Mode.ColumnCon.get(0).getVideoName());

        // scrolled to the end: the server has nothing new
        scrolledToEnd(column.listView);
        Screens.await(() -> !column.havemorecontent);
        assertEquals(2, column.adapter.getCount());

        openFirstResult(column.listView, column);
    }

    /** Job 1: a hot word searches for itself and is counted under its own text. */
    @Test
    public void hotWordSearchesAndIsCounted() throws Exception {
        Application app = ScreenDevice.device(true);
        AppSerach search = ScreenDevice.open(AppSerach.class, new Intent(app, AppSerach.class));
        // the filter menus are not loaded yet: the filter button has nothing to search for
        Screens.click(search, R.id.shaixuananniu);
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        LinearLayout hot = (LinearLayout) search.findViewById(R.id.allserachcontent);
        Screens.await(() -> hot.getChildCount() > 0);
        TextView word = (TextView) ((LinearLayout) ((LinearLayout) hot.getChildAt(0)).getChildAt(0)).getChildAt(0);
        String key = word.getText().toString();
        ScreenDevice.tap(word);
        Screens.opened(search, AppSerachColumn.class);
        assertEquals(key, Mode.ColumnSerachText);
        File counted = new File(StubServer.STORE, "core/calls/count_CountSearchByHot.log");
        Screens.await(() -> counted.exists() && new String(Files.readAllBytes(counted.toPath()), "UTF-8")
                .contains("\"a\":\"" + key + "\""));
    }

    /** Job 1: the type filter lists that type's videos a page at a time until a page comes back empty. */
    @Test
    public void filterListsTheTypePagedAndOpensThePreview() throws Exception {
        Application app = ScreenDevice.device(true);
        ScreenDevice.started(); // fills the filter menus
        AppSerach search = ScreenDevice.open(AppSerach.class, new Intent(app, AppSerach.class));
        Screens.click(search, R.id.shaixuananniu); // nothing chosen: no search
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        Screens.click(search, R.id.sereachmenuleibie);
        TextView funny = (TextView) ((LinearLayout) ((LinearLayout) search.menucontent.getChildAt(0)).getChildAt(1))
                .getChildAt(0);
        assertEquals("搞笑", funny.getText().toString());
        ScreenDevice.tap(funny);
        Screens.await(() -> "搞笑".equals(search.sereachmenuleibie.getText().toString()));
        Screens.click(search, R.id.shaixuananniu);

        AppSerachSelect select = Screens.opened(search, AppSerachSelect.class);
        assertEquals(1, Mode.SelectSelects[0]);
        Screens.await(() -> select.adapter != null);
        assertEquals(3, select.adapter.getCount());
        for (VideoInfos video : Mode.SelectCon) {
            assertTrue(video.getVideoName(), "早安闹铃 来电啦 猫咪接电话".contains(video.getVideoName()));
        }
        assertEquals(2, select.curPage);
        scrolledToEnd(select.listView);
        Screens.await(() -> !select.havemorecontent);
        assertEquals(3, select.adapter.getCount());
        assertEquals("已经没有更多内容", ShadowToast.getTextOfLatestToast());

        openFirstResult(select.listView, select);
    }

    private static void scrolledToEnd(ListView list) {
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void openFirstResult(ListView list, android.app.Activity screen) {
        ScreenDevice.tap(list.getChildAt(0).findViewById(R.id.topshowvideodesc));
        AppPreview preview = Screens.opened(screen, AppPreview.class);
        assertEquals(9, Mode.LastEnterPreview);
        assertTrue(preview.getIntent().getSerializableExtra("VideoInfo") instanceof VideoInfos);
    }
}
