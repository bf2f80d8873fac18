package com.zenvivel.rings.work;

import android.content.Context;
import android.os.Environment;

import com.zenvivel.rings.config.AppConfig;
import com.zenvivel.rings.constant.LingGanData;

import java.io.File;

public class StartupTasks {
	/**
	 * Creates the app's folders on external storage; false when the storage isn't mounted or a
	 * folder can't be made.
	 */
	public static boolean prepareStorage(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		boolean ready = true;
		for (String dir : new String[] { LingGanData.dataPath, LingGanData.videoSavePath, LingGanData.saveFolder,
				AppConfig.cacheDir, AppConfig.ringDir }) {
			File folder = new File(dir);
			ready &= folder.isDirectory() || folder.mkdirs();
		}
		return ready;
	}
}
