/*
 * Collects app-wide settings and fixed strings in one place. Most fields are non-final statics
 * that other code can reassign at run time, so readers see whichever value was last set. Fields
 * such as SCREEN_WIDTH, SCREEN_HEIGHT and the banner urls start as 0 or null until assigned.
 * TOOLBOX_SERVER ends with a slash because SplashActivity appends a path to it directly.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.Intent;

public class YBOXConstants {
	public static int SCREEN_WIDTH;
	public static String TOOLBOX_ICON_PATH;
	public static String NOTIFCATION_TOOLBOX_ICON_PATH;

    
	public static int SCREEN_HEIGHT;

	/**
	 * Read by SwitchControl: when true, the notification switch defaults to off when no saved
	 * value can be read.
	 */
	public static boolean isGPVersion = false;

	public static boolean isTestServer = false;

	public static boolean isShowFbBtn = true;

	public static boolean isHaveNotification = true;

	/**
	 * 通知栏显示多盟的列表
	 */
	public static boolean isShowDuoMengAppList = false;

	public static boolean isShowZenvivelSwitch = false;
	
	/**
	 * 网络加载通知栏新消息列表
	 */
	public static boolean isToolBoxNewUpdateMsgApps = false;

	/**
	 * 是否设置通知栏开关
	 */
	public static boolean isSettingSwitchInNotifcationToolBox = true;
	
	public static boolean isFirstInitDownDir = false;
	public static String dmSwitchTitle = "";
	public static String dmSort = "2";
	

	/**
	 * 系统浏览器包名
	 */
	public static final String SYSTEM_BROWSER_PACKAGENAME = "com.android.browser";

	/**
	 * 下载相关的原生广播
	 */
	public static final String DOWNLOAD_CANCEL_NOTIFCATION_RECEVIER = "com.notifcation.action.cancel";
	/**
	 * Broadcast action strings; sender and receiver must use the identical text for an intent to
	 * match.
	 */
	public static final String DOWNLOAD_FINISH_NOTIFCATION_RECEVIER = "com.notifcation.action.finish";
	public static final String DOWNLOAD_ERROR_NOTIFCATION_RECEVIER = "com.notifcation.action.error";
	public static final String DOWNLOAD_NOTIFCATION_RECEVIER = "com.notifcation.action.download";

	/**
	 * 版本号定义
	 */
	public static final int YBOXVersionCode = 38;

	/**
	 * 渠道定义
	 */
    public static String UMENG_CHANNEL ="";
	/**
	 * libid定义
	 */
	public static String YP_LIBID = "";

	/**
	 * 默认服务器地址
	 */
	public static String TOOLBOX_SERVER = "http://toolbox.example/";

	/**
	 * 缓存标志位以及序列化
	 */
	public static String Serializable_Net_NotificationAppConfig_KEY = "NotificationAppConfig_Net";

	public static String Serializable_Local_NotificationAppConfig_KEY = "NotificationAppConfig_Local";

	public static String Serializable_Setting_OrderAppConfig_KEY = "Setting_OrderAppConfig";
	public static String Serializable_Setting_OrderReplaceDownAppConfig_KEY = "Setting_OrderReplaceDownAppConfig";

	/**
	 * Key under which SwitchControl saves and reads its SwitchVO.
	 */
	public static String Serializable_Switch = "switch";
	public static String Serializable_BMC = "bmc";

	/**
	 * 关于通知栏更新界面的相关定义
	 */
	public static String UPDATE_NOTIFCATION_RECEVIER = "com.yp.ibox.action.notification.update";

	public static String TOOLBOX_chTitle = "推荐应用";
	public static String TOOLBOX_enTitle = "App";

	public static String TOOLBOX_subChTitle = "游戏";
	public static String TOOLBOX_subEnTitle = "AppCenter";

	
	public static String TOOLBOX_BANNER_ICON_URL;
	public static String TOOLBOX_BANNER_URL;

	public static int  YBOXMAXVersionCode = 1;

	public static int POSTION = 1;
	public static final String ACTION_EXIT_SPLASH = "com.zenvivel.exitsplash_hide";

	/**
	 * 30 × 24 × 60 × 60 = 2,592,000 seconds.
	 */
	public static long CACHEAPKTIME = 30 * 24 * 60 * 60;// 默认缓存APK时间为30天
	/**
	 * Evaluates to 100 × 1024 = 102,400.
	 */
	public static long CACHEAPKSIZE = 100 * 1024;

	/**
	 * Null until some other code assigns it.
	 */
	public static Intent settingIntent;

	public static String baidupushAppid;
	public static String baidupushUserId;
	public static String baidupushChannelId;
}
