package com.velrario.app.linggan.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.internal.telecom.IInCallAdapter;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.service.CallTestSupport;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(application = UILApplication.class)
public class PhoneCallServiceTest {
    /** A call as Telecom hands it to the in-call service; what the app asks Telecom to do with it goes to requests. */
    private static Call newCall(Context context, int state, String number, final List<String> requests) {
        IInCallAdapter telecom = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[] { IInCallAdapter.class }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        requests.add(method.getName());
                        return null;
                    }
                });
        InCallAdapter adapter = new InCallAdapter(telecom);
        Phone phone = ReflectionHelpers.callConstructor(Phone.class, ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(String.class, context.getPackageName()), ClassParameter.from(int.class, 23));
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, phone),
                ClassParameter.from(String.class, "c1"), ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(String.class, context.getPackageName()), ClassParameter.from(int.class, 23));
        ParcelableCall parcel = new ParcelableCall.ParcelableCallBuilder().setId("c1").setState(state)
                .setHandle(Uri.parse("tel:" + number)).setChildCallIds(new ArrayList<String>())
                .setConferenceableCallIds(new ArrayList<String>()).createParcelableCall();
        ReflectionHelpers.callInstanceMethod(call, "internalUpdate", ClassParameter.from(ParcelableCall.class, parcel),
                ClassParameter.from(Map.class, new HashMap<String, Call>()));
        return call;
    }

    /** The last start of this service. */
    private static Intent started(Application app, Class<?> service) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            last = service.getName().equals(intent.getComponent().getClassName()) ? intent : last;
        }
        return last;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 11, 0));
    }

    /** Job 3: as the dialer, a ringing call opens the call screen with the caller's video; answering, the bubble and the end act. */
    @Test
    public void dialerCallShowsTheCallScreenAndItsBubble() throws Exception {
        Application app = CallTestSupport.phone(1, true);
        ServiceController<PhoneCallService> inCall = Robolectric.buildService(PhoneCallService.class).create();
        List<String> requests = new ArrayList<String>();
        Call call = newCall(app, Call.STATE_RINGING, CallTestSupport.FRIEND_NUMBER, requests);
        inCall.get().onCallAdded(call);
        assertEquals(call, CallingManager.getInstance(app).callList.get(0));
        assertTrue(AppInitializer.isInCall(app));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<CallingActivity> screen = Robolectric.buildActivity(CallingActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CallingActivity activity = screen.get();
        assertEquals(CallTestSupport.FRIEND + "  " + CallTestSupport.FRIEND_NUMBER,
                ((TextView) activity.findViewById(R.id.lgaar_call_name)).getText().toString());
        assertEquals(CallTestSupport.FRIEND_VIDEO,
                shadowOf((VideoView) activity.findViewById(R.id.lgaar_call_video)).getVideoURIString());

        activity.findViewById(R.id.lgaar_call_answer).performClick();
        assertEquals("answerCall", requests.get(0));
        shadowOf(call).setState(Call.STATE_ACTIVE);
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        activity.findViewById(R.id.lgaar_call_speaker).performClick();
        inCall.withIntent(started(app, PhoneCallService.class)).startCommand(0, 2);
        assertEquals(CallAudioState.ROUTE_SPEAKER, inCall.get().getCallAudioState().getRoute());

        screen.pause();
        Intent bubbleStart = started(app, FloatingService.class);
        ServiceController<FloatingService> bubble = Robolectric.buildService(FloatingService.class, bubbleStart)
                .create().startCommand(0, 1);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View bubbleView = windows.get(windows.size() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", ((TextView) bubbleView.findViewById(R.id.time)).getText().toString());
        tap(bubbleView.findViewById(R.id.floating_imageView));
        assertEquals(CallingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        screen.resume();
        shadowOf(call).setState(Call.STATE_DISCONNECTED);
        shadowOf(call).triggerStateChanged(Call.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        inCall.get().onCallRemoved(call);
        assertTrue(CallingManager.getInstance(app).callList.isEmpty());
        screen.destroy();
        bubble.destroy();
    }

    /** Hanging up rejects a ringing call and ends a dialled one, whose screen opens in the call. */
    @Test
    public void hangUpRejectsRingingAndEndsDialled() throws Exception {
        Application app = CallTestSupport.phone(1, true);
        ServiceController<PhoneCallService> inCall = Robolectric.buildService(PhoneCallService.class).create();
        List<String> requests = new ArrayList<String>();
        for (int state : new int[] { Call.STATE_RINGING, Call.STATE_DIALING }) {
            Call call = newCall(app, state, "02000000000", requests);
            inCall.get().onCallAdded(call);
            ActivityController<CallingActivity> screen = Robolectric.buildActivity(CallingActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(state == Call.STATE_DIALING ? View.VISIBLE : View.GONE,
                    screen.get().findViewById(R.id.lgaar_call_mute).getVisibility());
            screen.get().findViewById(R.id.lgaar_call_hangup).performClick();
            inCall.get().onCallRemoved(call);
            screen.destroy();
        }
        assertEquals(Arrays.asList("rejectCall", "disconnectCall"), requests);
    }
}
