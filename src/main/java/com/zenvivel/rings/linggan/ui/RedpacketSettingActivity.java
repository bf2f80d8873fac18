package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;

public class RedpacketSettingActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout backLayout;
    private RelativeLayout redpacketSwitchLayout;
    private RelativeLayout soundSwitchLayout;
    private ImageView soundImage;
    private ImageView redpacketImage;
    private TextView soundText;
    private TextView redpacketText;
    private boolean redpacketEnabled;
    private boolean soundEnabled;
    private SharedPreferences preferences;

    @Override
    public int getLayoutId() {
        return R.layout.app_redpacket_set;
    }

    @Override
    public void initViews() {
        this.soundText = (TextView) this.findViewById(R.id.soundSwtichtxt);
        this.soundImage = (ImageView) this.findViewById(R.id.soundSwtichimg);

        this.redpacketText = (TextView) this
                .findViewById(R.id.redpacketSwtichtxt);
        this.redpacketImage = (ImageView) this
                .findViewById(R.id.redpacketSwtichimg);

        this.soundSwitchLayout = (RelativeLayout) this
                .findViewById(R.id.soundSwtich);
        this.redpacketSwitchLayout = (RelativeLayout) this
                .findViewById(R.id.redpacketSwtich);
        this.backLayout = (RelativeLayout) this
                .findViewById(R.id.setting_fanhuibg);

        Context context = UILApplication.instance.getApplicationContext();
        preferences = context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
        redpacketEnabled = preferences.getBoolean("redpacketSwtich", true);
        soundEnabled = preferences.getBoolean("soundSwtich", true);

        try {
            Context contextRed = createPackageContext("com.velrario.plugin.linggan",
                    Context.CONTEXT_IGNORE_SECURITY
                            | Context.CONTEXT_INCLUDE_CODE);
            contextRed.getSharedPreferences("linggan", Context.MODE_PRIVATE);
            redpacketEnabled = preferences.getBoolean("redpacketSwtich", true);
            soundEnabled = preferences.getBoolean("soundSwtich", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (redpacketEnabled) {
            redpacketText.setText(getResources().getString(R.string.set_open));
            redpacketImage.setImageResource(R.drawable.v4_lingganmoshi_open);
            if (soundEnabled) {
                soundText
                        .setText(getResources().getString(R.string.set_open));
                soundImage
                        .setImageResource(R.drawable.v4_lingganmoshi_open);
            } else {
                soundText.setText(getResources()
                        .getString(R.string.set_close));
                soundImage
                        .setImageResource(R.drawable.v4_lingganmoshi_closed);
            }
        } else {
            soundText.setText(getResources().getString(R.string.set_close));
            soundImage.setImageResource(R.drawable.v4_lingganmoshi_closed);
            redpacketText
                    .setText(getResources().getString(R.string.set_close));
            redpacketImage
                    .setImageResource(R.drawable.v4_lingganmoshi_closed);
        }
    }

    @Override
    public void initData() {
        this.redpacketSwitchLayout.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.soundSwitchLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.redpacketSwtich:
            if (redpacketEnabled) {
                setRedpacketEnabled(false);
                setSoundEnabled(false);
            } else {
                setRedpacketEnabled(true);
                setSoundEnabled(true);
            }
            break;

        case R.id.soundSwtich:
            if (!redpacketEnabled)
                return;
            if (soundEnabled) {
                setSoundEnabled(false);
            } else {
                setSoundEnabled(true);
            }
            break;

        case R.id.setting_fanhuibg:
            exitActivity();
            break;

        default:
            break;
        }
    }

    private void setRedpacketEnabled(boolean b) {

        SharedPreferences ismlocked = null;
        try {
            Context contextRed = createPackageContext("com.velrario.plugin.linggan",
                    Context.CONTEXT_IGNORE_SECURITY
                            | Context.CONTEXT_INCLUDE_CODE);

            ismlocked = contextRed.getSharedPreferences(
                    "linggan", Context.MODE_PRIVATE);
            Log.d("devlog", "contextRed=true");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = ismlocked.edit();

        redpacketEnabled = b;
        if (redpacketEnabled) {
            redpacketText.setText(getResources().getString(R.string.set_open));
            redpacketImage.setImageResource(R.drawable.v4_lingganmoshi_open);
            editor.putBoolean("redpacketSwtich", redpacketEnabled);

        } else {
            redpacketText.setText(getResources().getString(R.string.set_close));
            redpacketImage.setImageResource(R.drawable.v4_lingganmoshi_closed);
            editor.putBoolean("redpacketSwtich", redpacketEnabled);

        }
        editor.commit();
    }

    private void setSoundEnabled(boolean b) {
        soundEnabled = b;
        Context contextRed = null;
        try {
            contextRed = createPackageContext("com.velrario.plugin.linggan",
                    Context.CONTEXT_IGNORE_SECURITY
                            | Context.CONTEXT_INCLUDE_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences ismlocked = contextRed.getSharedPreferences(
                "linggan", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ismlocked.edit();

        if (soundEnabled) {
            soundText.setText(getResources().getString(R.string.set_open));
            soundImage.setImageResource(R.drawable.v4_lingganmoshi_open);
            editor.putBoolean("soundSwtich", soundEnabled);
        } else {
            soundText.setText(getResources().getString(R.string.set_close));
            soundImage.setImageResource(R.drawable.v4_lingganmoshi_closed);
            editor.putBoolean("soundSwtich", soundEnabled);
        }
        editor.commit();
    }
}
