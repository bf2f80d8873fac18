package com.melneza.toolbox.Utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * The SDK's calls to its server: plain HTTP, the body of the answer as text.
 */
public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;

	/** The server answered with a status other than 2xx. */
	public static class HttpStatusException extends Exception {
		private static final long serialVersionUID = 1L;

		public HttpStatusException(int status, String url) {
			super("HTTP " + status + " for " + url);
		}
	}

	public static String commonGet(Context context, String url)
			throws HttpStatusException, IOException {
		return request(url, null, null, "utf-8");
	}

	/** POSTs a form (name=value&...) body. */
	public static String commonPost(Context context, String url, String formBody)
			throws HttpStatusException, IOException {
		return request(url, formBody.getBytes("utf-8"),
				"application/x-www-form-urlencoded", "utf-8");
	}

	/** POSTs raw bytes (the gzipped statistics); the answer is read in charset. */
	public static String commonGzipPost(Context context, String url, byte[] body,
			String charset) throws HttpStatusException, IOException {
		return request(url, body, "application/octet-stream", charset);
	}

	public static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		gzip.close();
		return out.toByteArray();
	}

	private static String request(String url, byte[] body, String type,
			String charset) throws HttpStatusException, IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", type);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			int status = conn.getResponseCode();
			if (status / 100 != 2) {
				throw new HttpStatusException(status, url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}
}
