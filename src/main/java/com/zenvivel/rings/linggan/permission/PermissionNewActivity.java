/*
 * Permission settings screen. Each permission row shows an on/off label and a red "unread" dot,
 * and a tap opens PermissionNewDetailedActivity for that permission. For Oppo, Huawei and Xiaomi,
 * a one-key button, once accessibility is enabled, steps through brand-specific system settings
 * screens. The steps are coordinated through static PermissionFlow state: autoSetting keeps the
 * flow alive across trips out to system screens, and currentStep records which screen was opened.
 * onResume and the onPermissionGranted callback each call openPermissionSettings again to move to
 * the next missing item. Red-dot flags live in shared preferences, default to shown, and are
 * cleared when a row is tapped.
 */
package com.zenvivel.rings.linggan.permission;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.permission.onekey.OneKeyBaseService;
import com.zenvivel.rings.linggan.util.AppInstallChecker;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.DeviceBrandUtil;
import com.zenvivel.rings.linggan.util.ToastUtils;

import app.core.common.logic.util.ResultUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

public class PermissionNewActivity extends BaseActivity implements View.OnClickListener, PermissionFlow.PermissionCallback {

    private TextView mFloatSwitch;
    private TextView mAudioSwitch;
    private TextView mSmsSwitch;
    private TextView mNewCallSwitch;

    private View floattRedDot;
    private View luckshowRedDot;
    private View backgroundUpRedDot;
    private View newcallRedDot;
    private View notificationRedDot;
    private View audioRedDot;
    private TextView friendSwitch;
    private View smsRedDot;
    private View phoneRedDot;
    private View friendRedDot;
    private TextView writesettingSwitch;
    private View writesettingRedDot;

    /**
     * Assigned nowhere in this class.
     */
    boolean isFirstClick;
    private View oneKeyEntry;
    private View oneKeyPanel;
    private View oneKeyButton;
    private ImageView huaweiToastImage;
    private View huaweiToastView;
    private View oneKeyCloseView;
    /**
     * Reused for the friend-permission check in refreshSwitchStates; the other checks build fresh
     * helpers.
     */
    PermissionHelper checker;
    /**
     * Brand string from DeviceBrandUtil. It is compared against "oppo", "huawei" and "xiaomi" to
     * pick rows and settings paths.
     */
    String romName;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The views this method and the brand branches below touch, such as oneKeyEntry and
        // huaweiToastView, must already be bound by initViews when super.onCreate returns, or
        // these calls fail.
        setStatusBarMode();
        romName = DeviceBrandUtil.getBrand();
        // Oppo shows the notification and phone rows instead of the new-call, audio, luck-show and
        // background rows, and exposes the one-key entry.
        if (romName.equals("oppo")) {
            findViewById(R.id.notification).setVisibility(View.VISIBLE);
            findViewById(R.id.phone).setVisibility(View.VISIBLE);
            findViewById(R.id.newcall).setVisibility(View.GONE);
            findViewById(R.id.audio).setVisibility(View.GONE);
            findViewById(R.id.luckshow).setVisibility(View.GONE);
            findViewById(R.id.background_up).setVisibility(View.GONE);
            oneKeyEntry.setVisibility(View.VISIBLE);
        }
        // Huawei also shows its own toast hint view with an image and hides the second hint view.
        if (romName.equals("huawei")) {
            findViewById(R.id.luckshow).setVisibility(View.GONE);
            findViewById(R.id.background_up).setVisibility(View.GONE);
            oneKeyEntry.setVisibility(View.VISIBLE);
            huaweiToastView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_toast2).setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://2131231168", huaweiToastImage, UILApplication.getInstance().options);
        }
        if (romName.equals("xiaomi")) {
            oneKeyEntry.setVisibility(View.VISIBLE);
        }
        checker = new PermissionHelper(getApplicationContext());
        // This activity registers as the flow callback, so onPermissionGranted is delivered here.
        PermissionFlow.setCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are refreshed on every resume, so returning from a system settings screen shows
        // the new state.
        refreshSwitchStates();

        // autoSetting still true means a one-key run is in progress. If the user came back without
        // enabling accessibility, the run is dropped with a hint; otherwise it moves to the next
        // missing item.
        if (PermissionFlow.autoSetting) {
            if (!AppUtils.isAccessibilityEnabled(this, getPackageName())) {
                ToastUtils.show(this, getResources().getString(R.string.please_a));
                PermissionFlow.autoSetting = false;
            } else {
                openPermissionSettings();
            }
        }
    }

    /**
     * Each call checks the brand's items in a fixed order, opens the first missing item's screen,
     * records it in currentStep and returns, leaving autoSetting true so the next onResume
     * continues. When nothing is missing, it sends OneKeyBaseService a "stop" extra and clears
     * autoSetting. For any other brand no branch runs and autoSetting is left unchanged.
     */
    private void openPermissionSettings() {
        Log.d("bobowa", " go()");
        // Xiaomi gets a single step: the MIUI permission editor opens, and autoSetting is cleared
        // right away.
        if (romName.equals("xiaomi")) {
            /** 打开MIUI权限列表 **/
            String ComponentName = "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity";
            PermissionHelper.startComponent(ComponentName, PermissionNewActivity.this);
            PermissionFlow.currentStep = PermissionFlow.STEP_MIUI_PERMISSION;
            PermissionFlow.autoSetting = false;
        }
        if (romName.equals("huawei")) {
            PermissionChecker pm = new PermissionChecker(this);
            // When audio permission is missing, the Huawei permission manager is opened and
            // autoSetting is left set. Otherwise the order is runtime permissions, write settings
            // and then the float window.
            if (!pm.hasAudioPermission()) {
                String ComponentName = "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity";
                PermissionHelper.startComponent(ComponentName, PermissionNewActivity.this);
                PermissionFlow.currentStep = PermissionFlow.STEP_HUAWEI_PERMISSION;
            } else {
                if (!pm.hasPermissions()) {
                    String ComponentName = "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity";
                    PermissionHelper.startComponent(ComponentName, PermissionNewActivity.this);
                    PermissionFlow.currentStep = PermissionFlow.STEP_HUAWEI_PERMISSION;
                    return;
                }
                if (!pm.canWriteSettings()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    PermissionFlow.currentStep = PermissionFlow.STEP_WRITE_SETTINGS;
                    return;
                }

                PermissionHelper permissionHelper = new PermissionHelper(getApplicationContext());
                if (!permissionHelper.hasFloatWindowPermission()) {
                    String ComponentName = "com.android.settings/.Settings$ManageApplicationsActivity";
                    PermissionHelper.startComponent(ComponentName, PermissionNewActivity.this);
                    PermissionFlow.currentStep = PermissionFlow.STEP_FLOAT_WINDOW;
                    return;
                }
                // All Huawei items are granted at this point.
                Intent oneKeyServiceIntent = new Intent(this, OneKeyBaseService.class);
                oneKeyServiceIntent.putExtra("stop", 1);
                startService(oneKeyServiceIntent);
                PermissionFlow.autoSetting = false;
            }
        }
        // The Oppo order is runtime permissions, write settings, float window, and then background
        // settings on versions before O.
        if (romName.equals("oppo")) {
            PermissionChecker pm = new PermissionChecker(this);
            if (!pm.hasPermissions()) {
                pm.openRuntimePermissionSettings();
                PermissionFlow.currentStep = PermissionFlow.STEP_RUNTIME_PERMISSION;
                return;
            }

            if (!pm.canWriteSettings()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                PermissionFlow.currentStep = PermissionFlow.STEP_WRITE_SETTINGS;
                return;
            }

            PermissionHelper permissionHelper = new PermissionHelper(getApplicationContext());
            if (!permissionHelper.hasFloatWindowPermission()) {
                String ComponentName = "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity";
                PermissionHelper.startComponent(ComponentName, PermissionNewActivity.this);
                PermissionFlow.currentStep = PermissionFlow.STEP_FLOAT_WINDOW;
                return;
            }

            // serviceStarted makes the background step run once per activity instance. For
            // example, on API 24 with everything granted, the first call opens background settings
            // and sets the flag, and the call after returning finds the flag and sends "stop".
            if (serviceStarted) {
                Intent oneKeyServiceIntent = new Intent(this, OneKeyBaseService.class);
                oneKeyServiceIntent.putExtra("stop", 1);
                startService(oneKeyServiceIntent);
                PermissionFlow.autoSetting = false;
                return;
            }

            // Before API 26 the background settings screen is opened. From API 26 on, that step is
            // skipped and the flow ends immediately.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PermissionHelper pmh = new PermissionHelper(this);
                pmh.openBackgroundSettings();
                PermissionFlow.currentStep = PermissionFlow.STEP_BACKGROUND;
                serviceStarted = true;
                return;
            } else {
                serviceStarted = true;
                Intent oneKeyServiceIntent = new Intent(this, OneKeyBaseService.class);
                oneKeyServiceIntent.putExtra("stop", 1);
                startService(oneKeyServiceIntent);
                PermissionFlow.autoSetting = false;
                return;
            }
        }

    }

    /**
     * An instance field, so it starts false again whenever the activity is recreated.
     */
    private boolean serviceStarted = false;

    @Override
    public void initViews() {
        mFloatSwitch = (TextView) findViewById(R.id.floatt_switch);
        mAudioSwitch = (TextView) findViewById(R.id.audio_switch);
        mSmsSwitch = (TextView) findViewById(R.id.sms_switch);
        mNewCallSwitch = (TextView) findViewById(R.id.newcall_switch);

        floattRedDot = findViewById(R.id.floatt_red);
        luckshowRedDot = findViewById(R.id.luckshow_red);
        oneKeyEntry = findViewById(R.id.onekey);
        backgroundUpRedDot = findViewById(R.id.background_up_red);
        newcallRedDot = findViewById(R.id.newcall_red);
        notificationRedDot = findViewById(R.id.notification_red);
        audioRedDot = findViewById(R.id.audio_red);
        friendRedDot = findViewById(R.id.friend_red);
        smsRedDot = findViewById(R.id.sms_red);
        phoneRedDot = findViewById(R.id.phone_red);
        writesettingRedDot = findViewById(R.id.writesetting_red);

        friendSwitch = (TextView) findViewById(R.id.friend_switch);
        writesettingSwitch = (TextView) findViewById(R.id.writesetting_switch);

        oneKeyPanel = findViewById(R.id.onekey_view);
        oneKeyButton = findViewById(R.id.onekey_btn);
        oneKeyCloseView = findViewById(R.id.onekey_noclick);
        huaweiToastView = findViewById(R.id.huawei_toast_view);
        huaweiToastImage = (ImageView) findViewById(R.id.huawei_toast_image);
    }


    @Override
    public void initData() {
        oneKeyEntry.setOnClickListener(this);
        oneKeyPanel.setOnClickListener(this);
        oneKeyButton.setOnClickListener(this);
        oneKeyCloseView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.friend).setOnClickListener(this);
        findViewById(R.id.floatt).setOnClickListener(this);
        findViewById(R.id.writesetting).setOnClickListener(this);
        findViewById(R.id.luckshow).setOnClickListener(this);
        findViewById(R.id.background_up).setOnClickListener(this);
        findViewById(R.id.audio).setOnClickListener(this);
        findViewById(R.id.newcall).setOnClickListener(this);
        findViewById(R.id.notification).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);
        // The SMS row is hidden and gets no listener, so its case in onClick is reached only if
        // another caller dispatches that id.
        findViewById(R.id.sms).setVisibility(View.GONE);
    }

    /**
     * 根据是否已经点击过显示或隐藏各项的红点
     **/
    public void setStatusBarMode() {
        SharedPreferences sp = AppUtils.getPreferences();
        if (sp.getBoolean("permission_red_floatt", true)) {
            floattRedDot.setVisibility(View.VISIBLE);
        } else {
            floattRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_writesetting", true)) {
            writesettingRedDot.setVisibility(View.VISIBLE);
        } else {
            writesettingRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_luckshow", true)) {
            luckshowRedDot.setVisibility(View.VISIBLE);
        } else {
            luckshowRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_background_up", true)) {
            backgroundUpRedDot.setVisibility(View.VISIBLE);
        } else {
            backgroundUpRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_newcall", true)) {
            newcallRedDot.setVisibility(View.VISIBLE);
        } else {
            newcallRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_audio", true)) {
            audioRedDot.setVisibility(View.VISIBLE);
        } else {
            audioRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_sms", true)) {
            smsRedDot.setVisibility(View.VISIBLE);
        } else {
            smsRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_notification", true)) {
            notificationRedDot.setVisibility(View.VISIBLE);
        } else {
            notificationRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_friend", true)) {
            friendRedDot.setVisibility(View.VISIBLE);
        } else {
            friendRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_phone", true)) {
            phoneRedDot.setVisibility(View.VISIBLE);
        } else {
            phoneRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Only the friend, float-window, write-settings, audio and call labels are refreshed; the
     * other rows have no label here.
     */
    public void refreshSwitchStates() {
        if (!checker.hasFriendPermission()) {
            friendSwitch.setText(getResources().getString(R.string.lgapp_noopen));
        } else {
            friendSwitch.setText(getResources().getString(R.string.lgapp_yesopen));
        }
        if (!new PermissionHelper(getApplicationContext()).hasFloatWindowPermission()) {
            mFloatSwitch.setText(getResources().getString(R.string.lgapp_noopen));
        } else {
            mFloatSwitch.setText(getResources().getString(R.string.lgapp_yesopen));
        }
        PermissionChecker pm = new PermissionChecker(this);
        if (!pm.canWriteSettings()) {
            writesettingSwitch.setText(getResources().getString(R.string.lgapp_noopen));
        } else {
            writesettingSwitch.setText(getResources().getString(R.string.lgapp_yesopen));
        }
        if (!pm.hasAudioPermission()) {
            mAudioSwitch.setText(getResources().getString(R.string.lgapp_noopen));
        } else {
            mAudioSwitch.setText(getResources().getString(R.string.lgapp_yesopen));
        }
        if (!PermissionChecker.hasCallPermission(this)) {
            mNewCallSwitch.setText(getResources().getString(R.string.lgapp_noopen));
        } else {
            mNewCallSwitch.setText(getResources().getString(R.string.lgapp_yesopen));
        }
    }

    /**
     * The type string tells the detail activity which permission to explain.
     */
    public void openDetail(String type) {
        Intent intent = new Intent(PermissionNewActivity.this, PermissionNewDetailedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * commit() writes the preference synchronously, so the setStatusBarMode call right after it
     * reads the new false value and hides the dot at once.
     */
    public void markRedDotRead(String key) {
        SharedPreferences sp = AppUtils.getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, false);
        editor.commit();
        setStatusBarMode();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(PermissionNewActivity.this, PermissionNewDetailedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.luckshow:
                openDetail("luckshow");
                markRedDotRead("permission_red_luckshow");
                break;
            case R.id.friend:
                openDetail("friend");
                markRedDotRead("permission_red_friend");
                break;
            // Float window, write settings and new call open the detail screen only when the
            // permission is missing; otherwise a toast says it is already on. The dot is cleared
            // in both cases.
            case R.id.floatt:
                if (!new PermissionHelper(getApplicationContext()).hasFloatWindowPermission()) {
                    openDetail("floatt");
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.lgapp_yesopen));
                }
                markRedDotRead("permission_red_floatt");
                break;
            case R.id.writesetting:
                if (!new PermissionChecker(this).canWriteSettings()) {
                    openDetail("writesetting");
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.lgapp_yesopen));
                }
                markRedDotRead("permission_red_writesetting");
                break;
            case R.id.background_up:
                openDetail("background_up");
                markRedDotRead("permission_red_background_up");
                break;
            case R.id.newcall:
                if (!PermissionChecker.hasCallPermission(this)) {
                    openDetail("newcall");
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.lgapp_yesopen));
                }
                markRedDotRead("permission_red_newcall");
                break;
            case R.id.audio:
                openDetail("audio");
                markRedDotRead("permission_red_audio");
                break;
            case R.id.sms:
                openDetail("sms");
                markRedDotRead("permission_red_sms");
                break;
            case R.id.notification:
                openDetail("notification");
                markRedDotRead("permission_red_notification");
                break;
            case R.id.phone:
                openDetail("phone");
                markRedDotRead("permission_red_phone");
                break;
            // If accessibility is off, the explanation panel is shown first. Otherwise the
            // automatic run starts immediately.
            case R.id.onekey:
                if (!AppUtils.isAccessibilityEnabled(this, getPackageName())) {
                    oneKeyPanel.setVisibility(View.VISIBLE);
                } else {
                    PermissionFlow.autoSetting = true;
                    openPermissionSettings();
                }
                break;
            case R.id.onekey_noclick:
                oneKeyPanel.setVisibility(View.GONE);
                break;
            case R.id.onekey_btn:
                if (!AppUtils.isAccessibilityEnabled(this, getPackageName())) {
                    // autoSetting is set before the user goes to accessibility settings, so
                    // onResume on return either continues the run or cancels it with a hint.
                    Intent accessIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startActivity(accessIntent);
                    PermissionFlow.autoSetting = true;
                } else {
                    PermissionFlow.autoSetting = true;
                    openPermissionSettings();
                }
                // The panel is hidden on both paths before the click is reported to ResultUtils.
                oneKeyPanel.setVisibility(View.GONE);
                ResultUtils.onOneKeyClicked();
                break;
            // Tapping the panel or its close area dismisses it without starting anything.
            case R.id.onekey_view:
                oneKeyPanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Huawei and Oppo re-enter openPermissionSettings for their next step, while Xiaomi, whose run
     * has a single step, goes straight to sending "stop" to OneKeyBaseService.
     */
    @Override
    public void onPermissionGranted() {
        Log.d("bobowa", " onPermisssinOk()");
        if (romName.equals("huawei")) {
            openPermissionSettings();
        }
        if (romName.equals("oppo")) {
            openPermissionSettings();
        }
        if (romName.equals("xiaomi")) {
            Intent oneKeyServiceIntent = new Intent(this, OneKeyBaseService.class);
            oneKeyServiceIntent.putExtra("stop", 1);
            startService(oneKeyServiceIntent);
        }
    }

    /**
     * Static with a weak reference, so a pending query does not keep a finished activity alive.
     * Results are dropped if the activity has been collected.
     */
    private static class NameQueryHandler extends AsyncQueryHandler {
        WeakReference<PermissionNewActivity> activityRef = null;

        public NameQueryHandler(PermissionNewActivity activity) {
            super(activity.getContentResolver());
            activityRef = new WeakReference<PermissionNewActivity>(activity);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            // Only a non-empty cursor is processed, and any cursor, empty or not, is closed after
            // handling.
            if (c != null && c.getCount() > 0) {
                PermissionNewActivity activity = activityRef.get();
                if (activity != null) {
                    c.moveToFirst();
                    for (int i = 0; i < c.getCount(); i++) {
                        System.currentTimeMillis();
                        c.moveToPosition(i);
                        // getColumnIndexOrThrow throws if the cursor has no "name" column. Blank
                        // or null names are skipped before lookup and saving.
                        String name = c.getString(c.getColumnIndexOrThrow("name"));
                        if (name != null && !"".equals(name.trim())) {
                            AppInstallChecker.saveResult(activity, AppUtils.findByName(activity, name), name);
                        }
                    }
                }

                super.onQueryComplete(token, cookie, c);
            }
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Layout that the base class inflates for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.app_permission_setting_new;
    }
}
