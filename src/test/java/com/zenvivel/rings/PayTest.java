package com.zenvivel.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvivel.rings.data.MusicData;
import com.zenvivel.rings.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /** Job 6: an item chosen and paid by Alipay or WeChat ends unpaid, and the paid flag stays false. */
    @Test
    public void choosingAPayItemEndsUnpaid() throws Exception {
        Application app = ScreenDevice.device(true);
        AppPayActivity pay = ScreenDevice.open(AppPayActivity.class, new Intent(app, AppPayActivity.class));
        Screens.await(() -> pay.getTimeItems().size() == 2 && pay.getGoldItems().size() == 2);
        View choose = pay.findViewById(R.id.pay_choose);

        pickFirstItem(pay);
        assertEquals(View.VISIBLE, choose.getVisibility());
        assertEquals(11, pay.selectedId);
        assertEquals(pay.TYPE_TIME, pay.selectedType);
        Screens.click(pay, R.id.alipay);
        Screens.await(() -> app.getString(R.string.pay_not_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, choose.getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_ok_finish_view).getVisibility());

        ShadowToast.reset();
        pickFirstItem(pay);
        Screens.click(pay, R.id.wx_pay);
        Screens.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.buying_xml).getVisibility());
        // WeChat hands its answer back to the app's WXPayEntryActivity
        Intent answer = shadowOf(app).getNextStartedActivity();
        WXPayEntryActivity entry = ScreenDevice.open(WXPayEntryActivity.class, answer);
        assertTrue(entry.isFinishing());
        assertFalse(MusicData.isPaid());
        Screens.await(() -> app.getString(R.string.pay_not_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.buying_xml).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_ok_finish_view).getVisibility());
    }

    private static void pickFirstItem(AppPayActivity pay) {
        ListView items = (ListView) ((PayItemFragment) pay.getSupportFragmentManager().getFragments().get(0)).getView();
        items.performItemClick(items.getChildAt(0), 0, 0);
    }
}
