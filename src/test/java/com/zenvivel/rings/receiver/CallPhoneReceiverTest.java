package com.zenvivel.rings.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.service.PhoneService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UILApplication.class)
public class CallPhoneReceiverTest {
    /** Job 2: an outgoing call's number is stored and PhoneService is started for it. */
    @Test
    public void outgoingCallStoresTheNumberAndStartsPhoneService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13900000002"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("13900000002",
                app.getSharedPreferences("phoneNumber", Context.MODE_MULTI_PROCESS).getString("number", null));
        boolean started = false;
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            started |= PhoneService.class.getName().equals(service.getComponent().getClassName())
                    && "android.intent.action.RUN".equals(service.getAction());
        }
        assertTrue(started);
    }
}
