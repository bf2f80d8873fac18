package net.tsz.afinal;

import android.os.AsyncTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

/**
 * Stand-in for the afinal library's HTTP client (net.tsz.afinal, not served by any registry):
 * requests run on AsyncTask's pool and report to an AjaxCallBack on the main thread. Holds what the
 * app calls: file download and a GET of a text.
 */
public class FinalHttp {
	private int timeout = 15 * 1000;
	private int retryCount;

	/** Connect and read time-out of the requests, in ms. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** How often a request that failed on I/O is tried again. */
	public void configRequestExecutionRetryCount(int count) {
		retryCount = count;
	}

	/** GETs url; the body, read as UTF-8 text, goes to callBack's onSuccess. */
	public void get(String url, AjaxCallBack<String> callBack) {
		new HttpHandler<String>(url, null, false, callBack).configure(timeout, retryCount)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Downloads url into the file target. With isResume, a partly loaded target is continued (a
	 * Range request). The returned handler can stop the download.
	 */
	public HttpHandler<File> download(String url, String target, boolean isResume,
			AjaxCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), isResume,
				callBack);
		handler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return handler;
	}
}
