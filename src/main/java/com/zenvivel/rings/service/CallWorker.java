package com.zenvivel.rings.service;

/**
 * The work thread of PhoneService.startCallWorker. Nothing calls startCallWorker and nothing tells
 * what the thread was to do, so it does nothing.
 */
public class CallWorker implements Runnable {
	public CallWorker(PhoneService phoneService) {
	}

	@Override
	public void run() {
	}
}
