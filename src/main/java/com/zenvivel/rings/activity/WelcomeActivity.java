package com.zenvivel.rings.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvivel.rings.R;
import com.zenvivel.rings.config.ScreenConfig;
import com.zenvivel.rings.work.StartupTasks;
import com.umeng.analytics.MobclickAgent;

/**
 * Splash screen. It continues after 2000 ms when storage is ready, and shows a no-SD-card dialog
 * otherwise.
 */
public class WelcomeActivity extends Activity {
    private Context context;
    private ImageView channelImage;

    // Whether the activity has been paused
    boolean paused = false;
    // For no SD card
    Dialog noSdcardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activty_welcome);
        channelImage = (ImageView)findViewById(R.id.channel_img);
        if (noSdcardDialog != null || StartupTasks.prepareStorage(context)) {
            new Handler().postDelayed(delayedStart, 2000);
            return ;
        }

        Context dialogContext = context;
        noSdcardDialog = new AlertDialog.Builder(dialogContext).create();
        LayoutInflater dialogInflater = LayoutInflater.from(dialogContext);

        // The custom content is set after show(), since an AlertDialog installs its own content
        // when first shown and would replace it.
        noSdcardDialog.show();
        noSdcardDialog.setOnKeyListener(new NoSdcardKeyListener(this));

        LinearLayout dialogLayout =
                (LinearLayout) dialogInflater.inflate(R.layout.dialog_no_sdcard, null);

        ViewGroup.LayoutParams lp;
        // The dialog is 4/5 of the screen width, for example 1080 px gives 864 px. A width of 0
        // falls back to wrap content.
        if (ScreenConfig.screenWidth != 0) {
            lp = new ViewGroup.LayoutParams(ScreenConfig.screenWidth * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        noSdcardDialog.getWindow().setContentView(dialogLayout, lp);

        Button okButton = (Button) dialogLayout.findViewById(R.id.no_sdcard_ok_btn);
        okButton.setOnClickListener(new NoSdcardOkListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Set on pause and never cleared in this class.
        paused = true;
    }

    static void clearDialog(WelcomeActivity activity) {
        activity.noSdcardDialog = null;
    }

    /**
     * Field initializers run before onCreate, so this is non-null when posted there even though it
     * is declared last.
     */
    Runnable delayedStart = new WelcomeStartRunnable(this);
}
