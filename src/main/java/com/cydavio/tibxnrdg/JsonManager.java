/*
 * Saves objects as JSON in files named by the caller plus ".data" under ToolBoxUtils.DATADIR,
 * using one shared Gson instance. writeData creates the directory through initDataDir before
 * writing. The three readers open a file only if it already exists. They return its text, or a
 * Gson-decoded object built from a Class or a Type. When the file is missing, empty or fails to
 * read or parse, readJsonString gives an empty or partial string and the other two give null.
 */
package com.cydavio.tibxnrdg;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melneza.toolbox.Utils.ToolBoxUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonManager {
	/**
	 * Created once when the class loads and shared by every method.
	 */
	private static Gson mGson;
	static {
		mGson = new Gson();
	}

	/**
	 * Returns false for null data, an empty filename or an IOException while writing, and true
	 * otherwise. FileWriter opens without append, so any earlier content of the file is replaced.
	 */
	public static boolean writeData(Object data, String filename) {
		BufferedReader in = null;
		BufferedWriter out = null;
		boolean isWriteOk = false;
		// Elapsed time is measured in whole seconds, so a quick write prints 0.
		long time = System.currentTimeMillis() / 1000;
		if (data != null) {
			try {
				if(TextUtils.isEmpty(filename)){
					return isWriteOk;
				}
				initDataDir();
				// For example, filename "apps" becomes DATADIR followed by "apps.data".
				String path = ToolBoxUtils.DATADIR + filename + ".data";
				String json = mGson.toJson(data);
				in = new BufferedReader(new StringReader(json));
				out = new BufferedWriter(new FileWriter(path));
				// Copies the JSON text into the file in chunks of up to 1024 characters.
				char[] buff = new char[1024];
				int len;
				while ((len = in.read(buff)) != -1) {
					out.write(buff, 0, len);
				}
				out.flush();
			} catch (IOException e) {
				// a failed write reports false after the streams are closed
				return isWriteOk;
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			System.out.println(System.currentTimeMillis() / 1000 - time
					+ " 耗时");
			isWriteOk = true;
		}
		return isWriteOk;
	}

	public static void initDataDir() {
		try {
			File dataDirFile = new File(ToolBoxUtils.DATADIR);
			// mkdirs also creates missing parent directories. Its result is not checked, and any
			// exception is only printed.
			if (!dataDirFile.exists()) {
				dataDirFile.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lines are joined with "\n" appended to each one, and the text is decoded against a Type,
	 * such as one from a Gson TypeToken for generic lists. A missing file, empty text or any
	 * exception gives null.
	 */
	public static Object readJsonDataList(String fileName, Type type) {
		try {
			String jsonStr = "";
			String path = ToolBoxUtils.DATADIR + fileName + ".data";
			File file = new File(path);
			if (file.exists()) {// 判断文件是否存在
				InputStream instream = new FileInputStream(path);
				try {
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					while ((line = buffreader.readLine()) != null) {
						jsonStr += line + "\n";
					}
				} finally {
					// Closing in finally runs even if reading throws. The exception then reaches
					// the outer catch and null is returned.
					instream.close();
				}
				if (!TextUtils.isEmpty(jsonStr)) {
					return mGson.fromJson(jsonStr, type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String readJsonString(String fileName) {
		// Returns "" when the file is missing. If reading fails partway, it returns the lines read
		// so far.
		String jsonStr = "";
		try {

			String path = ToolBoxUtils.DATADIR + fileName + ".data";
			File file = new File(path);
			if (file.exists()) {// 判断文件是否存在
				InputStream instream = new FileInputStream(path);
				try {
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					while ((line = buffreader.readLine()) != null) {
						jsonStr += line + "\n";
					}
				} finally {
					instream.close();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	/**
	 * Uses the same read path as readJsonDataList but decodes into class c. The result is typed as
	 * Object, so callers must cast it.
	 */
	public static <T> Object readJsonData(String fileName, Class<T> c) {
		try {
			String jsonStr = "";

			String path = ToolBoxUtils.DATADIR + fileName + ".data";
			File file = new File(path);
			if (file.exists()) {// 判断文件是否存在
				InputStream instream = new FileInputStream(path);
				try {
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					while ((line = buffreader.readLine()) != null) {
						jsonStr += line + "\n";
					}
				} finally {
					instream.close();
				}
				if (!TextUtils.isEmpty(jsonStr)) {
					return mGson.fromJson(jsonStr, c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
}
