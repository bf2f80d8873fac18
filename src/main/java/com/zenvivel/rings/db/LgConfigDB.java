/*
 * Reads and writes the single settings row kept in the lg_config table of the database opened
 * through DBHelper. load builds an LgConfig from the first row, and save copies an LgConfig's
 * eleven values back with an unconditioned update. The constructor opens the writable database
 * once, and load and save both use that handle. closeDb closes the handle, so it belongs after the
 * last load or save.
 */
package com.zenvivel.rings.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvivel.rings.entity.LgConfig;
import com.zenvivel.rings.util.DBHelper;

public class LgConfigDB {
	/**
	 * Writable handle opened in the constructor and shared by load and save until closeDb.
	 */
	private SQLiteDatabase db;

	public LgConfigDB(DBHelper dbHelper) {
		this.db = dbHelper.getWritableDatabase();
	}

	/**
	 * Returns null when lg_config has no rows; otherwise maps the first row's columns one to one
	 * onto a new LgConfig. Every named column must exist, since getColumnIndex gives -1 for an
	 * absent one and the getter then fails.
	 */
	public LgConfig load() {
		LgConfig config = null;
		Cursor cursor = db.rawQuery("select * from lg_config limit 1", null);
		if (cursor.moveToNext()) {
			config = new LgConfig();
			int callStyle = cursor.getInt(cursor.getColumnIndex("call_style"));
			String defaultCallName = cursor.getString(cursor.getColumnIndex("default_call_name"));
			String defaultCallPath = cursor.getString(cursor.getColumnIndex("default_call_path"));
			int defaultCallId = cursor.getInt(cursor.getColumnIndex("default_call_id"));
			String defaultRingName = cursor.getString(cursor.getColumnIndex("default_ring_name"));
			String defaultRingPath = cursor.getString(cursor.getColumnIndex("default_ring_path"));
			int defaultRingId = cursor.getInt(cursor.getColumnIndex("default_ring_id"));
			int isAutoUpdate = cursor.getInt(cursor.getColumnIndex("is_auto_update"));
			int isLingganMode = cursor.getInt(cursor.getColumnIndex("is_linggan_mode"));
			int isOnlyWifi = cursor.getInt(cursor.getColumnIndex("is_only_wifi"));
			int ringStyle = cursor.getInt(cursor.getColumnIndex("ring_style"));

			config.setCallStyle(callStyle);
			config.setDefaultCallName(defaultCallName);
			config.setDefaultCallPath(defaultCallPath);
			config.setDefaultCallId(defaultCallId);
			config.setDefaultRingName(defaultRingName);
			config.setDefaultRingPath(defaultRingPath);
			config.setDefaultRingId(defaultRingId);
			config.setIsAutoUpdate(isAutoUpdate);
			config.setIsLingganMode(isLingganMode);
			config.setIsOnlyWifi(isOnlyWifi);
			config.setRingStyle(ringStyle);
		}
		// Closed before returning in both cases, whether the table was empty or a row was found.
		cursor.close();
		return config;
	}

	public void save(LgConfig config) {
		int callStyle = config.getCallStyle();
		String defaultCallName = config.getDefaultCallName();
		String defaultCallPath = config.getDefaultCallPath();
		String defaultRingName = config.getDefaultRingName();
		String defaultRingPath = config.getDefaultRingPath();
		int defaultCallId = config.getDefaultCallId();
		int defaultRingId = config.getDefaultRingId();
		int isAutoUpdate = config.getIsAutoUpdate();
		int isLingganMode = config.getIsLingganMode();
		int isOnlyWifi = config.getIsOnlyWifi();
		int ringStyle = config.getRingStyle();

		ContentValues values = new ContentValues();
		values.put("call_style", callStyle);
		values.put("default_call_name", defaultCallName);
		values.put("default_call_path", defaultCallPath);
		values.put("default_ring_name", defaultRingName);
		values.put("default_ring_path", defaultRingPath);
		values.put("default_call_id", defaultCallId);
		values.put("default_ring_id", defaultRingId);
		values.put("is_auto_update", isAutoUpdate);
		values.put("is_linggan_mode", isLingganMode);
		values.put("is_only_wifi", isOnlyWifi);
		values.put("ring_style", ringStyle);

		// With a null where clause every row of lg_config is overwritten with the same values;
		// when the table holds no row nothing is stored, because update never inserts.
		db.update("lg_config", values, null, null);
	}
	
	/**
	 * Any exception thrown while closing is caught and ignored, so callers never see a failure
	 * from this method.
	 */
	public void closeDb() {
		try {
			if(null != db) {
				db.close();
			}
		} catch (Exception e) {
			
		}
	}

}
