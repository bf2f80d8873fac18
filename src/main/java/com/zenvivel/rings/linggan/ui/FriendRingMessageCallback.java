package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.constant.LingGanData;

import ring.lib.app.core.model.FriendList;

/** The friend-ring screen's messages: 0 leaves, -1 refreshes, -2 deletes the picked friends' rings. */
class FriendRingMessageCallback implements Handler.Callback {
    private final FriendRingActivity activity;

    FriendRingMessageCallback(FriendRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.setStatusBarMode();
                break;
            case -1:
                activity.refreshAdapters();
                break;
            case -2:
                for (FriendList friends : new FriendList[] {activity.friendListA, activity.friendListB}) {
                    if (friends != null) {
                        for (String name : friends.selected) {
                            LingGanData.deletePhoneList(name);
                        }
                        friends.selected.clear();
                    }
                }
                if (activity.friendListA != null) {
                    FriendRingPagerAdapter.fill(activity.friendListA, true);
                }
                activity.refreshAdapters();
                break;
            default:
                break;
        }
        return true;
    }
}
