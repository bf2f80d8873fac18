package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the message tabs list the user's messages; a comment message opens its video with comments. */
@RunWith(RobolectricTestRunner.class)
public class MessageTwoActivityTest {

    @Test
    public void commentMessageOpensThePreviewWithComments() throws Exception {
        Feed.device("LG_00000090");
        final MessageTwoActivity screen = Robolectric.buildActivity(MessageTwoActivity.class).setup().get();
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        screen.findViewById(R.id.comment).performClick();
        assertEquals(1, pager.getCurrentItem());
        Screens.await(() -> comments(pager) != null);
        final ListView list = comments(pager);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewActivity3.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("message", 0));
        assertEquals(1002, ((VideoInfos) intent.getSerializableExtra("VideoInfo")).getId());
        assertEquals(1002, LingGanData.playVideoList.get(0).getId());
    }

    /** The page listing the comment message, once it is loaded and laid out. */
    private static ListView comments(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i);
            if (list.getAdapter().getCount() == 1 && list.getChildCount() > 0
                    && list.getAdapter().getItem(0).toString().contains("评论")) {
                return list;
            }
        }
        return null;
    }
}
