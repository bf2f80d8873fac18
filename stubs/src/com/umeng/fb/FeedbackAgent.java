package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for Umeng's feedback SDK (an outside service that can't be had here): there is no
 * feedback screen or server, so opening the feedback screen is only counted.
 */
public class FeedbackAgent {
	private static int opened;

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		synchronized (FeedbackAgent.class) {
			opened++;
		}
	}

	/** Fetches the developers' replies; there is no feedback server, so there are none. */
	public void sync() {
	}

	/** How often the app asked for the feedback screen. */
	public static synchronized int openedCount() {
		return opened;
	}
}
