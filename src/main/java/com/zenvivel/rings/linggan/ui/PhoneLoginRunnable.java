package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.login.LoginResult;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

/** Logs in with the phone number and the texted code, then loads the user the server keeps for it. */
class PhoneLoginRunnable implements Runnable {
    private final LoginActivity activity;
    private final String phone;
    private final String code;

    PhoneLoginRunnable(LoginActivity activity) {
        this.activity = activity;
        phone = activity.phoneEdit.getText().toString();
        code = activity.smsCodeEdit.getText().toString();
    }

    @Override
    public void run() {
        String imei = "";
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            // the phone identity is only reported; the login goes on without it
        }
        LoginResult result = HttpReceiver.getInstance().realLogin(phone, code, imei, imsi, "",
                LingGanData.chanels, LingGanData.versionName);
        JSONObject user = null;
        if (result.getResult() == 1) {
            JSONUtil body = new JSONUtil();
            body.putString("a", String.valueOf(result.getData().getUserId()));
            user = UserServer.call("UserInfo", body);
        }
        if (UserServer.ok(user)) {
            UserServer.signIn(user.optJSONObject("d"));
            activity.pendingText = "登录成功";
            activity.handler.sendEmptyMessage(LoginHandlerCallback.MSG_LOGGED_IN);
        } else {
            activity.pendingText = activity.getString(R.string.lgapp_code_error);
            activity.handler.sendEmptyMessage(LoginHandlerCallback.MSG_FAILED);
        }
    }
}
