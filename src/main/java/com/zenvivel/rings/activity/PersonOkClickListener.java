package com.zenvivel.rings.activity;

import android.view.View;
import android.widget.Toast;

import com.zenvivel.rings.bean.LinkMan;

/**
 * Sets the ring for every ticked contact and takes it from every unticked one that had it; then
 * closes.
 */
class PersonOkClickListener implements View.OnClickListener {
	private final PersonActivity activity;

	PersonOkClickListener(PersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.linkmen != null) {
			for (LinkMan linkMan : activity.linkmen) {
				if (linkMan.selected) {
					PersonActivity.setContactRingtone(activity, linkMan.id);
				} else if (activity.url.equals(linkMan.ringtone)) {
					PersonActivity.clearContactRingtone(activity, linkMan.id);
				}
			}
		}
		Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
