package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.entity.VideoInfos;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /** Job 5: a signed-in user's counts come as badges, and the screen opens on the first tab with one. */
    @Test
    public void opensOnTheTabWithABadge() throws Exception {
        Application app = ScreenDevice.device(true);
        Intent intent = new Intent(app, AppMessageTwo.class);

        // no session yet: no badges
        AppMessageTwo signedOut = ScreenDevice.open(AppMessageTwo.class, intent);
        assertEquals(View.GONE, signedOut.findViewById(R.id.comment_tips).getVisibility());
        assertEquals(0, ((ViewPager) signedOut.findViewById(R.id.viewpager)).getCurrentItem());
        signedOut.finish();

        ScreenDevice.started();
        AppMessageTwo first = ScreenDevice.open(AppMessageTwo.class, intent);
        RelativeLayout comments = (RelativeLayout) first.findViewById(R.id.comment_tips);
        Screens.await(() -> comments.getVisibility() == View.VISIBLE);
        assertEquals("4", ((TextView) comments.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) ((RelativeLayout) first.findViewById(R.id.sys_tips)).getChildAt(1)).getText());
        assertEquals(View.GONE, first.findViewById(R.id.zan_tips).getVisibility());
        first.finish();

        AppMessageTwo again = ScreenDevice.open(AppMessageTwo.class, intent);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        Screens.click(again, R.id.sys);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Job 5: the comments page lists the user's comment messages, not another user's; a tap opens its video. */
    @Test
    public void aMessageOfTheUserOpensItsVideo() throws Exception {
        Application app = ScreenDevice.device(true);
        ScreenDevice.started();
        AppMessageTwo screen = ScreenDevice.open(AppMessageTwo.class, new Intent(app, AppMessageTwo.class));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        ListView[] comments = new ListView[1];
        Screens.await(() -> (comments[0] = page(pager, "阿花 评论了你的视频：真好听")) != null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < comments[0].getAdapter().getCount(); i++) {
            texts.add(comments[0].getAdapter().getItem(i).toString());
        }
        assertTrue(texts.contains("小明 评论了你的视频：收藏了"));
        assertFalse(texts.contains("小红 评论了你的视频：不错"));

        shadowOf(comments[0]).performItemClick(texts.indexOf("阿花 评论了你的视频：真好听"));
        Screens.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(1002, ((VideoInfos) preview.getSerializableExtra("VideoInfo")).getId());
    }

    /** The pager's page listing the text, once it is loaded. */
    private static ListView page(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i);
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                if (list.getAdapter().getItem(j).toString().equals(text)) {
                    return list;
                }
            }
        }
        return null;
    }
}
