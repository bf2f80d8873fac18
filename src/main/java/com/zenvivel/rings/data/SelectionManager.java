package com.zenvivel.rings.data;

import com.zenvivel.rings.model.VideoInfo;

/**
 * The video the user chose on the music screens (V4AppMusic, V4AppMusicMore).
 */
public class SelectionManager {
	public static VideoInfo selected;

	public static void select(VideoInfo videoInfo) {
		selected = videoInfo;
	}
}
