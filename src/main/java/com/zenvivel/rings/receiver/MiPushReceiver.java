package com.zenvivel.rings.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zenvivel.rings.util.SystemWindowHelper;

/**
 * Receives the app's push messages ("preview,<videoId>[,<pos>]") and opens the app on them.
 */
public class MiPushReceiver extends PushMessageReceiver {
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		new SystemWindowHelper().act(context, message.getContent());
	}
}
