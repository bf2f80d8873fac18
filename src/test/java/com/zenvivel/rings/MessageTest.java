package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
        assertEquals("2", ((TextView) comments.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) ((RelativeLayout) first.findViewById(R.id.sys_tips)).getChildAt(1)).getText());
        assertEquals(View.GONE, first.findViewById(R.id.zan_tips).getVisibility());
        first.finish();

        AppMessageTwo again = ScreenDevice.open(AppMessageTwo.class, intent);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        Screens.click(again, R.id.sys);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
