/*
 * Acts as the device's in-call handler: the telecom framework reports calls here, and the service
 * drives the app's own calling screen. The first call added gets the state callback and fixes the
 * call direction. It then shows a full-screen SIM picker overlay when the framework is waiting for
 * an account, or opens CallingActivity and posts a call notification; on API 23 this goes through
 * a delayed handler message instead. While a call is tracked, any later call only passes its
 * ringing number to the static numberListener. The CallingManager singleton holds the call list
 * shared with other classes. Audio route and mute requests arrive as string extras through
 * onStartCommand.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.velrario.app.linggan.service.rp.RedPacketChecker;
import com.velrario.app.linggan.service.rp.RedPacketMonitor;
import com.zenvivel.rings.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallService extends InCallService {
    /**
     * Call-capable SIM accounts as last loaded by loadPhoneAccounts; positions 0 and 1 are the two
     * cards offered by the picker overlay.
     */
    private List<PhoneAccountHandle> phoneAccountHandles = new ArrayList<>();
    private NotificationManager notificationManager;


    /**
     * Registered only on the first call of a session and unregistered when that call is removed,
     * so later concurrent calls never get it.
     */
    private Call.Callback callCallback = new CallStateCallback(this);
    Handler.Callback handlerCallback = new HandlerCallback(this);
    /**
     * On API 23 a delayed what=0 message is posted here in place of opening the calling screen
     * directly; onDestroy drops any still pending.
     */
    Handler handler = new Handler(handlerCallback);
    View overlayView = null;
    private CallDirection callDirection;
    /**
     * Set only for outgoing calls (connecting or dialing); it is one of the gates in
     * shouldShowRedPacket.
     */
    boolean isAppearLgView = false;
    boolean isCallConnected = false;
    /**
     * Shared by the SIM picker overlay and initRedPacketMonitor; onCallRemoved needs it non-null
     * to detach the overlay.
     */
    WindowManager windowManager;
    private RedPacketMonitor redPacketMonitor;
    /**
     * Kept so onCallRemoved can detach the picker if the first call ends while it is still shown.
     */
    View cardSelectView;

    /**
     * Static, so one listener is shared by every instance of the service until it is replaced or
     * set to null.
     */
    public static NumberListener numberListener;
    public static CancelListener cancelListener;


    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        // Flags that a call happened and records it before any list handling, so this runs for
        // every call, including extra ones.
        if(!AppInitializer.hasInCall(this)){
            Log.d("calltrace", "电话状态------setHaveInCall");
            AppInitializer.setHaveInCall(this);
        }
        AppInitializer.recordCall(this);
        Log.d("calltrace", "电话状态------onCallAdded" + call.getState());
        Log.d("calltrace", "call==" + call.hashCode());
        Log.d("calltrace", "CallingManager.calllist==" + CallingManager.getInstance(this).callList.size());
        // Only the call that starts an empty list gets the callback, so its states drive the UI.
        if (CallingManager.getInstance(this).callList.size() == 0) {
            call.registerCallback(callCallback);
        }
        CallingManager.getInstance(this).addCall(call);
        // A second concurrent call does not open a new screen; if it is ringing its number is just
        // handed to numberListener.
        if (CallingManager.getInstance(this).callList.size() > 1) {
            Log.d("calltrace", "反悔了");
            if (call.getState() == Call.STATE_RINGING) {
                notifyNumber(call.getDetails().getHandle().getSchemeSpecificPart());
            }
            return;
        }
        // Accounts are loaded before the picker or the calling screen needs them for labels and
        // account indexes.
        loadPhoneAccounts();

        if (call.getState() == Call.STATE_SELECT_PHONE_ACCOUNT) {
            showSelectCardView(call);
            return;
        }
        // A call in any other state leaves callDirection as it was, and openCallActivity does
        // nothing while it is still null.
        if (call.getState() == Call.STATE_RINGING) {
            this.callDirection = CallDirection.CALL_IN;
        } else if (call.getState() == Call.STATE_CONNECTING) {
            this.callDirection = CallDirection.CALL_OUT;
            this.isAppearLgView = true;
        } else if (call.getState() == Call.STATE_DIALING) {
            this.callDirection = CallDirection.CALL_OUT;
            this.isAppearLgView = true;
        }

        // On API 23 the screen is opened only after a one second delay via the handler; newer
        // versions open it at once with the first tracked call.
        if (Build.VERSION.SDK_INT == 23) {
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            openCallActivity(CallingManager.getInstance(this).callList.get(0));
        }


    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
        Log.d("calltrace", "audioState" + audioState.getRoute());
        // Only earpiece and Bluetooth routes are passed on; speaker and wired headset changes are
        // just logged.
        if (audioState.getRoute() == CallAudioState.ROUTE_EARPIECE){
            AppInitializer.onEarpieceRoute();
        }
        if (audioState.getRoute() == CallAudioState.ROUTE_BLUETOOTH){
            AppInitializer.onBluetoothRoute();
        }

    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        Log.d("calltrace", "电话状态------onCallRemoved" + CallingManager.getInstance(this).callList.size());
        Log.d("calltrace", "电话状态------onCallRemoved" + call.hashCode());
        // Only the position of the removed call matters: a later call is dropped alone, while the
        // first call ends the whole session.
        for (int i = 0; i < CallingManager.getInstance(this).callList.size(); i++) {
            if (CallingManager.getInstance(this).callList.get(i) == call) {
                Log.d("calltrace", "相同  " + i);

                if (i != 0) {
                    Log.d("calltrace", "i》0  清理一个");
                    CallingManager.getInstance(this).callList.remove(i);
                    return;
                } else {
                    Log.d("calltrace", "i=0  清理所有");
                    // Removing the first call detaches the shared callback, clears the manager and
                    // removes a picker overlay that may still be on screen.
                    call.unregisterCallback(callCallback);
                    CallingManager.getInstance(this).clear();
                    if (cardSelectView != null && windowManager != null) {
                        try {
                            windowManager.removeView(cardSelectView);
                            cardSelectView = null;
                            Log.d("calltrace", "移除了浮层");
                        } catch (Exception e) {
                            Log.d("calltrace", "移除了浮层 e=" + e);
                        }
                    }
                }


            } else {
                Log.d("calltrace", "不相同  " + i);
            }
        }

    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        super.onCanAddCallChanged(canAddCall);
        Log.d("calltrace", "PhoneCallService------onCanAddCallChanged==" + canAddCall);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("calltrace", "PhoneCallService------onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Decides whether a red packet may appear for this call from stored settings, files and a
     * random roll.
     */
    private boolean shouldShowRedPacket() {
        SharedPreferences preferences = getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
        // Acts as a percentage: the roll below passes when it is at most this value, so 30 gives a
        // 30% chance and the default 0 never passes.
        int oldnumber = preferences.getInt("RedpacketNmber", 0);
        boolean mSwitch;
        mSwitch = preferences.getBoolean("redpacketSwtich", true);//红包总开关
        int MaxNumber = preferences.getInt("MaxRedpacketNmber", 0);
        int a;
        // Random whole number from 1 to 100 inclusive.
        a = (int) (Math.random() * 100 + 1);//获取随机数

        int showChannel = 0;
        try {
            // A missing or non-numeric channel file leaves showChannel at 0, which fails the gate
            // below.
            showChannel = Integer.parseInt(FileStore.read(this, "redchannel.txt"));
        } catch (Exception e) {
            Log.d("calltrace", "Exception" + e);
        }//解析该参数出错

        String date = FileStore.read(this, "reddate.txt");//今日存储的开奖日期
        String nowNumber = FileStore.read(this, "rednow.txt");//现在已开奖总数

        long nowtime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date time = new Date(nowtime);
        String nowDate = sdf.format(time);
        Log.d("calltrace", "a=" + a);
        Log.d("calltrace", "oldnumber=" + oldnumber);
        Log.d("calltrace", "mSwitch=" + mSwitch);
        Log.d("calltrace", "isAppearLGview=" + isAppearLgView);
        Log.d("calltrace", "isCallConnect=" + isCallConnected);
        Log.d("calltrace", "showchannel=" + showChannel);
        // Every gate must pass: the roll, the master switch, an outgoing call, a connected call,
        // channel 1 and the checker.
        if (a <= oldnumber && mSwitch && isAppearLgView && isCallConnected && showChannel == 1 && new RedPacketChecker().isAvailable(this)) {
            // without a stored count the date check is made against "0", which never matches
            if (nowNumber == null) {
                date = "0";
            } else if (date == null) {
                date = "";
            }
            // When the stored date holds today, the count so far must be below the daily maximum:
            // with rednow 4 and MaxRedpacketNmber 5 this returns true, and with 5 it returns
            // false.
            if (date.indexOf(nowDate) != -1) {

                if (Integer.parseInt(nowNumber) < MaxNumber) {
                    Log.d("calltrace", "1111");
                    return true;
                } else {
                    Log.d("calltrace", "2222");
                    return false;
                }

            } else {
                Log.d("calltrace", "3333");
                return true;
            }


        } else {
            Log.d("calltrace", "4444");
            return false;
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Other components send string commands here; exact text such as "route speaker" or "mute
        // true" is required, and anything else is ignored.
        if (intent != null) {
            String route = intent.getStringExtra("route");
            if (route != null) {
                if (route.equals("route speaker")) {
                    Log.d("calltrace", "PhoneCallService speaker");
                    setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                }
                if (route.equals("route receiver")) {
                    Log.d("calltrace", "PhoneCallService receiver");
                    setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
                }
                if (route.equals("route bluetooth")) {
                    setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
                }
            }
            String mute = intent.getStringExtra("mute");
            if (mute != null) {
                if (mute.equals("mute true")) {
                    setMuted(true);
                }
                if (mute.equals("mute false")) {
                    setMuted(false);
                }
            }

        }


        // The service is not restarted with a null intent if killed, so a lost route or mute
        // command is simply dropped.
        return START_NOT_STICKY;
    }

    /**
     * Opens the calling screen for the call and then posts the notification; nothing happens until
     * callDirection has been set.
     */
    public void openCallActivity(Call call) {

        Log.d("calltrace", "goOneCardActivity-----" + call.getState());
        if (this.callDirection != null) {
            Call.Details details = call.getDetails();
            String number = details.getHandle().getSchemeSpecificPart();
            // With two or more SIMs the screen also gets a card index: an incoming call's account
            // is looked up, while an outgoing one passes -1.
            if (hasMultipleAccounts()) {
                int accountIndex = -1;
                if (callDirection == CallDirection.CALL_IN) {
                    accountIndex = findAccountIndex(details.getAccountHandle().getId());
                }
                CallingActivity.startCallActivityWithCard(this, number, callDirection, accountIndex);
            } else {
                CallingActivity.startCallActivity(this, number, callDirection);
            }
            showCallNotification(number);
        }
    }

    public boolean hasMultipleAccounts() {

        // True only with at least two call-capable accounts loaded.
        if (phoneAccountHandles != null && phoneAccountHandles.size() >= 2) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * Creates and starts a red packet monitor and sets up the window manager it may need for
     * overlays.
     */
    public void initRedPacketMonitor() {
        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        redPacketMonitor = new RedPacketMonitor(this);
        redPacketMonitor.start();
    }


    public void notifyCancelListener() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void notifyNumber(String callnumber) {
        if (numberListener != null) {
            numberListener.onNumber(callnumber);
        }
    }

    @SuppressLint("MissingPermission")
    public void loadPhoneAccounts() {
        TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
        if (telecomManager != null) {
            // A missing TelecomManager keeps the previous list, which starts out empty rather than
            // null.
            phoneAccountHandles = telecomManager.getCallCapablePhoneAccounts();
        }
        Log.d("calltrace", "loadPhoneAccountHandleList==" + phoneAccountHandles.size());
    }

    /**
     * Every path returns null; only indexes 0 and 1 are accepted, and any index past the loaded
     * accounts does nothing.
     */
    public PhoneAccountHandle selectAccount(int index, Call call) {
        if (index > 1) {
            return null;
        }
        if (phoneAccountHandles == null) {
            return null;
        }

        if (index < phoneAccountHandles.size()) {
            // The true flag asks telecom to also make this account the default for later calls.
            call.phoneAccountSelected(phoneAccountHandles.get(index), true);
            // Picking a card is only reached from the picker shown for outgoing calls, so the
            // direction is fixed as outgoing before the screen opens.
            this.callDirection = CallDirection.CALL_OUT;
            if (Build.VERSION.SDK_INT == 23) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                openCallActivity((Call) CallingManager.getInstance(this).getCalls().get(0));
            }
        }
        return null;
    }


    public void showSelectCardView(final Call call) {
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(this.WINDOW_SERVICE);
        LayoutParams params = new LayoutParams();
        // The overlay covers the whole screen above the lock screen, and cheek presses against it
        // are ignored.
        params.flags = LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        // 类型
        params.type = LayoutParams.TYPE_SYSTEM_ALERT;
        // 设置浮窗的宽度
        params.width = LayoutParams.MATCH_PARENT;
        // 设置浮窗的高度
        params.height = LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.RGBA_8888;

        LayoutInflater inflater = LayoutInflater.from(this);
        // Every click handler gets this service, and the two card handlers also get the call so a
        // selection can be passed to selectAccount.
        cardSelectView = inflater.inflate(R.layout.lgaar_call_select_card_view, null);
        cardSelectView.findViewById(R.id.select_card_view).setOnClickListener(new SelectCardViewClickListener(this));
        cardSelectView.findViewById(R.id.select_card1).setOnClickListener(new SelectCard1ClickListener(this, call));
        cardSelectView.findViewById(R.id.select_card2).setOnClickListener(new SelectCard2ClickListener(this, call));
        cardSelectView.findViewById(R.id.select_card_cancel).setOnClickListener(new CancelSelectCardClickListener(this));

        // Card labels are filled in only when two accounts exist; otherwise the layout's own texts
        // stay.
        if(phoneAccountHandles.size()>1){
            TextView text1 = (TextView) cardSelectView.findViewById(R.id.select_card_text1);
            TextView text2 = (TextView) cardSelectView.findViewById(R.id.select_card_text2);
            String number1 = PhoneInfoUtils.getAccountLabel(this, phoneAccountHandles.get(0).getId());
            String number2 = PhoneInfoUtils.getAccountLabel(this, phoneAccountHandles.get(1).getId());
            text1.setText(getResources().getString(R.string.lgaar_select_card1)+number1);
            text2.setText(getResources().getString(R.string.lgaar_select_card2)+number2);
        }
        // 添加浮层
        try {
            Log.d("calltrace", "出现双卡浮层-----" + CallingManager.getInstance(this).getCalls().size());
            // If the call was already removed, the overlay is not attached. A failing addView is
            // logged and the call is disconnected, since no picker can be shown then.
            if (CallingManager.getInstance(this).getCalls().size() > 0) {
                windowManager.addView(cardSelectView, params);
            }
        } catch (Exception e) {
            Log.d("calltrace", "出现双卡浮层 e=" + e);
            call.disconnect();
        }

    }


    /**
     * Uses id 100, the same id showCallNotification posts under.
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(100);
        }
    }

    /**
     * Linear search by account id that skips null handles; returns -1 for a null list or no match,
     * matching the -1 openCallActivity uses for outgoing calls.
     */
    public int findAccountIndex(String accountId) {
        if (phoneAccountHandles == null) {
            return -1;
        }
        for (int i = 0; i < phoneAccountHandles.size(); i++) {
            PhoneAccountHandle phoneAccountHandle = phoneAccountHandles.get(i);
            if (phoneAccountHandle != null) {
                if (phoneAccountHandle.getId().equals(accountId)) {
                    Log.d("calltrace", "i=" + i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Posts the call notification under id 100, so each call replaces the previous one instead of
     * stacking.
     */
    public void showCallNotification(final String number) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The contact name is shown when found; an empty name falls back to the raw number.
        String numbername = PhoneInfoUtils.getContactName(PhoneCallService.this, number);
        String CHANNEL_ID = "calling01";
        // From Android O a channel is needed; creating the same id again leaves the existing
        // channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_NAME = "calling";
            int importance = notificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.lgaar_icon)
                .setContentTitle(getResources().getString(R.string.lgaar_call_notification_title))
                .setContentText(!"".equals(numbername) ? numbername : number);
        Intent intent = new Intent(this, CallingActivity.class);
        // FLAG_UPDATE_CURRENT reuses the pending intent for request code 100 and updates its
        // extras, and tapping returns to CallingActivity.
        PendingIntent pi = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        notificationManager.notify(100, builder.build());
    }

    /**
     * Replaces the shared listener for all instances; passing null stops number forwarding.
     */
    public static void setNumberListener(NumberListener nListener) {
        numberListener = nListener;
    }

    public static void setCancelListener(CancelListener cListener) {
        cancelListener = cListener;
    }

    interface NumberListener {
        void onNumber(String number);
    }

    interface CancelListener {
        void onCancel();
    }


    public enum CallDirection {
        CALL_IN,
        CALL_OUT,
    }


}
