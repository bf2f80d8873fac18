package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the wallet shows balance 0, withdrawal is refused, the records list, the settings are kept. */
@RunWith(RobolectricTestRunner.class)
public class RedpacketTest {

    @Before
    public void setUp() throws Exception {
        Accounts.device();
    }

    @Test
    public void walletShowsBalanceZeroAndRefusesEveryWithdrawal() throws Exception {
        RedpacketMyActivity wallet = Accounts.open(RedpacketMyActivity.class);
        Screens.await(() -> ((TextView) wallet.findViewById(R.id.number)).getText().length() > 0);
        assertEquals("0.0", ((TextView) wallet.findViewById(R.id.number)).getText().toString());

        Screens.click(wallet, R.id.present);
        RedpacketPresentActivity present = Accounts.open(RedpacketPresentActivity.class);
        Accounts.type(present, R.id.edittext, "1");
        Screens.click(present, R.id.present);
        assertEquals(present.getString(R.string.wx_login), ShadowToast.getTextOfLatestToast());

        Accounts.vipLogin("xiaoming", "sun1995");
        Accounts.type(present, R.id.edittext, "");
        Screens.click(present, R.id.present);
        assertEquals(present.getString(R.string.input_amount), ShadowToast.getTextOfLatestToast());
        Screens.await(() -> "0.0".equals(((TextView) present.findViewById(R.id.number)).getText().toString()));
        Accounts.type(present, R.id.edittext, "0.5");
        Screens.click(present, R.id.present);
        assertEquals(present.getString(R.string.input_amount_error), ShadowToast.getTextOfLatestToast());
        Accounts.type(present, R.id.edittext, ".");
        Screens.click(present, R.id.present);
        assertEquals(present.getString(R.string.input_amount_error), ShadowToast.getTextOfLatestToast());
        Accounts.type(present, R.id.edittext, "1");
        Screens.click(present, R.id.present);
        assertEquals(present.getString(R.string.input_amount_error), ShadowToast.getTextOfLatestToast());
        assertFalse(present.isFinishing());
    }

    @Test
    public void listsTheSignedInUsersWithdrawalsAndReceivedRedPackets() throws Exception {
        Accounts.phoneLogin("13900000090");
        RedpacketPresentRecordActivity withdrawals = Accounts.open(RedpacketPresentRecordActivity.class);
        ListView list = withdrawals.findViewById(R.id.listview);
        Screens.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1.55元 已到账", text(list, 0));

        RedpacketGetRecordActivity received = Accounts.open(RedpacketGetRecordActivity.class);
        ListView got = received.findViewById(R.id.listview);
        Screens.await(() -> got.getAdapter() != null);
        assertEquals(2, got.getAdapter().getCount());
        assertEquals("1.20元 来电红包", text(got, 1));
    }

    @Test
    public void settingsAreKeptWhereTheCallServicesReadThem() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("linggan",
                Context.MODE_MULTI_PROCESS);
        RedpacketSettingActivity settings = Accounts.open(RedpacketSettingActivity.class);
        Screens.click(settings, R.id.soundSwtich);
        assertFalse(prefs.getBoolean("soundSwtich", true));
        assertEquals(settings.getString(R.string.set_open), label(settings, R.id.redpacketSwtichtxt));

        Screens.click(settings, R.id.redpacketSwtich);
        assertFalse(prefs.getBoolean("redpacketSwtich", true));
        Screens.click(settings, R.id.soundSwtich);
        assertFalse("no sound while red packets are off", prefs.getBoolean("soundSwtich", true));

        RedpacketSettingActivity again = Accounts.open(RedpacketSettingActivity.class);
        assertEquals(again.getString(R.string.set_close), label(again, R.id.redpacketSwtichtxt));
        assertEquals(again.getString(R.string.set_close), label(again, R.id.soundSwtichtxt));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private static String label(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(android.R.id.text1)).getText()
                .toString();
    }
}
