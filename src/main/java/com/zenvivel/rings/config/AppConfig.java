package com.zenvivel.rings.config;

import android.os.Environment;

/** Folders and server addresses of the ringtone catalogue screens (com.zenvivel.rings.activity). */
public class AppConfig {
	private static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/vic/ring/";
	/** Cached files, emptied by MoreActivity's clear row. */
	public static final String cacheDir = rootDir + "cache";
	/** The downloaded ringtones, one <ringtoneName>.mp3 each. */
	public static final String ringDir = rootDir + "download";

	/** A category's ring list: categoryUrl + typeId [+ pageUrlKey + lastId + pageSizeKey + size]. */
	public static final String categoryUrl = "http://catalog.ringtones.example/catalog/category?typeId=";
	public static final String pageUrlKey = "&lastId=";
	public static final String pageSizeKey = "&pageSize=";
}
