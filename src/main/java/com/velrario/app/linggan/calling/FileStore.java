package com.velrario.app.linggan.calling;

import android.content.Context;

import com.zenvivel.rings.util.FileHelper;

import java.io.File;
import java.io.IOException;

/**
 * Small text files in the app's files folder.
 */
public class FileStore {
	/** The file's text, or null when it is missing or unreadable. */
	public static String read(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		try {
			return file.isFile() ? FileHelper.readAsString(file) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
