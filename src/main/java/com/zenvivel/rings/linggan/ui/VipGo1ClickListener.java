package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens part 1 of the server's VIP page in the browser. */
class VipGo1ClickListener implements View.OnClickListener {
    private final LoginVipActivity activity;

    VipGo1ClickListener(LoginVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserServer.BASE + "vip.html#go1")));
    }
}
