package com.zenvivel.rings.pay;

/**
 * What the pay screen is given to call back once a payment is under way (AppPayActivity.setPayCallback).
 */
public interface PayCallback {
}
