package com.zenvivel.rings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.MessageCounter;

/**
 * The message screen's messages: MSG_REFRESH (999) shows the badges again; a message carrying a video
 * (a tapped message of a page) opens its preview. On creation it asks for fresh counts, which refresh
 * the badges when they come.
 */
class MessageTwoCallback implements Handler.Callback {
	private final AppMessageTwo activity;

	MessageTwoCallback(final AppMessageTwo activity) {
		this.activity = activity;
		MessageCounter.getInstance().refresh(new Runnable() {
			@Override
			public void run() {
				activity.requestRefresh();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 999) {
			activity.updateTipBadges();
			return true;
		}
		if (msg.obj instanceof VideoInfos) {
			activity.startActivity(new Intent(activity, AppPreview.class).putExtra("VideoInfo", (VideoInfos) msg.obj));
			return true;
		}
		return false;
	}
}
