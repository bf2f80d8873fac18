package com.zenvivel.rings;

import android.os.Handler;

/**
 * The pay screen's payment-state handler. The billing stand-in reports no state through it: every
 * payment ends unpaid through AppPayActivity.onPayFail.
 */
class PayStateHandler extends Handler {
	PayStateHandler(AppPayActivity activity) {
	}
}
