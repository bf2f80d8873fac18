package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Job 1: the start, from the launcher through the server's data to the guide or the home. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private ActivityController<AppLogo> logo;

    private AppLogo launch() {
        // a new process: nothing is loaded yet (an earlier test of this class left the flag set)
        LingGanData.LoadFindFinish = false;
        logo = Robolectric.buildActivity(AppLogo.class, new Intent(Intent.ACTION_MAIN)).setup();
        return logo.get();
    }

    /** The start-up threads of a test hold these locks until they finish; the next test waits for them. */
    @After
    public void loadersDone() {
        synchronized (AppLogo.class) {
        }
    }

    /** Waits for the next screen; a screen that finished on the way is destroyed, as Android does. */
    private void awaitNext(Activity from) throws Exception {
        Screens.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        if (logo != null && logo.get().isFinishing()) {
            logo.pause().stop().destroy();
            logo = null;
        }
    }

    @Test
    public void firstRunLoadsThenTheGuideWhoseSkipShowsTheCallWindow() throws Exception {
        Screens.device(true);
        AppLogo logo = launch();
        awaitNext(logo);
        assertTrue(LingGanData.isDateOk());
        assertTrue(logo.isFinishing());
        AppGuide guide = Screens.opened(logo, AppGuide.class);

        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        pages.setCurrentItem(2);
        assertEquals(View.GONE, guide.findViewById(R.id.jump_guide).getVisibility());
        pages.setCurrentItem(0);
        Screens.click(guide, R.id.jump_guide);
        Intent check = shadowOf(guide).getNextStartedActivity();
        assertEquals(AppCheckVideo.class.getName(), check.getComponent().getClassName());
        assertEquals(LingGanData.curVideos.getId(), ((VideoInfos) check.getSerializableExtra("VideoInfo")).getId());
        assertTrue(AppGuide.appguide);

        // the process dies on the last page and Android brings the guide back from its saved state
        ActivityController<AppGuide> killed = Robolectric.buildActivity(AppGuide.class).setup();
        ((ViewPager) killed.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        Bundle state = new Bundle();
        killed.saveInstanceState(state);
        AppGuide restored = Robolectric.buildActivity(AppGuide.class).setup(state).get();
        Screens.shown(restored.getWindow().getDecorView(), R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCheckVideo.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartsGoStraightHome() throws Exception {
        Screens.device(true).getSharedPreferences("linggan", 32768).edit().putBoolean("First", false).commit();
        LingGanData.first = false;
        AppLogo logo = launch();
        awaitNext(logo);
        Screens.opened(logo, MainPage.class);
    }

    @Test
    public void withTheServerDownItEndsInLoadOverWhoseRetryWorksOnceItIsUp() throws Exception {
        Screens.device(true);
        StubServer.stop();
        try {
            AppLogo logo = launch();
            awaitNext(logo);
            assertFalse(LingGanData.isDateOk());
            AppLoadOver over = Screens.opened(logo, AppLoadOver.class);
            assertTrue(Screens.texts(over.getWindow().getDecorView()).contains("加载失败"));

            StubServer.start();
            // the splash's download still runs: the retry waits for it and does not load beside it
            LingGanData.softVersionResult = null;
            synchronized (AppLogo.class) {
                Screens.click(over, R.id.onload_result);
                Thread.sleep(500);
                assertNull(LingGanData.softVersionResult);
            }
            awaitNext(over);
            assertTrue(LingGanData.isDateOk());
            assertEquals(AppGuide.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
        } finally {
            StubServer.start();
        }
    }
}
