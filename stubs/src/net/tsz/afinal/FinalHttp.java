package net.tsz.afinal;

import android.os.AsyncTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

/**
 * Stand-in for the afinal library's HTTP client (net.tsz.afinal, not served by any registry):
 * requests run on AsyncTask's pool and report to an AjaxCallBack on the main thread. Holds what the
 * app calls: file download.
 */
public class FinalHttp {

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
