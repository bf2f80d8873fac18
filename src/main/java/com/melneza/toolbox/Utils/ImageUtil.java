package com.melneza.toolbox.Utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/** Saves the bitmap as a PNG file at fullPath, making its folder. */
	public static void saveCompressBitmapToLocalDir(Bitmap bitmap, String fullPath) {
		if (bitmap == null) {
			return;
		}
		File file = new File(fullPath);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
