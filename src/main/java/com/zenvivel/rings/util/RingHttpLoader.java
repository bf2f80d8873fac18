package com.zenvivel.rings.util;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/** The catalogue screens' requests and the age after which their cached lists are loaded again. */
public class RingHttpLoader {
	/** A cached category list older than this is loaded again. */
	public static final long EXPIRY = 60 * 60 * 1000;

	public static boolean isExpired(long lastTime) {
		return System.currentTimeMillis() - lastTime > EXPIRY;
	}

	/**
	 * GETs url for callBack: 5 s time-out, and one more try when retry is set. The first argument
	 * is not used (the screens pass 0).
	 */
	public static void load(int what, AjaxCallBack<String> callBack, String url, boolean retry) {
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(5000);
		finalHttp.configRequestExecutionRetryCount(retry ? 1 : 0);
		finalHttp.get(url, callBack);
	}
}
