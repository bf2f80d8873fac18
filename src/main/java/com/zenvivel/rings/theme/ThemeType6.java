/*
 * Builds an incoming-call screen with the same video, caller label, mute toggle, canned-reply
 * panel and background carrier lookup as ThemeType5, plus a repeating frame animation and a
 * horizontal slider. The slider's touch listener moves a knob with the finger. Dragging 350 pixels
 * or more to the right enlarges the answer target, and dragging that far left enlarges the hang-up
 * target; each logs its choice once per instance through the isAnswer and isHangup latches.
 * Lifting the finger restores every visual change. GetPhoneNoInfo fills phoneComming on its own
 * thread and posts to MyHander, which writes contactArea, and setCallback drops any message still
 * queued.
 */
package com.zenvivel.rings.theme;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvivel.rings.AppCheckVideo;
import com.zenvivel.rings.R;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.MobileInfoService;

import java.lang.ref.WeakReference;

@SuppressLint("InflateParams")
public class ThemeType6 {
    /**
     * The frame sequence of answer_frame_ani, started as soon as the layout is inflated and set to
     * repeat.
     */
    private AnimationDrawable animationDrawable;
    private VideoView videoView;
    private TextView contactName;
    private ImageView vol;
    private boolean isSilence = false;
    private String phoneNumber;
    private View ringingView;
    private TextView contactArea;
    public String phoneComming;
    /**
     * Bound to the Looper of the thread constructing this object, so contactArea is updated on
     * that thread.
     */
    private MyHander hander = new MyHander(this);
    /**
     * Set the first time a drag crosses the answer or hang-up threshold. Nothing in this class
     * clears them, so each log line appears at most once per instance, even across several
     * gestures.
     */
    private boolean isAnswer = false;
    private boolean isHangup = false;

    public View loadWindowView(final AppCheckVideo mActivity, final String phoneNumber) {
        Log.d("bobowa", "activity==" + mActivity);
        if (mActivity == null) {
            return null;
        }
        this.phoneNumber = phoneNumber;
        String play_url = mActivity.getPlayUrl();

        ringingView = LayoutInflater.from(mActivity).inflate(R.layout.view_ringing_type6, null);

        ImageView framing = (ImageView) ringingView.findViewById(R.id.answer_frame_ani);
        framing.setImageResource(R.drawable.type06_ani);
        // The cast holds only if type06_ani resolves to an animation-list drawable.
        // setOneShot(false) makes it cycle instead of stopping on the last frame.
        animationDrawable = (AnimationDrawable) framing.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        videoView = (VideoView) ringingView
                .findViewById(R.id.videoView);
        contactName = (TextView) ringingView.findViewById(R.id.tv_phonecontact);
        contactArea = (TextView) ringingView.findViewById(R.id.tv_phonecoming);

        String contactNameStr = CommonFunctions.getContactNameFromPhoneNum(mActivity,
                phoneNumber);

        contactName.setText(""
                .equals(contactNameStr) ? phoneNumber : contactNameStr);
        // Started after contactArea is assigned, since MyHander writes to it when the lookup
        // completes.
        new GetPhoneNoInfo(this).start();

        // Reached only when both the contact name and the number are empty, and the label then
        // shows the unknown-number placeholder.
        if ("".equals(contactName.getText().toString())) {
            contactName.setText("未知号码");
        }

        videoView.setVideoURI(Uri.parse(play_url));
        videoView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.showview_enter));
        videoView.start();
        // Restarting on completion loops the clip.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });


        final View waitAni = ringingView.findViewById(R.id.preview_wait_ani);
        // The waiting indicator is removed from layout once the player is prepared.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                waitAni.setVisibility(View.GONE);
            }
        });

        final View touchArea = ringingView.findViewById(R.id.touch_area);
        final View refuseWindow = ringingView.findViewById(R.id.refuse_sms_window);
        View refuseClose = ringingView.findViewById(R.id.ring_refuse_sms_close);
        // Reverses the smsArea click: the reply panel is hidden and the touch area comes back.
        refuseClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseWindow.setVisibility(View.INVISIBLE);
                touchArea.setVisibility(View.VISIBLE);
            }
        });

        TextView refuseSms1 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content1);
        // Each canned reply sends its displayed text, read at click time, with the number to
        // refuseAndHangup.
        refuseSms1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = refuseSms1.getText().toString();
                refuseAndHangup(content, phoneNumber);
            }
        });
        TextView refuseSms2 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content2);
        refuseSms2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = refuseSms2.getText().toString();
                refuseAndHangup(content, phoneNumber);
            }
        });
        TextView refuseSms3 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content3);
        refuseSms3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = refuseSms3.getText().toString();
                refuseAndHangup(content, phoneNumber);
            }
        });

        TextView refuseSms4 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content4);
        refuseSms4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = refuseSms4.getText().toString();
                refuseAndHangup(content, phoneNumber);
            }
        });
        TextView refuseSmsCustom = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_custom_content);
        // The custom entry uses the one-argument overload and passes no text.
        refuseSmsCustom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseAndHangup(phoneNumber);
            }
        });


        final AudioManager audioManager = mActivity.getAudioManager();
        vol = (ImageView) ringingView.findViewById(R.id.vol);
        View vol_area = ringingView.findViewById(R.id.vol_area);
        // isSilence starts false, so the first tap mutes the music stream and shows the muted
        // icon, and the next tap reverses both.
        vol_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSilence = !isSilence;
                if (isSilence) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    vol.setImageResource(R.drawable.type05_vol_h);
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    vol.setImageResource(R.drawable.type05_vol_q);
                }
            }
        });

        View smsArea = ringingView.findViewById(R.id.sms_area);
        // Swaps the touch area for the reply panel.
        smsArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchArea.setVisibility(View.INVISIBLE);
                refuseWindow.setVisibility(View.VISIBLE);
            }
        });

        final View answer = ringingView.findViewById(R.id.answer);
        final View hangup = ringingView.findViewById(R.id.hangup);
        final View touch = ringingView.findViewById(R.id.touch);
        View touchBg = ringingView.findViewById(R.id.touch_bg);
        // Events come from touch_bg while the knob view touch is moved, so only differences
        // between event X values are used, never their absolute positions.
        touchBg.setOnTouchListener(new OnTouchListener() {

            // Per-gesture state: the finger's X at ACTION_DOWN and the knob's starting position.
            // These are used to move the knob during the drag and put it back on ACTION_UP.
            private float actionDownX;
            private float touchX;
            private float touchY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Recorded on every press, so ACTION_UP returns the knob to where this
                        // gesture found it.
                        actionDownX = event.getX();
                        touchX = touch.getX();
                        touchY = touch.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int) event.getX();
                        // Within 350 either side of the press, the knob follows the finger by the
                        // same offset. Pressing at 100 and moving to 300 gives where = touchX -
                        // (100 - 300) = touchX + 200. x is truncated to int for the range test,
                        // while where uses the unrounded value.
                        if (x - actionDownX <= 350 && x - actionDownX >= -350) {
                            float move = event.getX();
                            float where = touchX - (actionDownX - move);
                            touch.setX(where);
                        } else {
                            // At 350 or more to the right, for example pressed at 100 and now at
                            // 460, the knob is hidden and the answer target grows to 1.2 times.
                            // The knob keeps its last in-range position because setX is not called
                            // here.
                            if (x - actionDownX >= 350) {
                                touch.setVisibility(View.INVISIBLE);
                                answer.setScaleX(1.2f);
                                answer.setScaleY(1.2f);
                                if (!isAnswer) {
                                    isAnswer = true;
                                    Log.d("bobowa", "answer");
                                }
                            }
                            // The mirror case to the left enlarges the hang-up target. A single x
                            // can satisfy only one of the two tests.
                            if (x - actionDownX <= -350) {
                                touch.setVisibility(View.INVISIBLE);
                                hangup.setScaleX(1.2f);
                                hangup.setScaleY(1.2f);
                                if (!isHangup) {
                                    isHangup = true;
                                    Log.d("bobowa", "hangup");
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release undoes every visual change, whichever branch the drag reached,
                        // while the isAnswer and isHangup latches stay set.
                        touch.setVisibility(View.VISIBLE);
                        answer.setScaleX(1.0f);
                        answer.setScaleY(1.0f);
                        hangup.setScaleX(1.0f);
                        hangup.setScaleY(1.0f);
                        touch.setX(touchX);
                        touch.setY(touchY);
                        break;
                }
                // Returning true for every event, including ACTION_DOWN, keeps the MOVE and UP
                // events of the gesture coming to this listener.
                return true;
            }
        });

        return ringingView;
    }

    protected void refuseAndHangup(String content, String phoneNumber) {
    }

    protected void refuseAndHangup(String phoneNumber) {
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Removes every queued message and callback, so a lookup result already posted but not yet
     * handled no longer reaches contactArea. A lookup that finishes afterwards still posts.
     */
    public void setCallback() {
        hander.removeCallbacksAndMessages(null);
    }

    /**
     * Runs the number lookup off the calling thread, and does nothing if the weakly held theme has
     * been collected. An exception is printed and no message is posted, so contactArea keeps its
     * layout text.
     */
    static class GetPhoneNoInfo extends Thread {
        WeakReference<ThemeType6> weakReference = null;

        public GetPhoneNoInfo(ThemeType6 reference) {
            this.weakReference = new WeakReference<ThemeType6>(reference);
        }

        @Override
        public void run() {
            super.run();
            ThemeType6 theme = weakReference.get();
            if (theme != null) {
                try {
                    theme.phoneComming = MobileInfoService
                            .getPhoneInfo(theme.phoneNumber);
                    // phoneComming is assigned before the message is sent, so the handler sees the
                    // new value. The code 1 is never inspected.
                    theme.hander.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Writes the theme's phoneComming into contactArea for any message, skipping the update if the
     * theme has been collected.
     */
    static class MyHander extends Handler {
        WeakReference<ThemeType6> reference = null;

        public MyHander(ThemeType6 activity) {
            this.reference = new WeakReference<ThemeType6>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ThemeType6 theme = reference.get();
            if (theme != null) {
                theme.contactArea.setText(theme.phoneComming);
            }
        }
    }

}
