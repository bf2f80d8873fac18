/*
 * SQLite helper for "linggan.db" at schema version 4, holding the lg_config settings table and the
 * per-friend lg_friend_setting table. A fresh install runs every create statement and then inserts
 * one default lg_config row. An older database instead gets the two id columns added by onUpgrade,
 * so createSQL and onUpgrade must describe the same final schema.
 */
package com.zenvivel.rings.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvivel.rings.constant.LingGanData;

public class DBHelper extends SQLiteOpenHelper {
 
    private final static String DB_NAME = "linggan.db" ;  //数据库名称     
    
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which then needs
     * matching ALTER steps.
     */
    private static final int VERSION = 4;  //数据库版本
    
    private String TAG = DBHelper.class.getSimpleName();
    
    private String[] createSQL = {
    		"CREATE TABLE IF NOT EXISTS lg_config"
            + "(is_linggan_mode Integer not null , ring_style Integer not null,call_style Integer not null,is_only_wifi Integer not null,is_auto_update Integer not null,default_ring_name varchar(100) not null,default_ring_path varchar(200) not null,default_call_name varchar(100) not null,default_call_path varchar(200) not null,default_call_id Integer not null default 0,default_ring_id Integer not null default 0);",
    		"CREATE TABLE IF NOT EXISTS lg_friend_setting"
            + "(id INTEGER PRIMARY KEY,friend_name varchar(50) not null,ring_video_path varchar(200) not null,ring_video_name varchar(200) not null,ring_video_id Integer not null,call_video_path varchar(200) not null,call_video_name varchar(200) not null,call_video_id Integer not null)",
    };
    
    /**
     * Default config row. Its paths are built from LingGanData.videoSavePath when the helper is
     * constructed, and both video ids start at 0.
     */
    private String[] insertSQL = {
    		"insert into lg_config(is_linggan_mode,ring_style,call_style,is_only_wifi,is_auto_update,default_ring_name,default_ring_path,default_call_name,default_call_path,default_ring_id,default_call_id) values(1,2,1,1,0,'默认铃声','" + LingGanData.videoSavePath + "defaultring.mp4','默认铃声','" + LingGanData.videoSavePath + "defaultcall.mp4',0,0);",
    };
    
	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created before the inserts because the default row targets lg_config.
		for (String sql:createSQL) {
			db.execSQL(sql);
		}
		for (String sql:insertSQL) {
			db.execSQL(sql);
		}
		System.out.println("bobowa==="+TAG);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("bobowa","oldVersion=="+oldVersion);
		Log.d("bobowa","newVersion=="+newVersion);
		// "default 0" is required because SQLite will not add a NOT NULL column without a default.
		// Existing rows receive 0.
		if (oldVersion < 4){
			db.execSQL("alter table lg_config add column default_ring_id Integer not null default 0;");
			db.execSQL("alter table lg_config add column default_call_id Integer not null default 0;");
		}
		Log.d("bobowa","update");
	}
	
}
