package com.zenvivel.rings;

import com.zenvivel.rings.model.PayItem;
import com.zenvivel.rings.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pay screen's ring-time items from the server's store list (GoldItemLoader and
 * ThirdPayLoader load the other two types the same way), then has the tabs shown again.
 */
class PayDataLoader implements Runnable {
	private final AppPayActivity activity;

	PayDataLoader(AppPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		load(activity, activity.TYPE_TIME, activity.timeItems);
	}

	/** The items of a type, {a id, b amount, c title, d price}, added to target on the main thread. */
	static void load(final AppPayActivity activity, int type, final List<PayItem> target) {
		final List<PayItem> items = new ArrayList<PayItem>();
		try {
			JSONArray list = new JSONObject(HttpHelper.getData(MusicManager.SERVER + "GetPayItems_" + type))
					.getJSONArray("d");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				items.add(new PayItem(item.getInt("a"), item.getInt("b"), item.getString("c"), item.getString("d")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				target.clear();
				target.addAll(items);
			}
		});
		activity.sendPayMessage(activity.MSG_INIT);
	}
}
