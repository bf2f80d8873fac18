package com.zenvivel.rings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The pay screen's messages: a WeChat payment starts for the chosen item, an unpaid end hides the
 * buying overlay and says so, a paid end shows the result.
 */
class PayMessageCallback implements Handler.Callback {
	private final AppPayActivity activity;

	PayMessageCallback(AppPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2: // MSG_PAY_WX: arg1 the item, arg2 its type
			activity.buyingLayout.setVisibility(View.VISIBLE);
			activity.startPayType(msg.arg2);
			return true;
		case 5: // MSG_CLOSE
			activity.updatePayResult();
			return true;
		case 6: // MSG_GOLD_DONE
			activity.buyingLayout.setVisibility(View.INVISIBLE);
			activity.showToast(activity.getResources().getString(R.string.pay_not_done));
			return true;
		default:
			return false;
		}
	}
}
