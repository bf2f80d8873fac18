package com.zenvivel.rings;

/**
 * Billing stand-in for an Alipay payment of the chosen item: Alipay can't be had here, so every
 * payment ends unpaid.
 */
class PayStarter implements Runnable {
	private final AppPayActivity activity;

	PayStarter(AppPayActivity activity, int itemId) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onPayFail();
	}
}
