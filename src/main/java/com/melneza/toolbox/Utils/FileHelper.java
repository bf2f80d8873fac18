package com.melneza.toolbox.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileHelper {

	/**
	 * Downloads url into dir + fileName, on the calling thread. A file already there is kept.
	 * Returns whether the file is there afterwards.
	 */
	public static boolean downFile(String url, String dir, String fileName) {
		File file = new File(dir, fileName);
		if (file.exists()) {
			return true;
		}
		file.getParentFile().mkdirs();
		File tmp = new File(dir, fileName + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (conn.getResponseCode() / 100 != 2) {
				return false;
			}
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Deletes every file under dir, subfolders included; dir itself stays. */
	public static void clearFolderFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearFolderFiles(file);
			}
			file.delete();
		}
	}
}
