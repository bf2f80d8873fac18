package com.zenvivel.rings.util;

import android.content.Context;

import com.melneza.toolbox.Utils.SerializableUtils;
import com.zenvivel.rings.bean.RingBean;
import com.zenvivel.rings.config.AppConfig;

import java.io.File;
import java.util.ArrayList;

/** The list of downloaded ringtones, kept in the app's file "serialize_downlaod". */
public class RingStorage {
	private static final String FILE = "serialize_downlaod";

	/** The saved list; null when none was saved. */
	@SuppressWarnings("unchecked")
	public static ArrayList<RingBean> loadRings(Context context) {
		return (ArrayList<RingBean>) SerializableUtils.readSerializableFile(FILE, context);
	}

	/** The saved list less the rings whose mp3 is gone from AppConfig.ringDir; saved again. */
	public static ArrayList<RingBean> reloadRings(Context context) {
		ArrayList<RingBean> rings = new ArrayList<RingBean>();
		ArrayList<RingBean> saved = loadRings(context);
		if (saved != null) {
			for (RingBean ring : saved) {
				if (new File(AppConfig.ringDir, ring.ringtoneName + ".mp3").isFile()) {
					rings.add(ring);
				}
			}
		}
		SerializableUtils.inputSerializableFile(rings, FILE, context);
		return rings;
	}
}
