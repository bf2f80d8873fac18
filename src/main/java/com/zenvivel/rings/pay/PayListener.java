package com.zenvivel.rings.pay;

/**
 * What listens to the pay screen's payments (AppPayActivity.setPayListener).
 */
public interface PayListener {
}
