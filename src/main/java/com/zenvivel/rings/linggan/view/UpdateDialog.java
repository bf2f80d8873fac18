package com.zenvivel.rings.linggan.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.i.entity.soft_version.Data;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.DownloadFile;
import com.zenvivel.rings.linggan.base.ActivityCallback;
import com.zenvivel.rings.util.CommonFunctions;

import java.net.MalformedURLException;

/**
 * The new-version dialog of the home screen (version from LingGanData.softVersionResult). In
 * MODE_PROMPT its button downloads the package; once the package is here (MODE_INSTALL) the button
 * installs it.
 */
public class UpdateDialog implements View.OnClickListener {
    public static final int MODE_INSTALL = 1;
    public static final int MODE_PROMPT = 2;
    private Activity activity;
    private Dialog dialog;
    private int mode;
    private String apk;

    public void init(Activity activity, ActivityCallback callback) {
        this.activity = activity;
        String url = LingGanData.softVersionResult.getData().getDownloadUrl();
        apk = LingGanData.downloadFolder + url.substring(url.lastIndexOf('/') + 1);
    }

    public void show(int mode) {
        this.mode = mode;
        if (dialog == null) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.update_dialog);
            dialog.findViewById(R.id.update_button).setOnClickListener(this);
            dialog.findViewById(R.id.update_cancel).setOnClickListener(this);
        }
        Data version = LingGanData.softVersionResult.getData();
        ((TextView) dialog.findViewById(R.id.update_title))
                .setText(activity.getString(R.string.lg_update_title) + version.getVersion());
        ((TextView) dialog.findViewById(R.id.update_info)).setText(version.getContent());
        ((TextView) dialog.findViewById(R.id.update_button)).setText(
                mode == MODE_INSTALL ? R.string.lg_update_install : R.string.lg_update);
        dialog.show();
    }

    /** Fetches the package on a worker thread, then offers to install it. */
    public void startDownload() {
        final String url = LingGanData.softVersionResult.getData().getDownloadUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadFile file = new DownloadFile(apk, url);
                try {
                    file.download();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (file.hasComplete()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                show(MODE_INSTALL);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() != R.id.update_button) {
            return;
        }
        if (mode == MODE_INSTALL) {
            CommonFunctions.installApk(apk, activity);
        } else {
            startDownload();
        }
    }
}
