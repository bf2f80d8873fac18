/*
 * Stores app-wide flags, counters, times and strings in one SharedPreferences file,
 * "global_config", and exposes each as a typed getter and setter. Each getter supplies its own
 * default for an absent key, some taken from YBOXConstants or StatisticPolicyManager, and each
 * setter writes the key its getter reads. The instance pair for file versions writes with commit,
 * while the static setters pass their editor to SharedPreferencesCompat.apply. Every method
 * reopens the file through a Context, so the class keeps no state beyond mContext and instances
 * share data with the static methods.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.Context;
import android.content.SharedPreferences;

import com.melneza.toolbox.Utils.SharedPreferencesCompat;
import com.cydavio.tibxnrdg.statistic.StatisticPolicyManager;

/**
 * 全局配置
 */
public class GlobalConfigMgr {

	/**
	 * Opened everywhere with mode 0, which is Context.MODE_PRIVATE.
	 */
	private static final String PREFS_FILE						= "global_config";

	private static final String PREFS_KEY_PENDING_UPDATE		= "pending_update";					// 是否决定提醒接口更新
	private static final String PREFS_KEY_DOWNLOAD_DXMASTER		= "download_dxmaster";				// 是否决定下载 DxMaster
	private static final String PREFS_KEY_IS_FIRST_RUNNING		= "first_running";					// 是否第一次运行
	private static final String PREFS_KEY_IS_CHANGE_TOOLBOX		= "toolbox_new_msg";				// 百宝箱是否有新消息
	/**
	 * Read by getInstallDxMasterCount, raised by addInstallDxMasterCount and zeroed by
	 * resetInstallDxMasterCount.
	 */
	private static final String PREFS_KEY_SHOW_INSTALL_DXMASTER_COUNT = "show_install_dxmaster_count";		// 显示安装过多少次 DxMaster 了
	private static final String PREFS_KEY_IS_FIRST_DOWNLOAD_DXMASTER	= "first_download_master";			// 是否为第一次下载 DxMaster
	/**
	 * Holds the same string as PREFS_KEY_IS_CHANGE_TOOLBOX, so changeToolBox and clickToolBox
	 * write one shared entry; isChangeToolBox reads it with default false and isToolBoxNewMsg with
	 * default true, so the two disagree until something is stored.
	 */
	private static final String PREFS_KEY_IS_TOOLBOX_NEW_MSG		= "toolbox_new_msg";				// 百宝箱是否有新消息且未点击
	
	private Context mContext;

	public GlobalConfigMgr(Context context) {
		mContext = context;
	}

	/**
	 * The key is the file name prefixed with "file_", so "rules" is read from "file_rules"; def
	 * comes back until setCurFileVersion has stored a value for that name.
	 */
	public int getCurFileVersion(String fileName, int def) {
		return mContext.getSharedPreferences(PREFS_FILE, 0).getInt("file_" + fileName, def);
	}

	public void setCurFileVersion(String fileName, int version) {
		// commit writes synchronously before returning, so a following getCurFileVersion from
		// another instance sees the new version.
		mContext.getSharedPreferences(PREFS_FILE, 0).edit().putInt("file_" + fileName, version).commit();
	}

	public static boolean hasPendingUpdate(Context context) {
		return context.getSharedPreferences(PREFS_FILE, 0).getBoolean(PREFS_KEY_PENDING_UPDATE, false);
	}

	public static void setPendingUpdate(Context context, boolean hasNew) {
		SharedPreferences setting = context.getSharedPreferences(PREFS_FILE, 0);
		SharedPreferences.Editor editor = setting.edit().putBoolean(PREFS_KEY_PENDING_UPDATE, hasNew);
		SharedPreferencesCompat.apply(editor);
	}
	
	
	public static void setJoinExpereniceDxMaster(Context context, boolean isdownload) {
		SharedPreferences mSetting = context.getSharedPreferences(PREFS_FILE, 0);
		SharedPreferences.Editor editor = mSetting.edit().putBoolean(PREFS_KEY_DOWNLOAD_DXMASTER, isdownload);
		SharedPreferencesCompat.apply(editor);
	}
	
	
	public static boolean isJoinExpereniceDxMaster(Context context) {
		SharedPreferences mSetting = context.getSharedPreferences(PREFS_FILE, 0);
		// Defaults to true, so this reads as yes until setJoinExpereniceDxMaster stores false.
		return mSetting.getBoolean(PREFS_KEY_DOWNLOAD_DXMASTER, true);
	}
	
	
	/**
	 * Reads and clears in one call: the first call on a fresh install returns true and stores
	 * false, and every later call returns false. A call made only to check will therefore use up
	 * the first-run answer.
	 */
	public static boolean isFirstRunning(Context context){
		SharedPreferences mSetting = context.getSharedPreferences(PREFS_FILE, 0);
		boolean isFR = mSetting.getBoolean(PREFS_KEY_IS_FIRST_RUNNING, true);
		SharedPreferencesCompat.apply(mSetting.edit().putBoolean(PREFS_KEY_IS_FIRST_RUNNING, false));
		return isFR;
	}
	
	public static void clickToolBox(Context context){
		// Clears the shared toolbox_new_msg entry, which also makes isChangeToolBox return false.
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putBoolean(PREFS_KEY_IS_TOOLBOX_NEW_MSG, false));
	}
	
	public static boolean isToolBoxNewMsg(Context context){
		return context.getSharedPreferences(PREFS_FILE, 0).getBoolean(PREFS_KEY_IS_TOOLBOX_NEW_MSG, true);
	}
	
	public static boolean isChangeToolBox(Context context){
		return context.getSharedPreferences(PREFS_FILE, 0).getBoolean(PREFS_KEY_IS_CHANGE_TOOLBOX, false);
	}
	
	public static void changeToolBox(Context context,boolean isChange){
		SharedPreferences mSetting = context.getSharedPreferences(PREFS_FILE, 0);
		SharedPreferencesCompat.apply(mSetting.edit().putBoolean(PREFS_KEY_IS_CHANGE_TOOLBOX, isChange));
		mSetting.edit().commit();
	}
	
	public static void addInstallDxMasterCount(Context context){
		// Starts from 0 when nothing is stored; a stored 2 becomes 3.
		int i = getInstallDxMasterCount(context);
		i = i+1;
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putInt(PREFS_KEY_SHOW_INSTALL_DXMASTER_COUNT, i));
	}
	
	public static void resetInstallDxMasterCount(Context context){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putInt(PREFS_KEY_SHOW_INSTALL_DXMASTER_COUNT,0));
	}
	
	public static int getInstallDxMasterCount(Context context){
		return context.getSharedPreferences(PREFS_FILE, 0).getInt(PREFS_KEY_SHOW_INSTALL_DXMASTER_COUNT, 0);
	}
	
	public static void setFirstDownloadDxMaster(Context context,boolean isFirst){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putBoolean(PREFS_KEY_IS_FIRST_DOWNLOAD_DXMASTER, isFirst));
	}
	
	public static boolean isFirstDownloadDxMaster(Context context){
		// Defaults to true until setFirstDownloadDxMaster stores a value.
		return context.getSharedPreferences(PREFS_FILE, 0).getBoolean(PREFS_KEY_IS_FIRST_DOWNLOAD_DXMASTER, true);
	}

	public static void setAppPositionInToolBox(Context context,int postion){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putInt("app_postion_in_toolbox", postion));
	}
	
	public static int getAppPostionInToolBox(Context context){
		// Defaults to 1 when nothing is stored; the key is spelled app_postion_in_toolbox in both
		// this getter and its setter, so a change must keep the two in step.
		return context.getSharedPreferences(PREFS_FILE, 0).getInt("app_postion_in_toolbox", 1);
	}
	
	public static void setSettingSwitchForNTBox(Context context,boolean open){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putBoolean("setting_switch_NTBox", open));
	}
	
	public static boolean getSettingSwitchForNTBox(Context context){
		// Defaults to true, so the switch reads as open until turned off.
		return context.getSharedPreferences(PREFS_FILE, 0).getBoolean("setting_switch_NTBox", true);
	}
	
	public static void setSettingIntentUri(Context context,String uri){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putString("setting_intent_uri", uri));
	}
	
	public static String getSettingIntentUri(Context context){
		// Returns an empty string, not null, when no URI has been stored.
		return context.getSharedPreferences(PREFS_FILE, 0).getString("setting_intent_uri", "");
	}
	
	public static void setCacheAPKTime(Context context,long cacheTime){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putLong("cache_apk_time", cacheTime));
	}
	
	public static long getCacheAPKTime(Context context){
		// Falls back to YBOXConstants.CACHEAPKTIME until setCacheAPKTime stores a value.
		return context.getSharedPreferences(PREFS_FILE, 0).getLong("cache_apk_time", YBOXConstants.CACHEAPKTIME);
	}
	
	public static void setCacheAPKDirSize(Context context,long size){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putLong("cache_apk_dir_size", size));
	}
	
	public static long getCacheAPKDirSize(Context context){
		// Falls back to YBOXConstants.CACHEAPKSIZE until setCacheAPKDirSize stores a value.
		return context.getSharedPreferences(PREFS_FILE, 0).getLong("cache_apk_dir_size", YBOXConstants.CACHEAPKSIZE);
	}
	
	public static void setStatisticIntervalTime(Context context,long time){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putLong("statistic_interval_time", time));
	}
	
	public static long getStatisticIntervalTime(Context context){
		// Falls back to StatisticPolicyManager.STATISTIC_INTERVAL_TIME, so a stored interval
		// overrides that constant.
		return context.getSharedPreferences(PREFS_FILE, 0).getLong("statistic_interval_time", StatisticPolicyManager.STATISTIC_INTERVAL_TIME);
	}
	
	public static void setLastRankAlertTime(Context context,long lastTime){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putLong("last_rank_alert", lastTime));
	}
	
	public static long getLastRankAlertTime(Context context){
		// 0L means no alert time has been recorded yet.
		return context.getSharedPreferences(PREFS_FILE, 0).getLong("last_rank_alert", 0L);
	}
	
	public static void setIsRank(Context context,boolean isRanks){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putBoolean("is_rank", isRanks));
	}
	
	public static boolean getIsRank(Context context){
		// Defaults to false until setIsRank stores true.
		return context.getSharedPreferences(PREFS_FILE, 0).getBoolean("is_rank", false);
	}
	
	public static void setAppTitleNameCN(Context context,String title){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putString("app_title_name_cn", title));
	}
	
	public static String getAppTitleNameCN(Context context){
		// Falls back to YBOXConstants.TOOLBOX_chTitle; the must-app and English titles below
		// follow the same pattern with their own keys and constants.
		return context.getSharedPreferences(PREFS_FILE, 0).getString("app_title_name_cn", YBOXConstants.TOOLBOX_chTitle);
	}
	
	public static void setMustAppTitleNameCN(Context context,String title){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putString("must_app_title_name_cn", title));
	}
	
	public static String getMustAppTitleNameCN(Context context){
		return context.getSharedPreferences(PREFS_FILE, 0).getString("must_app_title_name_cn", YBOXConstants.TOOLBOX_subChTitle);
	}
	
	public static void setAppTitleNameEN(Context context,String title){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putString("app_title_name_en", title));
	}
	
	public static String getAppTitleNameEN(Context context){
		return context.getSharedPreferences(PREFS_FILE, 0).getString("app_title_name_en", YBOXConstants.TOOLBOX_enTitle);
	}
	
	public static void setMustAppTitleNameEN(Context context,String title){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putString("must_app_title_name_en", title));
	}
	
	public static String getMustAppTitleNameEN(Context context){
		return context.getSharedPreferences(PREFS_FILE, 0).getString("must_app_title_name_en", YBOXConstants.TOOLBOX_subEnTitle);
	}
	
	public static void setStatisticNotificationAliveTime(Context context,long time){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putLong("everyday_notification_alive_time", time));
	}
	
	public static long getStatisticNotificationAliveTime(Context context){
		// 0L means no alive time has been stored.
		return context.getSharedPreferences(PREFS_FILE, 0).getLong("everyday_notification_alive_time", 0L);
	}
	
	public static void setNotifcationSwitchDialogAlert(Context context,boolean isAler){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putBoolean("notifcation_switch_dialog", isAler));
	}
	
	public static boolean getNotifcationSwitchDialogAlert(Context context){
		// Defaults to false until setNotifcationSwitchDialogAlert stores true.
		return context.getSharedPreferences(PREFS_FILE, 0).getBoolean("notifcation_switch_dialog", false);
	}
	
	public static void setGlitterState(Context context,boolean is){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putBoolean("glitter_state", is));
	}
	
	public static boolean getGlitterState(Context context){
		// Defaults to false until setGlitterState stores true.
		return context.getSharedPreferences(PREFS_FILE, 0).getBoolean("glitter_state", false);
	}
	
	public static void setGlitterJson(Context context,String json){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putString("glitter_json", json));
	}
	
	public static String getGlitterJson(Context context){
		// Returns an empty string when no JSON has been stored, so callers parsing it meet ""
		// rather than null.
		return context.getSharedPreferences(PREFS_FILE, 0).getString("glitter_json", "");
	}
	
	public static void setMarketDelayToolbox(Context context,long time){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putLong("market_delay_toolbox", time));
	}
	
	public static long getMarketDelayToolbox(Context context){
		// 0L is returned when no delay has been stored.
		return context.getSharedPreferences(PREFS_FILE, 0).getLong("market_delay_toolbox", 0L);
	}
	
	public static void setSDKCloseByMarket(Context context,boolean isClose){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putBoolean("is_sdkclose_market", isClose));
	}
	
	public static boolean getSDKCloseByMarket(Context context){
		// Defaults to false until setSDKCloseByMarket stores true.
		return context.getSharedPreferences(PREFS_FILE, 0).getBoolean("is_sdkclose_market", false);
	}
	
	public static void setExitSplashShowIndex(Context context,int count){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putInt("exitsplash_show_index", count));
	}
	
	public static int getExitSplashShowIndex(Context context){
		// -1 is returned until setExitSplashShowIndex stores an index, which sets it apart from
		// any stored index of 0 or more.
		return context.getSharedPreferences(PREFS_FILE, 0).getInt("exitsplash_show_index", -1);
	}
	
	public static void setLastRunTime(Context context,long time){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putLong("app_last_runtime", time));
	}
	
	public static long getLastRunTime(Context context){
		// 0L means no run time recorded yet.
		return context.getSharedPreferences(PREFS_FILE, 0).getLong("app_last_runtime", 0L);
	}

	public static void setTodayRunCount(Context context,int count){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putInt("today_run_count", count));
	}
	
	public static int getTodayRunCount(Context context){
		// The count is stored exactly as given and read back with default 0; nothing here resets
		// it per day, so any daily reset goes through setTodayRunCount.
		return context.getSharedPreferences(PREFS_FILE, 0).getInt("today_run_count", 0);
	}
	
	public static void setTodaySplashRunCount(Context context,int count){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putInt("today_splash_run_count", count));
	}
	
	public static int getTodaySplashRunCount(Context context){
		// Same storage rule as getTodayRunCount, under its own key for splash runs.
		return context.getSharedPreferences(PREFS_FILE, 0).getInt("today_splash_run_count", 0);
	}
	
	public static void setLastSplashRunTime(Context context,long time){
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putLong("app_last_splash_runtime", time));
	}
	
	public static long getLastSplashRunTime(Context context){
		// 0L means no splash run time recorded yet.
		return context.getSharedPreferences(PREFS_FILE, 0).getLong("app_last_splash_runtime", 0L);
	}
	
	public static void setNotiPosition5_toolbarAdvertisement_Url(Context context, String url) {
		SharedPreferencesCompat.apply(context.getSharedPreferences(PREFS_FILE, 0).edit().putString("noti_position5_toolbarAdvertisement_url", url));
	}
	
	/** 获取toolbox的toolbarAdvertisement地址 */
	public static String getNotiPosition5_toolbarAdvertisement_Url(Context context) {
		// Falls back to a fixed built-in address when no URL has been stored.
		return context.getSharedPreferences(PREFS_FILE, 0).getString("noti_position5_toolbarAdvertisement_url", "http://nav.example/page/home?source=partner");
	}
}
