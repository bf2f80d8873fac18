package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * The red-packet page's requests: 1 close, 6 take (fetch the share picture first), 2 share what was
 * taken (title, content, picture, link) and, for takeOutLink, open its outside link.
 */
class WebHandlerCallback implements Handler.Callback {
    static final int MSG_CLOSE = 0x01;
    static final int MSG_SHARE = 0x02;
    static final int MSG_TAKE = 0x06;
    private final RpWebActivity activity;

    WebHandlerCallback(RpWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CLOSE:
                activity.finish();
                break;
            case MSG_TAKE:
                activity.fetchData();
                break;
            case MSG_SHARE:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, activity.titleText);
                share.putExtra(Intent.EXTRA_TEXT, activity.contentText + " " + activity.linkUrl);
                if (msg.obj != null) {
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile((File) msg.obj));
                } else {
                    share.setType("text/plain");
                }
                activity.startActivity(Intent.createChooser(share, activity.titleText));
                if (activity.takeMode == 2 && activity.extraLink != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.extraLink)));
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
