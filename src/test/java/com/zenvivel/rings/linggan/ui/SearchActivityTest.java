package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the server's hot keywords are listed; a tapped one is searched and its results shown. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void tappedHotKeywordOpensItsResults() throws Exception {
        Feed.device("LG_00000090");
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ViewGroup rows = (ViewGroup) search.findViewById(R.id.recommand_word_area);
        Screens.await(() -> rows.getChildCount() == 2);
        assertEquals(2, search.mPersonList.getAdapter().getItemCount());

        rows.getChildAt(0).findViewById(R.id.left_bg).performClick();
        Screens.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals("闹铃", intent.getStringExtra("intentSearchKeywords"));

        final SerachResultActivity result = Robolectric.buildActivity(SerachResultActivity.class, intent).setup().get();
        Screens.await(() -> result.findViewById(R.id.searchingwait).getVisibility() == View.GONE);
        ListView list = (ListView) result.findViewById(R.id.serachcolumnlisview);
        assertTrue(list.getAdapter().getCount() > 1);
    }
}
