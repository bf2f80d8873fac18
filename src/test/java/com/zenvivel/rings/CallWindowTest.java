package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Job 4: the call-mode screen stores the style, and the preview shows the call window in it. */
@RunWith(RobolectricTestRunner.class)
public class CallWindowTest {
    private static final int[] MODES = { R.id.call_mode_1, R.id.call_mode_2, R.id.call_mode_3, R.id.call_mode_4,
            R.id.call_mode_5, R.id.call_mode_6 };
    private static final int[] CHECKS = { R.id.check_mode_1, R.id.check_mode_2, R.id.check_mode_3,
            R.id.check_mode_4, R.id.check_mode_5, R.id.check_mode_6 };
    /** A view of the window of each style that the others lack (style 6 has style 5's too). */
    private static final int[] STYLE_VIEWS = { R.id.touchDiv, R.id.ring2_touch_area, R.id.ring3_answer,
            R.id.ring4_touch_area, R.id.vol_area, R.id.answer_frame_ani };

    @Test
    public void eachStyleIsStoredAndShownWithTheChosenVideo() throws Exception {
        // style 4's buttons jump in turn for ever: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        Context app = Screens.device(true);
        PhoneData.install();
        PhoneData.contact("张三", "zhangsan", "13800000001");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000001");
        File clip = new File(app.getFilesDir(), "ring.mp4");
        Files.write(clip.toPath(), new byte[1024]);
        VideoInfos video = new VideoInfos();
        video.setId(4242);
        video.setVideoName("ring");
        video.setLocalUrl(clip.getPath());
        AppCallMode mode = Robolectric.buildActivity(AppCallMode.class).setup().get();
        for (int style = 1; style <= 6; style++) {
            Screens.click(mode, MODES[style - 1]);
            assertEquals(style, DefaultRingTest.config().getRingStyle());
            assertEquals(style, mode.getSharedPreferences("linggan", 32768).getInt("PhoneCallode", 0));
            for (int i = 0; i < 6; i++) {
                assertEquals(i == style - 1 ? View.VISIBLE : View.GONE, mode.findViewById(CHECKS[i]).getVisibility());
            }

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppCheckVideo.class).putExtra("VideoInfo", video);
            ActivityController<AppCheckVideo> check = Robolectric.buildActivity(AppCheckVideo.class, intent).setup();
            check.pause().resume();
            ViewGroup root = (ViewGroup) check.get().findViewById(R.id.root);
            assertEquals(1, root.getChildCount());
            for (int i = 0; i < 6; i++) {
                assertEquals(i == style - 1 || i == 4 && style == 6, root.findViewById(STYLE_VIEWS[i]) != null);
            }
            assertEquals(clip.getPath(), shadowOf((VideoView) root.findViewById(R.id.videoView)).getVideoURIString());
            assertEquals("张三", ((TextView) root.findViewById(R.id.tv_phonecontact)).getText().toString());
            check.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Screens.await(check.get()::isFinishing);
            check.destroy();
        }
        assertEquals(6, LingGanData.phoneCallode);
    }
}
