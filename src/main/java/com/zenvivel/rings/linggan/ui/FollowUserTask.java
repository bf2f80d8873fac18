package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.linggan.util.ToastUtils;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

import java.util.Iterator;

/** Follows the profile's user, or stops following them; the server decides and says which. */
class FollowUserTask implements Runnable {
    private final UserProfileActivity activity;

    FollowUserTask(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", LingGanData.userId);
        body.putString("b", activity.otherUserId);
        final JSONObject reply = UserServer.call("Follow", body);
        if (!UserServer.ok(reply)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(activity, UserServer.reason(reply, "关注失败，请稍后再试"));
                }
            });
            return;
        }
        synchronized (LingGanData.followList) {
            for (Iterator<UserInfo> it = LingGanData.followList.iterator(); it.hasNext(); ) {
                if (activity.otherUserId.equals(it.next().getOpenid())) {
                    it.remove();
                }
            }
            if (reply.optJSONObject("d").optInt("a") == 1) {
                LingGanData.followList.add(activity.userInfo);
            }
        }
        activity.uiHandler.sendEmptyMessage(0);
    }
}
