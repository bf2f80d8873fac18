package com.zenvivel.rings.activity;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.bean.LinkMan;

import java.util.ArrayList;

/** Takes the contacts LinkManLoader read and shows them, or that there are none. */
class LinkManHandler extends Handler {
	private final PersonActivity activity;

	LinkManHandler(PersonActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		activity.linkmen = (ArrayList<LinkMan>) msg.obj;
		activity.adapter.setLinkmen(activity.linkmen);
		activity.showState(activity.linkmen.isEmpty() ? 1 : 2);
	}
}
