package com.velrario.app.linggan.service.rp;

import android.content.Context;

/**
 * Stand-in for the red-packet plugin and server, which can't be had: it says no red packet can be
 * received, so the after-call red packet and the record upload it gates never run.
 */
public class RedPacketChecker {
	public boolean canReceive(Context context) {
		return false;
	}

	/** The same answer as canReceive, under the name PhoneCallService asks for. */
	public boolean isAvailable(Context context) {
		return canReceive(context);
	}
}
