package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens part 3 of the server's VIP page in the browser. */
class VipGo3ClickListener implements View.OnClickListener {
    private final LoginVipActivity activity;

    VipGo3ClickListener(LoginVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserServer.BASE + "vip.html#go3")));
    }
}
