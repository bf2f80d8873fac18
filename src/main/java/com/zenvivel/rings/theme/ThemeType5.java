/*
 * Builds the incoming-call screen for one theme. loadWindowView inflates a layout, fills the
 * caller label from a contacts lookup, starts a looping video, and wires buttons for muting,
 * opening a canned-reply panel and choosing a reply. The carrier or region text arrives later:
 * GetPhoneNoInfo queries MobileInfoService on its own thread, stores the answer in phoneComming,
 * and posts a message to MyHander, which writes it into contactArea on the handler's thread. Both
 * helpers hold the theme only through weak references. getVideoView returns null until
 * loadWindowView has run with a non-null activity.
 */
package com.zenvivel.rings.theme;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
public class ThemeType5 {
    private VideoView videoView;
    private TextView contactName;
    private ImageView vol;
    private boolean isSilence = false;
    private String phoneNumber;
    private View ringingView;
    private TextView contactArea;
    public String phoneComming;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this object, and handleMessage runs on that thread. The view update there
     * needs that thread to be the UI thread.
     */
    private MyHander hander = new MyHander(this);

    public View loadWindowView(final AppCheckVideo mActivity, final String phoneNumber) {
        Log.d("bobowa", "activity==" + mActivity);
        // With no activity there is nothing to inflate against, so the caller gets null and no
        // field is set.
        if (mActivity == null) {
            return null;
        }
        this.phoneNumber = phoneNumber;
        String play_url = mActivity.getPlayUrl();

        // 导入布局
        ringingView = LayoutInflater.from(mActivity).inflate(R.layout.view_ringing_type5, null);

        videoView = (VideoView) ringingView
                .findViewById(R.id.videoView);
        contactName = (TextView) ringingView.findViewById(R.id.tv_phonecontact);
        contactArea = (TextView) ringingView.findViewById(R.id.tv_phonecoming);

        String contactNameStr = CommonFunctions.getContactNameFromPhoneNum(mActivity,
                phoneNumber);

        // A contact name wins, and an empty lookup result falls back to the raw number.
        contactName.setText(""
                .equals(contactNameStr) ? phoneNumber : contactNameStr);
        // Started after contactArea is assigned, because MyHander writes into it when the lookup
        // finishes. The call returns at once, and the label keeps its layout text until then.
        new GetPhoneNoInfo(this).start();

        // Only reached when both the contact name and the number are empty, and the label then
        // shows the unknown-number placeholder.
        if ("".equals(contactName.getText().toString())) {
            contactName.setText("未知号码");
        }

        videoView.setVideoURI(Uri.parse(play_url));
        videoView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.showview_enter));
        videoView.start();
        // Restarting on completion makes the clip loop for as long as the screen is shown.
        videoView.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });


        final View waitAni = ringingView.findViewById(R.id.preview_wait_ani);
        // The waiting indicator stays until the player reports it is prepared, then is removed
        // from layout entirely.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                waitAni.setVisibility(View.GONE);
            }
        });

        final View touchArea = ringingView.findViewById(R.id.touch_area);
        final View refuseWindow = ringingView.findViewById(R.id.refuse_sms_window);
        View refuseClose = ringingView.findViewById(R.id.ring_refuse_sms_close);
        // Closing the reply panel reverses the smsArea click below: the panel is hidden and the
        // touch area is shown again.
        refuseClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseWindow.setVisibility(View.INVISIBLE);
                touchArea.setVisibility(View.VISIBLE);
            }
        });

        TextView refuseSms1 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content1);
        // Each canned reply reads its own displayed text at click time and passes it with the
        // number to refuseAndHangup. The four listeners differ only in which TextView they read.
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
        // The custom entry passes no text, only the number, through the one-argument overload.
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
        // icon. The next tap unmutes it and restores the other icon.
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
        smsArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchArea.setVisibility(View.INVISIBLE);
                refuseWindow.setVisibility(View.VISIBLE);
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
     * Runs the number lookup off the calling thread, and run does nothing if the theme has already
     * been collected. An exception from the lookup is printed and no message is posted, so
     * contactArea keeps its layout text.
     */
    static class GetPhoneNoInfo extends Thread {
        WeakReference<ThemeType5> weakReference = null;

        public GetPhoneNoInfo(ThemeType5 reference) {
            this.weakReference = new WeakReference<ThemeType5>(reference);
        }

        @Override
        public void run() {
            super.run();
            ThemeType5 theme = weakReference.get();
            if (theme != null) {
                try {
                    theme.phoneComming = MobileInfoService
                            .getPhoneInfo(theme.phoneNumber);
                    // phoneComming is written before the message is sent, so the handler reads the
                    // new value. The code 1 is never inspected, and any message triggers the
                    // update.
                    theme.hander.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Applies the lookup result to contactArea, reading phoneComming from the theme rather than
     * from the message. It skips the update if the theme has been collected.
     */
    static class MyHander extends Handler {
        WeakReference<ThemeType5> reference = null;

        public MyHander(ThemeType5 activity) {
            this.reference = new WeakReference<ThemeType5>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ThemeType5 theme = reference.get();
            if (theme != null) {
                theme.contactArea.setText(theme.phoneComming);
            }
        }
    }

}
