package com.zenvivel.rings.linggan.ui;

import android.content.Context;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.util.HttpHelper;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account and profile calls of the linggan screens: each posts a JSON body to the linggan server
 * and gets {"r": 1 done / 0 refused, "e": reason, "d": data}. A user comes as {a id, b nickname, c head,
 * d background, e gender "0"/"1", f birthday, g info, h fans, i likes, j VIP level, k contact}.
 */
final class UserServer {
    static final String BASE = "http://vic.i.ringtones.example/linggan/";

    private UserServer() {
    }

    /** The server's reply, or null when it could not be reached. */
    static JSONObject call(String name, JSONUtil body) {
        String reply = HttpHelper.postData(BASE + name, body);
        try {
            return reply == null || reply.length() == 0 ? null : new JSONObject(reply);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Whether the reply says done. */
    static boolean ok(JSONObject reply) {
        return reply != null && reply.optInt("r") == 1;
    }

    /** The refusal's reason, or the given text when there is none (or no reply). */
    static String reason(JSONObject reply, String otherwise) {
        return reply != null && reply.optString("e").length() > 0 ? reply.optString("e") : otherwise;
    }

    static UserInfo toUserInfo(JSONObject u) {
        UserInfo user = new UserInfo();
        user.setUserId(u.optString("a"));
        user.setOpenid(u.optString("a"));
        user.setNickname(u.optString("b"));
        user.setHeadImg(u.optString("c"));
        user.setBgImg(u.optString("d"));
        user.setGender(u.optString("e"));
        user.setBirthday(u.optString("f"));
        user.setInfo(u.optString("g"));
        user.setFansCount(u.optInt("h"));
        user.setZanCount(u.optInt("i"));
        user.setVipLevel(u.optInt("j"));
        return user;
    }

    /** Keeps the user as the signed-in one (where LoginUser reads it); another user's state goes. */
    static void signIn(JSONObject u) {
        Context context = UILApplication.instance;
        String id = u.optString("a");
        context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS).edit()
                .putString("user_id", id)
                .putString("user_openid", id)
                .putString("user_nickname", u.optString("b"))
                .putString("user_head", u.optString("c"))
                .putString("user_bg", u.optString("d"))
                .putInt("user_gender", u.optInt("e", 1))
                .putString("user_birthday", u.optString("f"))
                .putString("user_info", u.optString("g"))
                .putInt("user_fans", u.optInt("h"))
                .putInt("user_zan", u.optInt("i"))
                .putInt("user_vip", u.optInt("j"))
                .commit();
        if (!id.equals(LingGanData.userId)) {
            LingGanData.resetUserState();
        }
        LingGanData.initUser(context);
    }
}
