package com.velrario.app.linggan.calling;

import com.zenvivel.rings.db.LgFriendSettingDB;
import com.zenvivel.rings.entity.LgFriendSetting;

/**
 * The videos set for single contacts, found by contact name.
 */
public class SongCache {
	private final LgFriendSettingDB friendSettingDB;

	public SongCache(ContextHolder holder) {
		friendSettingDB = new LgFriendSettingDB(holder);
	}

	/** The video set for this contact, or null when there is none. */
	public CachedSong find(String songId) {
		LgFriendSetting setting = friendSettingDB.queryByFriendName(songId);
		return setting == null ? null : new CachedSong(setting);
	}

	public void close() {
		friendSettingDB.closeDb();
	}
}
