package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Sets the DIY ring for picked friends: the friend picker opens. */
class FriendSelectClickListener implements View.OnClickListener {
    private final DIYActivity activity;

    FriendSelectClickListener(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectFriendTab();
        activity.startActivity(new android.content.Intent(activity, FriendRingForSetActivity.class));
    }
}
