package com.zenvivel.rings.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvivel.rings.constant.LingGanData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File, picture and date helpers of the data store.
 */
public class Tool {
	/** The bundled media that the default ring and call settings point at. */
	private static final String[] DEFAULT_MEDIA = { "defaultring.mp4", "defaultring.png", "defaultcall.mp4" };

	/** The text after the last '/', or "" for null. */
	public static String pathGetName(String path) {
		if (path == null) {
			return "";
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Today as "yyyy-MM-dd": the praise limit counts once a day. */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static boolean haveVideo(String path) {
		return path != null && new File(path).length() > 0;
	}

	/** Whether a picture of this name lies in LingGanData.saveFolder. */
	public static boolean haveBitMap(String name) {
		return new File(LingGanData.saveFolder + name).isFile();
	}

	public static Bitmap getBitMap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Saves the picture to fullPath, PNG for type 0 and JPEG otherwise; a null picture saves nothing. */
	public static void saveLocalIconFile(Bitmap bitmap, String fullPath, int type) {
		if (bitmap == null) {
			return;
		}
		try {
			File file = new File(fullPath);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(type == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Downloads a picture to LingGanData.saveFolder under its own file name, unless it is there. */
	public static void loadImageFromUrl(String url) {
		File file = new File(LingGanData.saveFolder + pathGetName(url));
		if (url == null || url.length() == 0 || file.length() > 0) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				copy(conn.getInputStream(), file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Copies the bundled default ring and call media to LingGanData.videoSavePath where missing. */
	public static void copyToSdCard(Context context) {
		for (String name : DEFAULT_MEDIA) {
			File file = new File(LingGanData.videoSavePath + name);
			if (file.length() > 0) {
				continue;
			}
			try {
				copy(context.getAssets().open(name), file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static void copy(InputStream in, File file) throws IOException {
		try {
			file.getParentFile().mkdirs();
			File temp = new File(file.getPath() + ".part");
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
			temp.renameTo(file);
		} finally {
			in.close();
		}
	}
}
