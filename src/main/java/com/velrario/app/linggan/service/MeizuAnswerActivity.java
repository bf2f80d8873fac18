/*
 * Shows the call video full-screen in an activity for the Meizu path of
 * PhoneService.showCallScreen, which passes the caller number as the "number" extra. On creation
 * it asks the shared CallController to prepare a video and attaches the resulting view. It then
 * closes by one of two routes. The HANGUP broadcast sent by PhoneService.endCall goes to its
 * receiver, and the CLOSE_ACTIVITY event posted by PhoneService.onCallConnected goes to
 * closeVideo.
 */
package com.velrario.app.linggan.service;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velrario.app.linggan.calling.CallController;
import com.zenvivel.rings.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeizuAnswerActivity extends Activity {

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so each create is paired
     * with one unregister.
     */
    BroadcastReceiver hangupReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lgaar_app_meizu_answer);
        // Registered before any view work so a CLOSE_ACTIVITY posted while the video is being
        // prepared still reaches closeVideo.
        EventBus.getDefault().register(this);

        Log.v("MeizuAnswerActivity", "MeizuAnswerActivity onCreate");

        String number = getIntent().getStringExtra("number");

        // When prepareVideo returns false the layout stays empty, but the hang-up receiver is
        // still registered so the activity can be closed.
        if (CallController.getInstance().prepareVideo(MeizuAnswerActivity.this, number)){
            LinearLayout layout = (LinearLayout) findViewById(R.id.root_view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.addView(CallController.getInstance().createView(MeizuAnswerActivity.this), params);
            CallController.getInstance().getVideoView().requestFocus();
        }


        // Listens for the same action string that PhoneService.endCall broadcasts on the Meizu
        // path.
        hangupReceiver = new HangupReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velrario.app.linggan.HANGUP");
        registerReceiver(hangupReceiver, filter);



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(hangupReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just once, so the window flags follow whether the device is
        // locked at that moment.
        applyKeyguardFlags();
    }

    private void applyKeyguardFlags(){
        findViewById(R.id.root_view);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Locked: wake the screen and show over the keyguard. Unlocked: clear those flags along
        // with keep-screen-on.
        if(keyguardManager.inKeyguardRestrictedInputMode()) {
            /*
             *  需要锁屏处理
             */
            final int screenOnFlags =
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            getWindow().addFlags(screenOnFlags);
        }else{
            /*
             *  不需要锁屏处理
             */
            final int screenOnFlags =
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            getWindow().clearFlags(screenOnFlags);
        }
    }

    /**
     * PhoneService also subscribes to String events, so one CLOSE_ACTIVITY post reaches both it
     * and this activity.
     */
    @Subscribe
    public void closeVideo(String action) {
        if (action.equals("CLOSE_ACTIVITY")){
            finish();
            // Posts a different string, so this subscriber does not receive its own event again.
            EventBus.getDefault().post("FINISH_MAIN");
        }
    }
}
