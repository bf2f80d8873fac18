package com.velrario.app.linggan.calling;

import com.zenvivel.rings.db.LgConfigDB;
import com.zenvivel.rings.entity.LgConfig;

/**
 * Reads the call settings from the app's database.
 */
public class CallInfoLoader {
	private final LgConfigDB configDB;

	public CallInfoLoader(ContextHolder holder) {
		configDB = new LgConfigDB(holder);
	}

	/** The settings, or null when none are stored. */
	public CallInfo load() {
		LgConfig config = configDB.load();
		return config == null ? null : new CallInfo(config);
	}

	public void close() {
		configDB.closeDb();
	}
}
