/*
 * Runs a foreground service that follows the phone's call state and puts a call video in front of
 * the incoming-call screen. On ringing it shows the video in one of two ways: as a system overlay
 * window, or on Meizu devices through MeizuAnswerActivity. When the call is answered it posts
 * CLOSE_ACTIVITY, and both this service and that activity react. When the line goes idle it
 * removes the video, stores a timing record, may upload it, and stops itself. onDestroy then
 * starts the service again unless a call is active. The CallController singleton, lastCallState
 * and the two shown/connected flags are shared across these steps, and the flags feed
 * shouldShowRedPacket.
 */
package com.zenvivel.rings.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.velrario.app.linggan.calling.AppInitializer;
import com.velrario.app.linggan.calling.AudioUtil;
import com.velrario.app.linggan.calling.CallController;
import com.velrario.app.linggan.calling.CallInfo;
import com.velrario.app.linggan.calling.CallInfoLoader;
import com.velrario.app.linggan.calling.CallStateChecker;
import com.velrario.app.linggan.calling.ContextHolder;
import com.velrario.app.linggan.calling.DeviceIdProvider;
import com.velrario.app.linggan.calling.FileStore;
import com.velrario.app.linggan.calling.PhoneBroadcastReceiver;
import com.velrario.app.linggan.calling.PlayTimerEntity;
import com.velrario.app.linggan.service.MeizuAnswerActivity;
import com.velrario.app.linggan.service.rp.RedPacketChecker;
import com.velrario.app.linggan.service.rp.RedPacketMonitor;
import com.zenvivel.rings.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频服务
 *
 */
public class PhoneService extends Service {

    /**
     * Set by both showCallScreen and initRedPacketWindow; getWindowManager returns whichever
     * assigned it last.
     */
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * The overlay currently attached by showCallScreen; closeVideo removes it and sets it back to
     * null.
     */
    public View winView;

    private RedPacketMonitor redPacketWindow;


    /**
     * Set when a call screen is shown and cleared on hang-up; shouldShowRedPacket requires both of
     * these flags to be true.
     */
    private boolean isLgViewShown = false;
    private boolean isCallConnected = false;

    View floatView = null;

    /**
     * Turns the raw call-state callbacks into start, answer and end steps by comparing each new
     * state with lastCallState.
     */
    class CallStateListener extends PhoneStateListener {


        /**
         * Gets one PlayTimerEntity for each finished call; the uploader thread is given this
         * listener.
         */
        CopyOnWriteArrayList<PlayTimerEntity> records = new CopyOnWriteArrayList<PlayTimerEntity>();
        private long ringTime;  //振铃时间
        private long connectTime;  //接通时间

        /**
         * Only starts the background RecordUploader when RedPacketChecker allows receiving.
         */
        private void uploadCallRecord() {
            Map<String, String> map = new HashMap<>();
            String producted = "视频id";
            map.put(producted, "" + CallController.getInstance().getVideoId());
            //如果能领取红包则上传数据
            if (new RedPacketChecker().canReceive(PhoneService.this)) {
                new Thread(new RecordUploader(this)).start();
            }
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.i(TAG, "onCallStateChanged");
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: //有电话响的时候（未接听）
                    Log.d(TAG, "来电=====");
                    // Only a ring that follows IDLE starts a new screen. A repeated RINGING, or a
                    // second call ringing during an active one (OFFHOOK to RINGING), is ignored.
                    if (lastCallState != TelephonyManager.CALL_STATE_OFFHOOK &&
                            lastCallState != TelephonyManager.CALL_STATE_RINGING) {
                        Log.d(TAG, "来电incall=====" + AppInitializer.isInCall(PhoneService.this));
                        if (!AppInitializer.isInCall(PhoneService.this)) {
                            AppInitializer.onRinging(PhoneService.this);
                            showCallScreen(incomingNumber);
                        }
                        // The ring time is recorded even when isInCall prevents the screen from
                        // being shown.
                        ringTime = System.currentTimeMillis();
                        Log.d(TAG, "来电");
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE: //电话挂断了
                    // lastCallState starts at 0, which equals CALL_STATE_IDLE. The IDLE callback
                    // that arrives right after listen() is registered is therefore skipped and
                    // does not end a call.
                    if (lastCallState != TelephonyManager.CALL_STATE_IDLE) {
                        Log.d(TAG, "挂断");

                        // Order matters: the video is removed first, then saveCallRecord reads
                        // connectTime, and only after that are the flags reset and the service
                        // stopped.
                        endCall();
                        saveCallRecord();
                        isLgViewShown = false;
                        isCallConnected = false;
                        stopForegroundNotification(PhoneService.this);
                        stopSelf();
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK: //来电接通或者去电
                    // IDLE to OFFHOOK is an outgoing call and only gets logged; RINGING to OFFHOOK
                    // means the incoming call was answered.
                    if (lastCallState == TelephonyManager.CALL_STATE_IDLE) {
                        Log.d(TAG, "去电");
                    } else if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                        Log.d(TAG, "接通");
                        connectTime = System.currentTimeMillis();
                        //视频接通后移除视频
                        onCallConnected();
                        isCallConnected = true;
                    }
                    break;
            }
            // Updated only after the switch, so every case above compares against the previous
            // state.
            lastCallState = state;
        }

        /**
         * connectTime is still 0 for a call that was rejected or missed. For example, a ring at t
         * followed by hang-up at t+5000 records the hang-up time as the connect time.
         */
        private void saveCallRecord() {
            if (connectTime == 0) {
                connectTime = System.currentTimeMillis();
            }
            PlayTimerEntity playTimerEntity = new PlayTimerEntity();
            playTimerEntity.setId(AppInitializer.number);
            playTimerEntity.setTime(connectTime);
            playTimerEntity.setRingTime(ringTime);
            playTimerEntity.setTag(AppInitializer.callTag);
            playTimerEntity.setDuration(AppInitializer.duration);
            playTimerEntity.setVideoId(CallController.getInstance().getVideoId());
            //保存记录通话时间和视频时长
            records.add(playTimerEntity);
            Log.d("bobowa", "playTimerEntity=" + playTimerEntity);

            //上传记录
            uploadCallRecord();

            // Both timestamps are reset so the next call starts from zero and gets the same
            // fallback.
            ringTime = 0;
            connectTime = 0;
        }

    }

    private String deviceId = "";

    /**
     * 0 means not loaded yet; getCallType fills it in from CallInfoLoader.
     */
    private int callType;

    private void startCallWorker() {
        CallWorker callWorker = new CallWorker(this);
        new Thread(callWorker).start();
    }


    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;

    private PhoneBroadcastReceiver phoneReceiver;

    /**
     * The previous call state, kept as the service's field so it is not lost between callbacks on
     * the listener.
     */
    private int lastCallState;

    private static String TAG = "PhoneService";
    public static final boolean DEBUG = false;

    /**
     * 获取是否需要返回红包
     *
     * @return
     */
    private boolean shouldShowRedPacket() {
        //判断配置选项
        SharedPreferences setting = getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
        int grNmber = setting.getInt("RedpacketNmber", 0);

        boolean mSwitch = setting.getBoolean("redpacketSwtich", true);
        int maxNumber = setting.getInt("MaxRedpacketNmber", 0);

        int a = (int) (Math.random() * 100 + 1);

        //showchannel渠道号
        int showchannel = 0;
        try {
            String showchannel1 = FileStore.read(PhoneService.this, "redchannel.txt");
            showchannel = Integer.parseInt(showchannel1);
        } catch (Exception e) {
            Log.d("bobowa", "Exception" + e);
        }


        String getreddate = FileStore.read(PhoneService.this, "reddate.txt");
        //领取红包日期
        String getRedpacketTime = FileStore.read(PhoneService.this, "rednow.txt");

        long mFormTime = System.currentTimeMillis();
        String mFormer = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mFormTime));

        Log.d("bobowa", "a=" + a);
        Log.d("bobowa", "oldnumber=" + grNmber);
        Log.d("bobowa", "mSwitch=" + mSwitch);
        Log.d("bobowa", "isAppearLGview=" + isLgViewShown);
        Log.d("bobowa", "isCallConnect=" + isCallConnected);
        Log.d("bobowa", "showchannel=" + showchannel);
        if (a <= grNmber && mSwitch && isLgViewShown && isCallConnected && showchannel == 1 &&
                new RedPacketChecker().canReceive(this)) {

            // If rednow.txt is missing, "0" is searched, which never contains a date, so the
            // result is true. If only reddate.txt is missing, the empty string is searched, which
            // also gives true.
            String searchDate = getRedpacketTime == null ? "0" : getreddate == null ? "" : getreddate;
            int weizhi = searchDate.indexOf(mFormer);

            // When today's date is already present in reddate.txt, the count in rednow.txt is
            // limited by MaxRedpacketNmber. With a limit of 3, a count of 2 gives true and a count
            // of 3 gives false.
            if (weizhi != -1) {
                int a2 = Integer.parseInt(getRedpacketTime);
                if (a2 < maxNumber) {

                    Log.d("bobowa", "1111");
                    return true;

                } else {
                    Log.d("bobowa", "2222");
                    return false;
                }
            } else {
                Log.d("bobowa", "3333");
                return true;
            }

        }
        Log.d("bobowa", "4444");
        return false;
    }

    /**
     * 魅族设备特殊处理
     *
     * @return
     */
    protected boolean isMeizuDevice() {
        // Call type 7 always takes the overlay branch, where it gets a partial-height window.
        if (getCallType() == 7) {
            return false;
        }
        return
                Build.BRAND.toLowerCase().contains("meizu") // check if is meizu device
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ;
    }

    /**
     * Handles the event that onCallConnected posts: it sets the ringer back to normal and removes
     * the overlay. Any exception from removeView is swallowed, and winView is set to null so a
     * later event skips the removal.
     */
    @Subscribe
    public void closeVideo(String action) {
        if (action.equals("CLOSE_ACTIVITY")){
            AudioManager audioManager = (AudioManager) this
                    .getApplicationContext()
                    .getSystemService(AUDIO_SERVICE);
            AudioUtil.setRingerMode(audioManager, AudioManager.RINGER_MODE_NORMAL);
            //移除窗口
            if (winView != null) {
                WindowManager wm = (WindowManager) this
                        .getSystemService(WINDOW_SERVICE);

                try {
                    wm.removeView(winView);
                } catch (Exception e) {
                }

                winView = null;
            }
        }
    }

    /**
     * On the Meizu path the activity closes itself through its HANGUP receiver; otherwise
     * CallController dismisses the video.
     */
    public void endCall() {
        if (isMeizuDevice()){
            CallController.getInstance().setShowing(false);
            Intent hangupBroadcast = new Intent("com.velrario.app.linggan.HANGUP");
            sendBroadcast(hangupBroadcast);
        } else {
            CallController.getInstance().dismiss(this);
        }
    }

    /**
     * Clears the showing flag so a later ring can show a screen again.
     */
    public void onCallConnected(){
        CallController.getInstance().setShowing(false);
        EventBus.getDefault().post("CLOSE_ACTIVITY");
    }

    public void initRedPacketWindow(){
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        redPacketWindow = new RedPacketMonitor(this);
        redPacketWindow.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("bobowa", "onCreatedpppppppp");
        deviceId = DeviceIdProvider.getDeviceId();
        CallController.getInstance().attach(this);
        // Goes to the foreground right at creation, because onDestroy may restart the service with
        // startForegroundService on Android O and later.
        startForegroundNotification(this,5001);


        // Screen-on, screen-off and unlock broadcasts go to PhoneBroadcastReceiver for as long as
        // the service is alive.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);

        //注册唤醒、解锁广播接收器
        phoneReceiver = new PhoneBroadcastReceiver();
        registerReceiver(phoneReceiver, screenFilter);
        EventBus.getDefault().register(this);

        try {
            telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            callStateListener = new CallStateListener();
            // If this fails, the service runs without any call-state callbacks.
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the platform status-bar height; if the lookup finds nothing, the default of 10 px
        // declared below is kept.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    private int statusBarHeight = 10;

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        // Stops the call-state callbacks before the shared video view is dealt with.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

        View videoView = CallController.getInstance().getVideoView();

        if (videoView != null) {
            if (videoView instanceof VideoView) {
                ((VideoView) videoView).stopPlayback();
            }
        }

        //销毁广播接收器
        unregisterReceiver(phoneReceiver);
        EventBus.getDefault().unregister(this);
        stopForeground(true);

        // Unless a call is in progress, the service starts itself again after every destroy,
        // including the stopSelf that follows a hang-up.
        if (!AppInitializer.isInCall(this)) {
            Intent recStart = new Intent();
            recStart.setClass(PhoneService.this, PhoneService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(recStart);
            } else {
                startService(recStart);
            }
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts the same notification again on each start. START_STICKY asks the system to recreate
     * the service if it is killed.
     */
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification(this, 5001);
        Log.d("bobowa", "onStartCommandpppppppp");
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    /** The audio of the themed call views: they play the video on the music stream. */
    public AudioManager getAudioManager() {
        return (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    /** The music-stream volume the call video plays at: the ring volume, on the music stream's scale. */
    public int getLingganVal() {
        AudioManager audioManager = getAudioManager();
        // Example: ring volume 5 of a maximum of 7, with a music maximum of 15, gives 5*15/7 = 10
        // in integer division. Math.max prevents a division by zero.
        return audioManager.getStreamVolume(AudioManager.STREAM_RING)
                * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                / Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
    }

    /**
     * On O and later it creates the channel "PhoneService_id" before building the notification;
     * creating a channel that already exists has no effect.
     */
    public void startForegroundNotification(Service service, int id){
        Log.d("bobowa", "startForeground");
        // 创建NotificationChannel
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "PhoneService";
        String channelName = "PhoneService";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId + "_id", channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }


        Notification notification = new NotificationCompat.Builder(this, channelId + "_id").build();

        service.startForeground(id, notification);
    }

    public void stopForegroundNotification(Service service){
        Log.d("bobowa", "endForeground");
        service.stopForeground(true);
    }

    /**
     * 获取当前类型
     *
     * @return
     */
    public int getCallType() {
        if (callType == 0) {
            CallInfoLoader loader = new CallInfoLoader(new ContextHolder(this));
            CallInfo mInfo = loader.load();
            loader.close();
            callType = mInfo.getCallType();
        }

        return callType;
    }

    /**
     * 显示来电屏幕
     *
     * @param phoneNumber 手机号码
     */

    public void showCallScreen(String phoneNumber) {
        Log.d("CallUtil", "meizu: jump activity");

        // Prevents a second screen while one is already showing or the line is busy.
        if (CallController.getInstance().isShowing() || CallStateChecker.isBusy(this)) {
            return;
        }

        // Marked as showing before either branch runs, so a callback that arrives during the sleep
        // below is turned away.
        CallController.getInstance().setShowing(true);

        if (isMeizuDevice()){
            Log.d("CallUtil", "meizu: jump activity");
            Log.d("CallUtil", "number:" + phoneNumber);
            try {
                // Pauses the calling thread for one second before the activity is launched.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            isLgViewShown = true;
            Intent it = new Intent(this, MeizuAnswerActivity.class);
            it.putExtra("number", phoneNumber);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.addCategory("android.intent.category.HOME");
            startActivity(it);
        } else {
            // If no video is prepared for this number, nothing is shown.
            if (CallController.getInstance().prepareVideo(this, phoneNumber)) {
                Log.d("CallUtil", "create alert window");
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                layoutParams = new WindowManager.LayoutParams();
                // The overlay window type is chosen by API level; Android O and later only accept
                // TYPE_APPLICATION_OVERLAY for app overlays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }

                // The display size is used only by the type-7 height below.
                Point size = new Point();
                windowManager.getDefaultDisplay().getSize(size);

                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

                int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

                // Type 7 uses a partial-height window that does not take focus. For a 1920 px
                // screen with a 60 px status bar, no stored value gives (1860*0.666) = 1238. A
                // stored value of 400 gives 1920-60-400 = 1460.
                if (CallController.getInstance().getCallType() == 7) {

                    SharedPreferences setting = getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
                    int height = setting.getInt("calltype7height", -1);

                    if (height < 0) {
                        layoutParams.height = (int) ((size.y - statusBarHeight) * 0.666);
                    } else {
                        layoutParams.height = size.y - statusBarHeight - height;
                    }

                    flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                }

                layoutParams.flags = flags;

                winView = CallController.getInstance().createView(PhoneService.this);
                // Focus is requested before the null check, so createView must already have set up
                // the video view.
                CallController.getInstance().getVideoView().requestFocus();

                if (winView == null) {
                    Log.d("CallUtil", "winView: null");
                    return;
                }

                isLgViewShown = true;

                // addView fails if overlay permission is missing; a toast is shown instead, and
                // isLgViewShown stays true.
                try {
                    windowManager.addView(winView, layoutParams);
                } catch (Exception e) {
                    Toast.makeText(PhoneService.this,
                            getResources().getString(R.string.lgaar_open_suspension_window),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
