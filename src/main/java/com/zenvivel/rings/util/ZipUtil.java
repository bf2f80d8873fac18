package com.zenvivel.rings.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
	/**
	 * Unpacks zipFile into destDir. An entry whose path would leave destDir is skipped; a missing
	 * or broken archive unpacks nothing further.
	 */
	public static void unzip(String zipFile, String destDir) {
		try {
			File dest = new File(destDir).getCanonicalFile();
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
			try {
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File file = new File(dest, entry.getName()).getCanonicalFile();
				if (!file.getPath().startsWith(dest.getPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				} finally {
					out.close();
				}
			}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
