package net.tsz.afinal.http;

/**
 * Stand-in for afinal's request callback (see net.tsz.afinal.FinalHttp). Called on the main
 * thread: onStart, then onLoading(total, loaded) now and then, then onSuccess or onFailure.
 * onFailure's errorNo is the HTTP status, -1 for an I/O error, 0 when stopped by the caller.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
