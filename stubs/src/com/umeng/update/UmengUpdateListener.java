package com.umeng.update;

/** Stand-in for Umeng's update listener (see UmengUpdateAgent). */
public interface UmengUpdateListener {
	/** status 0 = update offered, 1 = no update, 3 = time-out */
	void onUpdateReturned(int status, UpdateResponse response);
}
