package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Sets for picked friends: the friend picker opens. */
class SelectFriendClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    SelectFriendClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectFriend();
        activity.startActivity(new android.content.Intent(activity, FriendRingForSetActivity.class));
    }
}
