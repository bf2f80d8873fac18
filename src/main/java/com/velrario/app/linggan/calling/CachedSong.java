package com.velrario.app.linggan.calling;

import com.zenvivel.rings.entity.LgFriendSetting;

/**
 * One contact's ring video.
 */
public class CachedSong {
	private final LgFriendSetting setting;

	CachedSong(LgFriendSetting setting) {
		this.setting = setting;
	}

	public String getVideoUrl() {
		return setting.getRingVideoPath();
	}

	public int getSingId() {
		return setting.getRingVideoId();
	}
}
