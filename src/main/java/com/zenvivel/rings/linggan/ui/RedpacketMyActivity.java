/*
 * Hub screen for the red packet feature. onCreate reads the phone's subscriber and device ids,
 * then starts DataLoadTask on a new thread. onResume starts it again whenever the shared
 * LingGanData.refreshFlag is set. Row clicks open the present, present-record, get-record and
 * settings screens with a slide-in animation. The handler queue is cleared on exit and in
 * onDestroy, so nothing queued for it is handled once the screen goes away.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.util.NetworkUtil;
import com.zenvivel.rings.constant.LingGanData;

public class RedpacketMyActivity extends BaseActivity implements
        View.OnClickListener, LingGanData.LoadListener {

    private RelativeLayout backLayout;
    private RelativeLayout presentLayout;
    private RelativeLayout presentRecordLayout;
    private RelativeLayout getRecordLayout;
    private RelativeLayout settingLayout;
    TextView numberText;

    String subscriberId;
    String deviceId;

    String extraText;

    private TelephonyManager telephonyManager;
    /**
     * Must stay above handler: field initializers run in textual order, so this callback already
     * exists when the Handler is built. That Handler is created during activity construction, so
     * it is bound to the main thread's looper.
     */
    Handler.Callback messageCallback = new MyHandlerCallback(this);

    Handler handler = new Handler(messageCallback);

    @Override
    public int getLayoutId() {
        return R.layout.app_redpacket_my;
    }

    @Override
    public void initViews() {
        backLayout = (RelativeLayout) this.findViewById(R.id.back);
        settingLayout = (RelativeLayout) this.findViewById(R.id.setting);
        getRecordLayout = (RelativeLayout) this.findViewById(R.id.getRecord);
        presentLayout = (RelativeLayout) this.findViewById(R.id.present);
        presentRecordLayout = (RelativeLayout) this
                .findViewById(R.id.presentRecord);
        numberText = (TextView) this.findViewById(R.id.number);
        // Registers this activity in LingGanData's listener list, using the LoadListener methods
        // at the bottom of the class.
        LingGanData.addLoadListener(this);
    }

    @Override
    public void initData() {
        presentRecordLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        getRecordLayout.setOnClickListener(this);
        presentLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reading the ids can throw, for example a SecurityException when phone-state permission
        // is missing. The catch only logs, so loading still starts with whatever ids were read;
        // both can stay null if the service lookup itself failed.
        try {
            telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
            // getSubscriberId returns null when no subscriber id is available, and it becomes an
            // empty string here; deviceId gets no such default.
            if (subscriberId == null)
                subscriberId = "";
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every queued message and callback, so a load result arriving late
        // is not handled by a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    private void exitActivity() {

        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
        // Cleared here as well, since onDestroy can run some time after finish().
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and shared across screens. It is reset before reloading, so one set
        // causes one reload on the first instance of this class to resume.
        if (LingGanData.refreshFlag) {
            LingGanData.refreshFlag = false;
            loadData();
        }
    }

    private void loadData() {
        // Each call starts its own thread, so a reload from onResume can overlap one started in
        // onCreate.
        new Thread(new DataLoadTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            exitActivity();
            break;

        case R.id.present:
            // present, presentRecord and getRecord all stop here with the no-network toast when
            // offline; settings opens without this check.
            if (!new NetworkUtil().isConnected(this)) {
                Toast.makeText(UILApplication.instance,
                        getResources().getString(R.string.toast_no_net),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, RedpacketPresentActivity.class));
            overridePendingTransition(R.anim.in1, R.anim.in2);
            break;
        case R.id.presentRecord:
            if (!new NetworkUtil().isConnected(this)) {
                Toast.makeText(UILApplication.instance,
                        getResources().getString(R.string.toast_no_net),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, RedpacketPresentRecordActivity.class));
            overridePendingTransition(R.anim.in1, R.anim.in2);
            break;
        case R.id.setting:
            startActivity(new Intent(this, RedpacketSettingActivity.class));
            overridePendingTransition(R.anim.in1, R.anim.in2);
            break;
        case R.id.getRecord:
            if (!new NetworkUtil().isConnected(this)) {
                Toast.makeText(UILApplication.instance,
                        getResources().getString(R.string.toast_no_net),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, RedpacketGetRecordActivity.class));
            overridePendingTransition(R.anim.in1, R.anim.in2);
            break;

        case R.id.weixin:
            Log.d("devlog", "weixin login");
            if (!UILApplication.wxApi.isWXAppInstalled()) {
                Toast.makeText(this,
                        getResources().getString(R.string.no_weixin_install),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            break;

        default:
            break;
        }

    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onLoadRefresh() {

    }
}
