package com.zenvivel.rings.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrario.app.linggan.calling.AppInitializer;
import com.velrario.app.linggan.service.MeizuAnswerActivity;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = UILApplication.class, shadows = CallTestSupport.Telecom.class)
public class PhoneServiceTest {
    private static List<View> windows(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void ring(Context context, int state, String number) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state, number);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 1: a friend's call shows the friend's video in the stored style; its buttons act; answering and the end take it away. */
    @Test
    public void ringingCallShowsTheFriendsVideoAndItsControlsAct() throws Exception {
        Application app = CallTestSupport.phone(5, true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ServiceController<PhoneService> controller = Robolectric.buildService(PhoneService.class).create().startCommand(0, 1);
        PhoneService service = controller.get();

        ring(service, TelephonyManager.CALL_STATE_RINGING, CallTestSupport.FRIEND_NUMBER);
        assertEquals(1, windows(service).size());
        View overlay = windows(service).get(0);
        assertEquals(CallTestSupport.FRIEND, ((TextView) overlay.findViewById(R.id.tv_phonecontact)).getText().toString());
        assertEquals(CallTestSupport.FRIEND_VIDEO, shadowOf((VideoView) overlay.findViewById(R.id.videoView)).getVideoURIString());

        overlay.findViewById(R.id.vol_area).performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        overlay.findViewById(R.id.answer).performClick();
        for (int i = 0; i < 100 && CallTestSupport.Telecom.answered == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, CallTestSupport.Telecom.answered);
        overlay.findViewById(R.id.sms_area).performClick();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.refuse_sms_window).getVisibility());
        TextView reply = (TextView) overlay.findViewById(R.id.ring_refuse_sms_content1);
        reply.performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(CallTestSupport.FRIEND_NUMBER, sms.getDestinationAddress());
        assertEquals(reply.getText().toString(), sms.getText());
        assertEquals(1, CallTestSupport.Telecom.ended);

        ring(service, TelephonyManager.CALL_STATE_OFFHOOK, CallTestSupport.FRIEND_NUMBER);
        assertTrue(windows(service).isEmpty());
        AppInitializer.duration = 42000;
        ring(service, TelephonyManager.CALL_STATE_IDLE, "");
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // the call's play record keeps its own id, the connect time and the talk time apart
        String record = ShadowLog.getLogsForTag("bobowa").stream().filter(l -> l.msg.startsWith("playTimerEntity="))
                .reduce((a, b) -> b).get().msg;
        assertTrue(record, record.contains("{id=" + AppInitializer.number + ",") && record.contains("duration=42000")
                && !record.contains(" time=42000"));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.destroy();
    }

    /** A caller who is no contact gets the default ring, its number once, at the ring's loudness, with the sound switch. */
    @Test
    public void unknownCallerGetsTheDefaultRing() throws Exception {
        Application app = CallTestSupport.phone(1, true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        ServiceController<PhoneService> controller = Robolectric.buildService(PhoneService.class).create();
        PhoneService service = controller.get();

        ring(service, TelephonyManager.CALL_STATE_RINGING, "02000000000");
        View overlay = windows(service).get(0);
        assertEquals(CallTestSupport.DEFAULT_VIDEO, shadowOf((VideoView) overlay.findViewById(R.id.videoView)).getVideoURIString());
        assertEquals("02000000000", ((TextView) overlay.findViewById(R.id.tv_phonecontact)).getText().toString());
        assertEquals("", ((TextView) overlay.findViewById(R.id.tv_phonenumber)).getText().toString());
        int loud = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(loud, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        overlay.findViewById(R.id.vol).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        overlay.findViewById(R.id.vol).performClick();
        assertEquals(loud, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ring(service, TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(windows(service).isEmpty());
        controller.destroy();
    }

    /** No video covers a call when the video ring is off, when a voice chat runs, or once the app is the dialer. */
    @Test
    public void noOverlayWhenOffBusyOrDialer() throws Exception {
        Application app = CallTestSupport.phone(1, false);
        ServiceController<PhoneService> controller = Robolectric.buildService(PhoneService.class).create();
        PhoneService service = controller.get();
        ring(service, TelephonyManager.CALL_STATE_RINGING, CallTestSupport.FRIEND_NUMBER);
        assertTrue(windows(service).isEmpty());
        ring(service, TelephonyManager.CALL_STATE_IDLE, "");

        CallTestSupport.phone(1, true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        ring(service, TelephonyManager.CALL_STATE_RINGING, CallTestSupport.FRIEND_NUMBER);
        assertTrue(windows(service).isEmpty());
        ring(service, TelephonyManager.CALL_STATE_IDLE, "");

        audio.setMode(AudioManager.MODE_NORMAL);
        AppInitializer.setHaveInCall(app);
        ring(service, TelephonyManager.CALL_STATE_RINGING, CallTestSupport.FRIEND_NUMBER);
        assertTrue(windows(service).isEmpty());
        ring(service, TelephonyManager.CALL_STATE_IDLE, "");
        controller.destroy();
    }

    /** Job 3, on Meizu phones: the video shows as an activity, which the hang-up broadcast closes. */
    @Test
    public void meizuShowsTheVideoActivityUntilTheHangup() throws Exception {
        Application app = CallTestSupport.phone(3, true);
        ShadowBuild.setBrand("Meizu");
        ServiceController<PhoneService> controller = Robolectric.buildService(PhoneService.class).create();
        ring(controller.get(), TelephonyManager.CALL_STATE_RINGING, CallTestSupport.FRIEND_NUMBER);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MeizuAnswerActivity.class.getName(), started.getComponent().getClassName());
        MeizuAnswerActivity activity = Robolectric.buildActivity(MeizuAnswerActivity.class, started).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.root_view);
        assertEquals(CallTestSupport.FRIEND_VIDEO,
                shadowOf((VideoView) root.getChildAt(0).findViewById(R.id.videoView)).getVideoURIString());

        ring(controller.get(), TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
