package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.JSONUtil;
import com.zenvivel.rings.util.MD5;

import org.json.JSONObject;

/**
 * Saves the edited profile (nickname, sex, birthday, contact and, once uploaded, the head picture
 * under the name uploadHead gave it) and keeps what the server saved as the signed-in user.
 */
class SaveUserInfoRunnable implements Runnable {
    private final UserEditingActivity activity;
    private final JSONUtil body = new JSONUtil();

    SaveUserInfoRunnable(UserEditingActivity activity) {
        this.activity = activity;
        body.putString("a", LingGanData.userId);
        body.putString("b", activity.nameEdit.getText().toString());
        body.putString("c", activity.isBoy ? "1" : "0");
        body.putString("d", activity.birthdayText.getText().toString());
        body.putString("e", activity.contactEdit.getText().toString());
        if (activity.uploadTask != null) {
            TelephonyManager tm = (TelephonyManager) activity.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            body.putString("f", MD5.md5(tm.getDeviceId() + activity.headFile.getName()) + ".jpg");
        }
    }

    @Override
    public void run() {
        JSONObject reply = UserServer.call("UserSave", body);
        if (UserServer.ok(reply)) {
            UserServer.signIn(reply.optJSONObject("d"));
            activity.handler.sendEmptyMessage(UserEditingHandlerCallback.MSG_SAVED);
        } else if (reply == null) {
            activity.handler.sendEmptyMessage(UserEditingHandlerCallback.MSG_UNREACHED);
        } else {
            activity.handler.obtainMessage(UserEditingHandlerCallback.MSG_REFUSED,
                    UserServer.reason(reply, "保存失败")).sendToTarget();
        }
    }
}
