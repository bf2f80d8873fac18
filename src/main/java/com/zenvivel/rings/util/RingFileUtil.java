package com.zenvivel.rings.util;

import java.io.File;
import java.util.ArrayList;

public class RingFileUtil {
	/** The files (not folders) in dir; null when dir is no folder. */
	public static ArrayList<File> listFiles(String dir) {
		File[] all = new File(dir).listFiles();
		if (all == null) {
			return null;
		}
		ArrayList<File> files = new ArrayList<File>();
		for (File file : all) {
			if (file.isFile()) {
				files.add(file);
			}
		}
		return files;
	}
}
