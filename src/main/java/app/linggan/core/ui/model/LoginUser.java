package app.linggan.core.ui.model;

import android.content.SharedPreferences;

/**
 * The signed-in user of the linggan screens, as the sign-in stored it in the "linggan" preferences
 * (keys user_*). No stored user id means nobody is signed in.
 */
public class LoginUser {
    private final String userId;
    private final String openid;
    private final String nickname;
    private final String headImg;
    private final String bgImg;
    private final int gender;
    private final String birthday;
    private final String info;
    private final int fansCount;
    private final int zanCount;
    private final int vipLevel;

    public LoginUser(SharedPreferences sp) {
        userId = sp.getString("user_id", "");
        openid = sp.getString("user_openid", userId);
        nickname = sp.getString("user_nickname", "");
        headImg = sp.getString("user_head", "");
        bgImg = sp.getString("user_bg", "");
        gender = sp.getInt("user_gender", 1);
        birthday = sp.getString("user_birthday", "");
        info = sp.getString("user_info", "");
        fansCount = sp.getInt("user_fans", 0);
        zanCount = sp.getInt("user_zan", 0);
        vipLevel = sp.getInt("user_vip", 0);
    }

    public boolean isLoggedIn() {
        return userId.length() > 0;
    }

    /** The name an upload is credited to. */
    public String getAuthorName() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getBgImg() {
        return bgImg;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getInfo() {
        return info;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    public int getVipLevel() {
        return vipLevel;
    }
}
