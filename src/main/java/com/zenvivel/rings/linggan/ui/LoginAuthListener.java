package com.zenvivel.rings.linggan.ui;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvivel.rings.linggan.util.ToastUtils;

import java.util.Map;

/** The platform's answer to a third-party sign-in: its user goes to the server, else the user is told. */
class LoginAuthListener implements UMAuthListener {
    private final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA media) {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
        activity.loginWithThirdParty(media, data);
    }

    @Override
    public void onError(SHARE_MEDIA media, int action, Throwable t) {
        ToastUtils.show(activity, "授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA media, int action) {
        ToastUtils.show(activity, "授权已取消");
    }
}
