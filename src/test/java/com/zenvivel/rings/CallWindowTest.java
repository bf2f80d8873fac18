package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenvivel.rings.constant.LingGanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the call-mode screen stores the chosen style. */
@RunWith(RobolectricTestRunner.class)
public class CallWindowTest {
    private static final int[] MODES = { R.id.call_mode_1, R.id.call_mode_2, R.id.call_mode_3, R.id.call_mode_4,
            R.id.call_mode_5, R.id.call_mode_6 };
    private static final int[] CHECKS = { R.id.check_mode_1, R.id.check_mode_2, R.id.check_mode_3,
            R.id.check_mode_4, R.id.check_mode_5, R.id.check_mode_6 };

    @Test
    public void eachStyleIsStoredAndShownAsChosen() throws Exception {
        Screens.device(true);
        AppCallMode mode = Robolectric.buildActivity(AppCallMode.class).setup().get();
        for (int style = 1; style <= 6; style++) {
            Screens.click(mode, MODES[style - 1]);
            assertEquals(style, DefaultRingTest.config().getRingStyle());
            assertEquals(style, mode.getSharedPreferences("linggan", 32768).getInt("PhoneCallode", 0));
            for (int i = 0; i < 6; i++) {
                assertEquals(i == style - 1 ? View.VISIBLE : View.GONE, mode.findViewById(CHECKS[i]).getVisibility());
            }
        }
        assertEquals(6, LingGanData.phoneCallode);
    }
}
