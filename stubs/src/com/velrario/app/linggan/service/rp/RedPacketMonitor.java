package com.velrario.app.linggan.service.rp;

import android.content.Context;

/**
 * Stand-in for the red-packet plugin's after-call window, which can't be had: starting it shows
 * nothing.
 */
public class RedPacketMonitor {
	public RedPacketMonitor(Context context) {
	}

	public void start() {
	}
}
