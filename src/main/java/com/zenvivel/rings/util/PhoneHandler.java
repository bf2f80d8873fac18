package com.zenvivel.rings.util;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class PhoneHandler {

    private ITelephony telephony = null;
    private Context context;

    public PhoneHandler(Context context) {
        this.context = context;
        telephony = this.quaryITelephony();
    }

    private ITelephony quaryITelephony() {
        ITelephony iTel = null;
        try {
            Method m;
            Class<?> c = null;
            c = Class
                    .forName("android.os.ServiceManager");
            m = c.getMethod("getService", String.class);
            IBinder b = (IBinder) m.invoke(null, "phone");
            iTel = ITelephony.Stub
                    .asInterface(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iTel;
    }

    public void endCall() {
        try {
            // ITelephony has no endCall since Android 9 (API 28); TelecomManager hangs up there.
            if (Build.VERSION.SDK_INT >= 28) {
                ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
                return;
            }
            if (telephony != null) {
                telephony.getClass().getMethod("endCall").invoke(telephony);
                return;
            } else {
                Log.e("bobowa", "endCall().telephony is null!");
                telephony = quaryITelephony();
                // 重新获取失败时改用反射方式，避免无限递归
                if (telephony != null) {
                    this.endCall();
                } else {
                    this.endcall2();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.endcall2();
        }
    }

    public void endcall2() {
        Class<TelephonyManager> c = TelephonyManager.class;
        Method getITelephonyMethod = null;

        try {
            // 由于_telephonyManager的getITelephony()是private方法，所以需要反射
            getITelephonyMethod = c.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);// 允许调用私有方法
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            ITelephony iTelephony = null;
            iTelephony = (ITelephony) getITelephonyMethod
                    .invoke(mTelephonyManager);
            // 挂断电话
            iTelephony.getClass().getMethod("endCall").invoke(iTelephony);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
