/*
 * Persists per-friend choices of a call video and a ring video in the lg_friend_setting table,
 * identified by friend_name. save inserts a row, while update and delete match friend_name
 * exactly. queryByFriendName returns the first row whose name matches a LIKE pattern, and query
 * lists every row. All methods share the writable database opened in the constructor, so closeDb
 * must come after the last of them.
 */
package com.zenvivel.rings.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvivel.rings.entity.LgFriendSetting;
import com.zenvivel.rings.util.DBHelper;

import java.util.LinkedList;
import java.util.List;

public class LgFriendSettingDB {
	/**
	 * Writable handle opened once in the constructor and used by every query and change until
	 * closeDb.
	 */
	private SQLiteDatabase db;

	public LgFriendSettingDB(DBHelper dbHelper) {
		this.db = dbHelper.getWritableDatabase();
	}

	/**
	 * Inserts a new row without looking for an existing one with the same friend_name, so calling
	 * it twice for one friend leaves two rows, and update and delete then act on both of them.
	 */
	public void save(LgFriendSetting friendSetting) {
		int callVideoId = friendSetting.getCallVideoId();
		String callVideoName = friendSetting.getCallVideoName();
		String callVideoPath = friendSetting.getCallVideoPath();
		int ringVideoId = friendSetting.getRingVideoId();
		String ringVideoName = friendSetting.getRingVideoName();
		String ringVideoPath = friendSetting.getRingVideoPath();
		String friendName = friendSetting.getFriendName();

		ContentValues values = new ContentValues();
		values.put("call_video_id", callVideoId);
		values.put("call_video_name", callVideoName);
		values.put("call_video_path", callVideoPath);
		values.put("ring_video_id", ringVideoId);
		values.put("ring_video_name", ringVideoName);
		values.put("ring_video_path", ringVideoPath);
		values.put("friend_name", friendName);

		db.insert("lg_friend_setting", null, values);
	}

	public void update(LgFriendSetting friendSetting) {
		int callVideoId = friendSetting.getCallVideoId();
		String callVideoName = friendSetting.getCallVideoName();
		String callVideoPath = friendSetting.getCallVideoPath();
		int ringVideoId = friendSetting.getRingVideoId();
		String ringVideoName = friendSetting.getRingVideoName();
		String ringVideoPath = friendSetting.getRingVideoPath();
		String friendName = friendSetting.getFriendName();

		ContentValues values = new ContentValues();
		values.put("call_video_id", callVideoId);
		values.put("call_video_name", callVideoName);
		values.put("call_video_path", callVideoPath);
		values.put("ring_video_id", ringVideoId);
		values.put("ring_video_name", ringVideoName);
		values.put("ring_video_path", ringVideoPath);
		values.put("friend_name", friendName);

		// Rows are chosen by exact friend_name equality. friend_name is also written back in
		// values, but with the same value it was matched on, so this method cannot rename a
		// friend.
		String whereClause = "friend_name=?";
		String[] whereArgs = { friendSetting.getFriendName() };

		db.update("lg_friend_setting", values, whereClause, whereArgs);
	}

	/**
	 * Removes every row whose friend_name equals the argument; nothing changes when no row
	 * matches.
	 */
	public void delete(String frindName) {
		String whereClause = "friend_name=?";
		String[] whereArgs = { frindName };
		db.delete("lg_friend_setting", whereClause, whereArgs);
	}

	/**
	 * Uses LIKE, not =, so percent and underscore in the argument act as wildcards and, under
	 * SQLite's default rules, ASCII letters match regardless of case; for example "bob" also finds
	 * a row named "Bob". Only the first matching row is read, and null is returned when none
	 * matches.
	 */
	public LgFriendSetting queryByFriendName(String frindName) {
		LgFriendSetting friendSetting = null;
		String selection = "select * from lg_friend_setting where friend_name like ?";
		String[] selectionArgs = { frindName };
		Cursor cursor = db.rawQuery(selection, selectionArgs);
		if (cursor.moveToNext()) {
			friendSetting = new LgFriendSetting();
			int callVideoId = cursor.getInt(cursor.getColumnIndex("call_video_id"));
			String callVideoName = cursor.getString(cursor.getColumnIndex("call_video_name"));
			String callVideoPath = cursor.getString(cursor.getColumnIndex("call_video_path"));
			String friendName = cursor.getString(cursor.getColumnIndex("friend_name"));
			int ringVideoId = cursor.getInt(cursor.getColumnIndex("ring_video_id"));
			String ringVideoName = cursor.getString(cursor.getColumnIndex("ring_video_name"));
			String ringVideoPath = cursor.getString(cursor.getColumnIndex("ring_video_path"));

			friendSetting.setCallVideoId(callVideoId);
			friendSetting.setCallVideoName(callVideoName);
			friendSetting.setCallVideoPath(callVideoPath);
			friendSetting.setFriendName(friendName);
			friendSetting.setRingVideoId(ringVideoId);
			friendSetting.setRingVideoName(ringVideoName);
			friendSetting.setRingVideoPath(ringVideoPath);
		}
		cursor.close();
		return friendSetting;
	}
	
	/**
	 * Exceptions thrown while closing are caught and ignored.
	 */
	public void closeDb() {
		try {
			if(null != db) {
				db.close();
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Returns every row in the order the query yields them, as a new list that is empty rather
	 * than null when the table has no rows; each row maps onto an LgFriendSetting the same way as
	 * in queryByFriendName.
	 */
	public List<LgFriendSetting> query() {
		List<LgFriendSetting> list = new LinkedList<LgFriendSetting>();
		String selection = "select * from lg_friend_setting ";
		Cursor cursor = db.rawQuery(selection, null);
		while (cursor.moveToNext()) {
			LgFriendSetting friendSetting = new LgFriendSetting();
			int callVideoId = cursor.getInt(cursor.getColumnIndex("call_video_id"));
			String callVideoName = cursor.getString(cursor.getColumnIndex("call_video_name"));
			String callVideoPath = cursor.getString(cursor.getColumnIndex("call_video_path"));
			String friendName = cursor.getString(cursor.getColumnIndex("friend_name"));
			int ringVideoId = cursor.getInt(cursor.getColumnIndex("ring_video_id"));
			String ringVideoName = cursor.getString(cursor.getColumnIndex("ring_video_name"));
			String ringVideoPath = cursor.getString(cursor.getColumnIndex("ring_video_path"));

			friendSetting.setCallVideoId(callVideoId);
			friendSetting.setCallVideoName(callVideoName);
			friendSetting.setCallVideoPath(callVideoPath);
			friendSetting.setFriendName(friendName);
			friendSetting.setRingVideoId(ringVideoId);
			friendSetting.setRingVideoName(ringVideoName);
			friendSetting.setRingVideoPath(ringVideoPath);

			list.add(friendSetting);
		}
		cursor.close();
		return list;
	}
}
