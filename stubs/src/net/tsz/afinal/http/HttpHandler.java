package net.tsz.afinal.http;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for afinal's request task (see net.tsz.afinal.FinalHttp): one download (or, with no
 * target file, one GET of a text), run in the background, its progress handed to the AjaxCallBack
 * on the main thread.
 */
public class HttpHandler<T> extends AsyncTask<Object, Object, Object> {
	private static final int START = 1, LOADING = 2;
	private static final long LOADING_INTERVAL = 200;

	private final String url;
	private final File target;
	private final boolean isResume;
	private final AjaxCallBack<T> callBack;
	private volatile boolean isStop;
	private int timeout = 15 * 1000;
	private int retryCount;

	public HttpHandler(String url, File target, boolean isResume, AjaxCallBack<T> callBack) {
		this.url = url;
		this.target = target;
		this.isResume = isResume;
		this.callBack = callBack;
	}

	/** Sets the time-out (ms) and how often a request failed on I/O is tried again. */
	public HttpHandler<T> configure(int timeout, int retryCount) {
		this.timeout = timeout;
		this.retryCount = retryCount;
		return this;
	}

	/** Stops the request; the callback then gets onFailure with errorNo 0. */
	public void stop() {
		isStop = true;
	}

	@Override
	protected Object doInBackground(Object... params) {
		publishProgress(START);
		Object result = request();
		for (int i = 0; i < retryCount && result instanceof IOException && !isStop; i++) {
			result = request();
		}
		return result;
	}

	private Object request() {
		HttpURLConnection conn = null;
		try {
			long have = isResume && target.exists() ? target.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int status = conn.getResponseCode();
			if (status / 100 != 2) {
				return new HttpStatus(status, conn.getResponseMessage());
			}
			if (target == null) {
				return readText(conn.getInputStream());
			}
			if (status != HttpURLConnection.HTTP_PARTIAL) {
				have = 0;
			}
			long total = have + conn.getContentLength();
			long current = have;
			target.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(target, have > 0);
			try {
				byte[] buf = new byte[8192];
				long reported = 0;
				for (int n; !isStop && (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					current += n;
					if (SystemClock.uptimeMillis() - reported >= LOADING_INTERVAL) {
						reported = SystemClock.uptimeMillis();
						publishProgress(LOADING, total, current);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			publishProgress(LOADING, total, current);
			return target;
		} catch (IOException e) {
			return e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (callBack == null) {
			return;
		}
		if ((Integer) values[0] == START) {
			callBack.onStart();
		} else {
			callBack.onLoading((Long) values[1], (Long) values[2]);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (callBack == null) {
			return;
		}
		if (isStop) {
			callBack.onFailure(null, 0, "user stop");
		} else if (result instanceof HttpStatus) {
			HttpStatus s = (HttpStatus) result;
			callBack.onFailure(new IOException(s.message), s.code, s.message);
		} else if (result instanceof Throwable) {
			callBack.onFailure((Throwable) result, -1, ((Throwable) result).getMessage());
		} else {
			callBack.onSuccess((T) result);
		}
	}

	private static final class HttpStatus {
		final int code;
		final String message;

		HttpStatus(int code, String message) {
			this.code = code;
			this.message = message;
		}
	}
}
