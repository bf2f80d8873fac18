/*
 * Holds the table name, provider authority, content URI and UriMatcher codes for the apps table,
 * so that provider and clients agree on them.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class YBOXAppsColumns implements BaseColumns {
 
    /** 数据库表名*/
    public static final String TB_NAME = "ibox_apps";
 
    /** 注意 AUTHORITY 需要与mainfest中定义provider一致。 */
    public static final String AUTHORITY =
    	"youpin.ibox.contentproviders";
 
    public static final Uri CONTENT_URI =
        Uri.parse("content://" + AUTHORITY + "/" + TB_NAME);
 
 
    public static final String PACKAGENAME  = "package_name";//包名
    public static final String POSITION  = "position";//位置
    
 
    /** Column - 主键ID. */
    public static final String _ID = "id";

    /**
     * The static block fills this shared matcher once at class load, before any match call.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
 
    /** UriMatcher.match方法返回的参数. */
    public static final int APPS = 1;
    public static final int APPS_ID = 2;
 
    // 为UriMatcher初始化定义匹配地址
    static {
    	uriMatcher.addURI(AUTHORITY, TB_NAME, APPS);
    	// The # wildcard matches a number, so .../ibox_apps gives APPS (1), .../ibox_apps/7 gives
    	// APPS_ID (2), and other URIs give NO_MATCH.
    	uriMatcher.addURI(AUTHORITY, TB_NAME + "/#", APPS_ID);
    }
}
