package com.zenvivel.rings;

import org.json.JSONObject;

/**
 * Billing stand-in for a WeChat payment of the chosen item: no pay server gives it an order here, so
 * the request goes to WeChat with the app's id alone, and the WeChat stand-in answers it unpaid
 * through WXPayEntryActivity (MusicData.setWxPaySuccess(false) -> AppPayActivity.onPayFail).
 */
class PayTypeStarter implements Runnable {
	private final AppPayActivity activity;

	PayTypeStarter(AppPayActivity activity, int type) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject order = new JSONObject();
			order.put("a", UILApplication.instance.WX_APP_ID);
			order.put("b", "");
			order.put("c", "Sign=WXPay");
			order.put("d", "");
			order.put("e", "");
			order.put("f", "");
			order.put("g", String.valueOf(System.currentTimeMillis() / 1000));
			activity.sendWxPay(order);
		} catch (Exception e) {
			activity.onPayFail();
		}
	}
}
