package com.zenvivel.rings.linggan.view;

import android.app.Activity;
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
 * The new-version window of the home screen (its layout's update_window; the version is
 * LingGanData.softVersionResult). In MODE_PROMPT its button downloads the package; once the package
 * is here (MODE_INSTALL) the button installs it.
 */
public class UpdateDialog implements View.OnClickListener {
    public static final int MODE_INSTALL = 1;
    public static final int MODE_PROMPT = 2;
    private Activity activity;
    private View window;
    private int mode;
    private String apk;

    public void init(Activity activity, ActivityCallback callback) {
        this.activity = activity;
        window = activity.findViewById(R.id.update_window);
        window.findViewById(R.id.update_immediately).setOnClickListener(this);
        window.findViewById(R.id.update_cancel).setOnClickListener(this);
        String url = LingGanData.softVersionResult.getData().getDownloadUrl();
        apk = LingGanData.downloadFolder + url.substring(url.lastIndexOf('/') + 1);
    }

    public void show(int mode) {
        this.mode = mode;
        Data version = LingGanData.softVersionResult.getData();
        ((TextView) window.findViewById(R.id.update_title))
                .setText(activity.getString(R.string.update_title) + version.getVersion());
        ((TextView) window.findViewById(R.id.update_info)).setText(version.getContent());
        ((TextView) window.findViewById(R.id.update_button))
                .setText(mode == MODE_INSTALL ? R.string.common_update_immediately : R.string.common_update);
        window.setVisibility(View.VISIBLE);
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
                            show(MODE_INSTALL);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        window.setVisibility(View.GONE);
        if (v.getId() != R.id.update_immediately) {
            return;
        }
        if (mode == MODE_INSTALL) {
            CommonFunctions.installApk(apk, activity);
        } else {
            startDownload();
        }
    }
}
