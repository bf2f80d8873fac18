package com.zenvivel.rings.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/** The answer of MoreActivity's update check; an offered update shows the update SDK's own dialog. */
class UpdateListener implements UmengUpdateListener {
	private final MoreActivity activity;

	UpdateListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
		MoreActivity.resetUpdating(activity);
		if (status == 1) {
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
		} else if (status == 3) {
			Toast.makeText(activity, "检查更新超时", Toast.LENGTH_SHORT).show();
		}
	}
}
