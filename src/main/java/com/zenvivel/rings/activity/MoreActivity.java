package com.zenvivel.rings.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.config.AppConfig;
import com.melneza.toolbox.Utils.FileHelper;
import com.melneza.toolbox.Utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

/**
 * Shows the app icon, name and version, and offers update check, feedback and cache clearing.
 */
public class MoreActivity extends Activity implements View.OnClickListener {
    Context context;

    private PackageManager packageManager;
    private ApplicationInfo appInfo;

    private ImageView iconView;
    private TextView nameText;

    private RelativeLayout updateLayout;

    private RelativeLayout aboutLayout;
    private TextView versionText;
    private TextView aboutTitle;

    private RelativeLayout feedbackLayout;

    private RelativeLayout clearLayout;
    private TextView clearText;
    private LinearLayout backLayout;

    boolean updating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_more);

        packageManager = context.getPackageManager();
        appInfo = context.getApplicationInfo();

        backLayout = (LinearLayout) findViewById(R.id.more_back_ly);
        iconView = (ImageView) findViewById(R.id.ring_more_icon);
        nameText = (TextView) findViewById(R.id.ring_more_name);

        updateLayout = (RelativeLayout) findViewById(R.id.ring_more_info_updata_ry);

        aboutLayout = (RelativeLayout) findViewById(R.id.ring_more_info_about_ry);
        versionText = (TextView) findViewById(R.id.ring_more_info_about_info_text);
        aboutTitle = (TextView) findViewById(R.id.ring_more_info_about_name);

        feedbackLayout = (RelativeLayout) findViewById(R.id.ring_more_info_fb_ry);

        clearLayout = (RelativeLayout) findViewById(R.id.ring_more_info_clear_ry);
        clearText = (TextView) findViewById(R.id.ring_more_clear_text);

        // Only getPackageInfo can throw here. The icon and labels set before it are kept.
        try {
            iconView.setImageResource(appInfo.icon);
            nameText.setText((String) packageManager.getApplicationLabel(appInfo));

            aboutTitle.setText(context.getString(R.string.ring_about) +
                     (String) packageManager.getApplicationLabel(appInfo));
            versionText.setText(packageManager.getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        backLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
    }

    @Override
    public void closeContextMenu() {
        super.closeContextMenu();
    }

    /**
     * Clears the flag that is set when an update check starts.
     */
    static void resetUpdating(MoreActivity activity) {
        activity.updating = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.more_back_ly:
            finish();
            break;
        case R.id.ring_more_info_updata_ry:
            // With no network, a toast is shown and updating stays unchanged.
            if (!NetworkUtils.isNetworkAvaialble(this)) {
                Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                return ;
            }
            // The flag is set before the check starts and is cleared through resetUpdating.
            updating = true;
            UmengUpdateAgent.forceUpdate(context);
            UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
            break;
        case R.id.ring_more_info_fb_ry:
            FeedbackAgent feedbackAgent = new FeedbackAgent(context);
            feedbackAgent.startFeedbackActivity();
            break;

        case R.id.ring_more_info_clear_ry:
            // Deletes the files in cacheDir. The toast is shown whatever the outcome.
            String path = AppConfig.cacheDir;

            File file = new File(path);
            FileHelper.clearFolderFiles(file);
            Toast.makeText(context, getString(R.string.ring_clear_cache_finish), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause for the analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
