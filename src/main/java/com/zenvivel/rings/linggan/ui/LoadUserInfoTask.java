package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the profile's user (counting the fans other than the viewer) and, for a signed-in viewer,
 * whom the viewer follows; then the profile is drawn (message 0).
 */
class LoadUserInfoTask implements Runnable {
    private final UserProfileActivity activity;

    LoadUserInfoTask(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", activity.otherUserId);
        body.putString("b", LingGanData.userId);
        JSONObject reply = UserServer.call("UserInfo", body);
        if (!UserServer.ok(reply)) {
            return;
        }
        UserInfo loaded = UserServer.toUserInfo(reply.optJSONObject("d"));
        UserInfo user = activity.userInfo;
        user.setUserId(loaded.getUserId());
        user.setOpenid(loaded.getOpenid());
        user.setNickname(loaded.getNickname());
        user.setHeadImg(loaded.getHeadImg());
        user.setBgImg(loaded.getBgImg());
        user.setGender(loaded.getGender());
        user.setBirthday(loaded.getBirthday());
        user.setInfo(loaded.getInfo());
        user.setFansCount(loaded.getFansCount());
        user.setZanCount(loaded.getZanCount());
        user.setVipLevel(loaded.getVipLevel());
        if (LingGanData.loginUser != null && LingGanData.loginUser.isLoggedIn()) {
            JSONUtil follows = new JSONUtil();
            follows.putString("a", LingGanData.userId);
            follows.putString("b", "0");
            JSONObject list = UserServer.call("FollowList", follows);
            JSONArray items = UserServer.ok(list) ? list.optJSONArray("d") : null;
            if (items != null) {
                LingGanData.followList.clear();
                for (int i = 0; i < items.length(); i++) {
                    LingGanData.followList.add(UserServer.toUserInfo(items.optJSONObject(i)));
                }
            }
        }
        activity.uiHandler.sendEmptyMessage(0);
    }
}
