/*
 * Keeps shared on-disk state for a group of cooperating apps: a list of participating packages,
 * each with a slot number and version, stored under IBOXDIR as "iboxapps", plus two
 * notification-app configs, a local copy and a user-ordered copy. initIBOXDIR must run first,
 * because every read and write goes through the directory fields it recomputes.
 * checkAppPositionInToolBox then reconciles the package list, publishes this app's slot in
 * YBOXConstants.POSTION and broadcasts a refresh. AppConfigNetConverLocal merges a downloaded
 * config into the stored ones, refreshes install and update flags and reorders by that slot. The
 * remaining helpers build intents, read manifest meta-data, name and prune downloads and fire
 * statistics tasks, mostly catching exceptions and returning a default.
 */
package com.melneza.toolbox.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cydavio.tibxnrdg.ZenviVelControl;
import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.cytatro.toolbox.bean.APP;
import com.cytatro.toolbox.bean.GlitterDataVO;
import com.cytatro.toolbox.bean.GlitterVO;
import com.cytatro.toolbox.bean.NotificationAppConfigVO;
import com.cytatro.toolbox.bean.ToolBoxVO;
import com.cytatro.toolbox.bean.YBOXAppsQuickVO;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ToolBoxUtils {

	/**
	 * Default paths point at external storage until initIBOXDIR rebuilds them from baseDIR; reads
	 * before that use these values.
	 */
	public static String IBOXDIR = Environment.getExternalStorageDirectory()
			+ File.separator + "IBOX";

	public static String ICONDIR = Environment.getExternalStorageDirectory()
			+ File.separator + "IBOX/icon/";

	public static String DOWNDIR = Environment.getExternalStorageDirectory()
			+ File.separator + "IBOX/download/";

	public static String DATADIR = Environment.getExternalStorageDirectory()
			+ File.separator + "IBOX/data/";
	
	/**
	 * Only ever set to true in the shown code, when checkAppPositionInToolBox sees the highest
	 * stored version rise.
	 */
	public static boolean isNotifcationUpdate = false;

	private static String nomedia_file_name = ".nomedia";
	
	/**
	 * Stays empty until initIBOXDIR picks either the cache dir or external storage, always ending
	 * in a separator.
	 */
	public static String baseDIR = "";

	/**
	 * Merges a downloaded config (or none, when netVO is null) into both stored configs, then
	 * refreshes install and update flags before saving them back.
	 */
	public static void AppConfigNetConverLocal(Context context,
			NotificationAppConfigVO netVO) {

		NotificationAppConfigVO localVO = (NotificationAppConfigVO) SerializableUtils
				.readSerializableFile(IBOXDIR,
						YBOXConstants.Serializable_Local_NotificationAppConfig_KEY,
						NotificationAppConfigVO.class);
		
		// The local entries are patched in place only when a non-empty replace list is stored;
		// otherwise a non-null net config replaces the local one wholesale, and a null one keeps
		// it.
		if(localVO!=null
				&&ToolBoxUtils.isReplaceNotiApp(context)){
			ToolBoxUtils.syncNetLocalData(netVO, localVO);
		}else if(netVO!=null){
			localVO=netVO;
		}
		
		
	    // The user-ordered copy is matched by package name alone, so its custom order is kept
	    // while entry contents come from the net config.
	    NotificationAppConfigVO orderNotiVO = (NotificationAppConfigVO)SerializableUtils
				.readSerializableFile(IBOXDIR,
						YBOXConstants.Serializable_Setting_OrderAppConfig_KEY,
						NotificationAppConfigVO.class);
	    
		if(orderNotiVO!=null){//已经排序过
			syncOrderLocal(netVO, orderNotiVO);
			
			for (int i = 0; i < orderNotiVO.data.size(); i++) {
				
				if (PackageUtils.isAppInstalled(context,
						orderNotiVO.data.get(i).packageName)) {
					orderNotiVO.data.get(i).isInstall = true;
				} else {
					orderNotiVO.data.get(i).isInstall = false;
				}
			}
			
			SerializableUtils.inputSerializableFile(IBOXDIR, orderNotiVO,
					YBOXConstants.Serializable_Setting_OrderAppConfig_KEY);
		}
		
		

		// With neither a stored nor a downloaded config there is nothing to save.
		if (localVO == null) {
			return;
		} else {
			try {
				for (int i = 0; i < localVO.data.size(); i++) {
					if (PackageUtils.isAppInstalled(context,
					localVO.data.get(i).packageName)) {
					localVO.data.get(i).isInstall = true;
					} else {
					localVO.data.get(i).isInstall = false;
					}
				}
				
				// Only the app holding slot 1 reorders the list; getCurAPPIndexByNetVO gives this
				// app's 1-based index, which orderYBOXByInstalled swaps to the front when the
				// first entry isn't installed.
				if (YBOXConstants.POSTION == 1) {
					int position = ToolBoxUtils.getCurAPPIndexByNetVO(
							context.getPackageName(), localVO);
					ToolBoxUtils.orderYBOXByInstalled(position, localVO);
				}
				
				// Saved before checkLocalDataIsUpdate, because that method re-reads this file
				// rather than taking localVO.
				SerializableUtils
						.inputSerializableFile(IBOXDIR, localVO,
								YBOXConstants.Serializable_Local_NotificationAppConfig_KEY);
				
				ToolBoxUtils.checkLocalDataIsUpdate(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Marks the config in memory only, nothing is saved: isInstall for the first five entries,
	 * then isNewUpdate for every entry.
	 */
	public static void checkNotificationAppInstalState(Context context,
			NotificationAppConfigVO netVO) {

		if (netVO == null) {
			return;
		} else {
			try {
				// Indexes 0 to 4 are assumed to exist; a shorter list throws, and the catch leaves
				// the remaining flags untouched.
				if (PackageUtils.isAppInstalled(context,
						netVO.data.get(0).packageName)) {
					netVO.data.get(0).isInstall = true;
				} else {
					netVO.data.get(0).isInstall = false;
				}

				if (PackageUtils.isAppInstalled(context,
						netVO.data.get(1).packageName)) {
					netVO.data.get(1).isInstall = true;
				} else {
					netVO.data.get(1).isInstall = false;
				}

				if (PackageUtils.isAppInstalled(context,
						netVO.data.get(2).packageName)) {
					netVO.data.get(2).isInstall = true;
				} else {
					netVO.data.get(2).isInstall = false;
				}

				if (PackageUtils.isAppInstalled(context,
						netVO.data.get(3).packageName)) {
					netVO.data.get(3).isInstall = true;
				} else {
					netVO.data.get(3).isInstall = false;
				}

				if (PackageUtils.isAppInstalled(context,
						netVO.data.get(4).packageName)) {
					netVO.data.get(4).isInstall = true;
				} else {
					netVO.data.get(4).isInstall = false;
				}
				
				for(APP app:netVO.data){
					
				// A default of 0 for a missing package means any positive configured versionCode
				// marks it as an update; a non-numeric versionCode throws into the catch.
				int versionCode = PackageUtils.getVersionCode(context, app.packageName, 0);
				
				if(Integer.parseInt(app.versionCode)>versionCode){
					app.isNewUpdate = true;
				}else{
					app.isNewUpdate = false;
				}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Round-trips the stored local config through disk; if no file exists, the null list throws
	 * inside the try and nothing is written.
	 */
	public static void checkLocalDataIsUpdate(Context context){
		try{
		NotificationAppConfigVO localVO = (NotificationAppConfigVO) SerializableUtils
				.readSerializableFile(IBOXDIR,
						YBOXConstants.Serializable_Local_NotificationAppConfig_KEY,
						NotificationAppConfigVO.class);
		
		for(APP app:localVO.data){
			int versionCode = PackageUtils.getVersionCode(context, app.packageName, 0);
			
			if(Integer.parseInt(app.versionCode)>versionCode){
				app.isNewUpdate = true;
			}else{
				app.isNewUpdate = false;
			}
		}
		
		SerializableUtils.inputSerializableFile(IBOXDIR, localVO,
				YBOXConstants.Serializable_Local_NotificationAppConfig_KEY);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * For each net entry, replaces the first local entry with the same code and packageName by the
	 * net object itself; unmatched net entries are not added and local order is unchanged.
	 */
	public static void syncNetLocalData(NotificationAppConfigVO netVO,
			NotificationAppConfigVO localVO) {

		if (netVO == null || localVO == null) {
			return;
		} else {

			for (int j = 0; j < netVO.data.size(); j++) {

				for (int k = 0; k < localVO.data.size(); k++) {
					if (netVO.data.get(j).code
							.equals(localVO.data.get(k).code)
						&&netVO.data.get(j).packageName
						.equals(localVO.data.get(k).packageName))
	                  {
						localVO.data.set(k, netVO.data.get(j));
						break;
	                  }
				}
			}
		}
	}
	
	/**
	 * Same in-place replacement as syncNetLocalData but matched on packageName only, so the
	 * ordered copy keeps its positions.
	 */
	public static void syncOrderLocal(NotificationAppConfigVO netVO,
			NotificationAppConfigVO orderVO) {

		if (netVO == null || orderVO == null) {
			return;
		} else {

			for (int j = 0; j < netVO.data.size(); j++) {

				for (int k = 0; k < orderVO.data.size(); k++) {
					if (netVO.data.get(j).packageName
							.equals(orderVO.data.get(k).packageName))
	                  {
						orderVO.data.set(k, netVO.data.get(j));
						break;
	                  }
				}
			}
		}
	}

	/**
	 * When entry 0 is not installed, swaps it with the entry at index yPostion-1. For example,
	 * yPostion 3 swaps indexes 0 and 2; values 0, 1 or above 5 leave the list as is.
	 */
	public static void orderYBOXByInstalled(int yPostion,
			NotificationAppConfigVO curNotificationVO) {
		try {
			APP app = new APP();
			APP appTemp = new APP();
			if (!curNotificationVO.data.get(0).isInstall) {
				app = curNotificationVO.data.get(0);
				switch (yPostion) {
				case 2:
					appTemp = curNotificationVO.data.get(1);
					curNotificationVO.data.set(0, appTemp);
					curNotificationVO.data.set(1, app);
					break;

				case 3:
					appTemp = curNotificationVO.data.get(2);
					curNotificationVO.data.set(0, appTemp);
					curNotificationVO.data.set(2, app);
					break;

				case 4:
					appTemp = curNotificationVO.data.get(3);
					curNotificationVO.data.set(0, appTemp);
					curNotificationVO.data.set(3, app);
					break;

				case 5:
					appTemp = curNotificationVO.data.get(4);
					curNotificationVO.data.set(0, appTemp);
					curNotificationVO.data.set(4, app);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 返回包名在列表中的位置（从1开始），找不到返回0
	public static int getCurAPPIndexByNetVO(String packName,
			NotificationAppConfigVO netVO) {
		// A null list or a null packageName throws, and that case also ends in the 0 result.
		try {
			for (int i = 0; i < netVO.data.size(); i++) {
				if (netVO.data.get(i).packageName.equals(packName))
					return i + 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Copies the toolbar advertisement icon and URL of whichever of the first five entries matches
	 * this package into the global constants; the first match wins.
	 */
	public static void setAppToolBoxBanner(NotificationAppConfigVO appMgrVO,
			Context context) {
		try {
			// The null checks cover only the config, its list and entry 0; a list shorter than the
			// matched index throws into the catch.
			if (appMgrVO == null || appMgrVO.data == null
					|| appMgrVO.data.get(0) == null)
				return;
			if (appMgrVO.data.get(0).packageName.equals(context
					.getPackageName())) {

				YBOXConstants.TOOLBOX_BANNER_ICON_URL = appMgrVO.data.get(0).toolbarAdvertisement.icon;

				YBOXConstants.TOOLBOX_BANNER_URL = appMgrVO.data.get(0).toolbarAdvertisement.url;
				
			} else if (appMgrVO.data.get(1).packageName.equals(context
					.getPackageName())) {

				YBOXConstants.TOOLBOX_BANNER_ICON_URL = appMgrVO.data.get(1).toolbarAdvertisement.icon;

				YBOXConstants.TOOLBOX_BANNER_URL = appMgrVO.data.get(1).toolbarAdvertisement.url;

			} else if (appMgrVO.data.get(2).packageName.equals(context
					.getPackageName())) {

				YBOXConstants.TOOLBOX_BANNER_ICON_URL = appMgrVO.data.get(2).toolbarAdvertisement.icon;

				YBOXConstants.TOOLBOX_BANNER_URL = appMgrVO.data.get(2).toolbarAdvertisement.url;

			} else if (appMgrVO.data.get(3).packageName.equals(context
					.getPackageName())) {

				YBOXConstants.TOOLBOX_BANNER_ICON_URL = appMgrVO.data.get(3).toolbarAdvertisement.icon;

				YBOXConstants.TOOLBOX_BANNER_URL = appMgrVO.data.get(3).toolbarAdvertisement.url;

			} else if (appMgrVO.data.get(4).packageName.equals(context
					.getPackageName())) {

				YBOXConstants.TOOLBOX_BANNER_ICON_URL = appMgrVO.data.get(4).toolbarAdvertisement.icon;

				YBOXConstants.TOOLBOX_BANNER_URL = appMgrVO.data.get(4).toolbarAdvertisement.url;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passing null keeps whatever config is on disk and only refreshes its flags and order.
	 */
	public static void refreshAppConfigLocal(Context context) {
		AppConfigNetConverLocal(context, null);
	}

	/**
	 * Must run before any read or write here, since it rewrites all four directory fields that the
	 * serializers use.
	 */
	public static void initIBOXDIR(Context context) {
		
		// A result of -1 from getSdCardCountSize switches storage to the app-private cache dir.
		if(DeviceUtil.getSdCardCountSize()==-1){
			baseDIR = context.getCacheDir()+File.separator;
		}else{
			
			baseDIR = Environment.getExternalStorageDirectory()
					+ File.separator;
		}
		    
		IBOXDIR = baseDIR+ "IBOX";
		
		ICONDIR = baseDIR + "IBOX/icon/";

		DOWNDIR = baseDIR + "IBOX/download/";

		DATADIR = baseDIR + "IBOX/data/";

		File iboxSdDir = new File(IBOXDIR);

		// The first-init flag is raised only when the root directory itself was missing, not when
		// a subdirectory was.
		if (!iboxSdDir.exists()) {
			
			iboxSdDir.mkdirs();
			
			YBOXConstants.isFirstInitDownDir = true;
		}
		
		File iboxIcondir = new File(ICONDIR);
		if (!iboxIcondir.exists()) {
			iboxIcondir.mkdirs();
		}
		
		File iboxDowndir = new File(DOWNDIR);
		if (!iboxDowndir.exists()) {
			iboxDowndir.mkdirs();
		}
		
		File iboxDir = new File(DATADIR);
		if (!iboxDir.exists()) {
			iboxDir.mkdirs();
		}
		// 创建.nomedia 图片多媒体隐藏文件
		File nomediaFile = new File(IBOXDIR, nomedia_file_name);
		if (!nomediaFile.exists()) {
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 判断当前包名是否在本地列表
	public static int checkAppPositionInToolBox(Context context) {
		initIBOXDIR(context);
		int result_postion = 1;
		boolean isContain = false;
        int versionCodeTemp = 0;
		ArrayList<YBOXAppsQuickVO> ibox_apps = (ArrayList<YBOXAppsQuickVO>) SerializableUtils
				.readListSerializableFile(ToolBoxUtils.IBOXDIR,
						"iboxapps", new AppsQuickListToken1().getType());
       
		// Captured before uninstalled entries are removed, so the later comparison is against the
		// highest version that was stored.
		versionCodeTemp = getMaxVersionCode(ibox_apps);
		
		//判断机器上应用是否已被卸载
		if(ibox_apps!=null){
			
			for (int i = 0; i < ibox_apps.size(); i++) {
				if (!PackageUtils.isAppInstalled(context,
						ibox_apps.get(i).packageName)) {
					// Stepping i back keeps the index on the element that shifted into the removed
					// slot.
					ibox_apps.remove(i);
					i--;
				}
			}
		}

		if (ibox_apps != null) {
			for (int i = 0; i < ibox_apps.size(); i++) {
				if (ibox_apps.get(i).packageName
						.equals(context.getPackageName())) {
					isContain = true;
					result_postion =     ibox_apps.get(i).postion;
					// Existing entries get their version refreshed to this build's constant, which
					// can raise the max and trigger the upgrade branch below.
					ibox_apps.get(i).versionCode = getYBoxVersionCode();
					break;
				}
			}
		} else {
			ibox_apps = new ArrayList<YBOXAppsQuickVO>();
			YBOXAppsQuickVO ibox = new YBOXAppsQuickVO();
			ibox.packageName = context.getPackageName();
			ibox.postion = 1;
			result_postion = 1;
			ibox.versionCode = ToolBoxUtils.getYBoxVersionCode();
			YBOXConstants.YBOXMAXVersionCode = getYBoxVersionCode();
			ibox_apps.add(ibox);
			isContain = true;
		}

		if (!isContain) {
			// A newcomer takes the next slot after the surviving entries, e.g. 3 when two remain.
			result_postion = ibox_apps.size() + 1;
			YBOXAppsQuickVO ibox = new YBOXAppsQuickVO();
			ibox.packageName = context.getPackageName();
			ibox.postion = result_postion;
			ibox.versionCode = ToolBoxUtils.getYBoxVersionCode();
			ibox_apps.add(ibox);
		}
		
		//只剩一个应用时位置置为 1
		if(ibox_apps!=null&&ibox_apps.size()==1){
			result_postion = 1;
			ibox_apps.get(0).postion = 1;
		}
		
		// Slots may change during reordering, so this app's final slot is read again afterwards.
		ToolBoxUtils.orderYBOXByVersionCode(ibox_apps,context);
		
		for (int i = 0; i < ibox_apps.size(); i++) {
			if (ibox_apps.get(i).packageName
					.equals(context.getPackageName())) {
				result_postion = ibox_apps.get(i).postion;
				break;
			}
		}

		// Both the stored maximum must have grown and a notification must be present; the switch
		// is opened only outside the GP build.
		if(ToolBoxUtils.getMaxVersionCode(ibox_apps)>versionCodeTemp&&YBOXConstants.isHaveNotification){
			ToolBoxUtils.isNotifcationUpdate = true;
			
			LogHelper.d("notifcation","通知栏升级");
			
			if(!YBOXConstants.isGPVersion){
			 
			ZenviVelControl zenviVel =  new ZenviVelControl(context);
			
			zenviVel.openNotifcationSwitch(context);
			
			}
		}
		 
		 // Saved before the broadcast so receivers reading the file see the updated list.
		 SerializableUtils.inputSerializableFile(ToolBoxUtils.IBOXDIR,
					ibox_apps, "iboxapps");
		 
		 ToolBoxUtils.updateNotifcationBroadcast(context);
		 
		 YBOXConstants.POSTION = result_postion;
		 
		 LogHelper.d("ToolBoxUtils",context.getPackageName()+" postion:"+result_postion);
		
		 ToolBoxUtils.statisticEveryDayTask(ibox_apps.size(), ToolBoxUtils.getYBoxVersionCode(),context);
		 
		 
		return result_postion;
	}
	
	/**
	 * Fires the repeat and version statistics at most once per calendar day, comparing epoch
	 * seconds with the last stored submit time; the time is stored only after both tasks start.
	 */
	public static void statisticEveryDayTask(int appNum,int netificationVersion,Context context){
		
		try{
		
		long curTime = System.currentTimeMillis()/1000;
		long perTime = ConfigsManager.getEveryDaySubmitCountTime(context);
		
		if(!TimeUtil.checkSameDay(curTime, perTime)){
			
			ToolBoxUtils.statisticAppRepeat(appNum, context);
			ToolBoxUtils.statisticAppNotifcationVersion(context, netificationVersion);
			
			ConfigsManager.setEveryDaySubmitCountTime(context, System.currentTimeMillis()/1000);
			
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only counts of 2, 3 or 4 apps are reported; any other count sends nothing.
	 */
	public static void statisticAppRepeat(int appNum,Context context){
		
		
		switch(appNum){
		
		case 2:
			try {
				new YBOXStatisticsTask("repeat_app_num_2", context, 1).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
			
		case 3:
			try {
				new YBOXStatisticsTask("repeat_app_num_3", context, 1).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 4:
			try {
				new YBOXStatisticsTask("repeat_app_num_4", context, 1).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		}
		
	}
	
	/**
	 * The event name carries the version, e.g. version 38 gives "notifcation_version_num_38".
	 */
	public static void statisticAppNotifcationVersion(Context context,int version){
		try {
			new YBOXStatisticsTask("notifcation_version_num_"+version, context, 1).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Synchronized on the class, so two calls in one process cannot both pass the same-day check
	 * before the new time is stored.
	 */
	public synchronized static void statisticNotifcationDayAlive(Context context){
		
		try{
		long curTime = System.currentTimeMillis()/1000;
		long perTime = GlobalConfigMgr.getStatisticNotificationAliveTime(context);
		
		// Only the app holding slot 1 in the stored list reports the daily alive count.
		if(!TimeUtil.checkSameDay(curTime, perTime)&&ToolBoxUtils.getPositionByPackageName(context.getPackageName())==1){
			new YBOXStatisticsTask(context.getPackageName()+"_notifcation_alive_num", context, 1).start();
			LogHelper.d("statistic", "通知栏 alive +1");
			GlobalConfigMgr.setStatisticNotificationAliveTime(context, System.currentTimeMillis()/1000);
		}
		
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Gives slot 1 to the entry with the highest versionCode by swapping slots with the current
	 * slot-1 holder. For example, [A v38 slot 2, B v37 slot 1] becomes A slot 1, B slot 2; ties
	 * keep the earliest index, and an empty list is left alone.
	 */
	public static void orderYBOXByVersionCode(ArrayList<YBOXAppsQuickVO> appsArray, Context context) {

		int maxVersionCode = 0;
		int position = 0;
		
		int positionCount = 0;
		
		int orderV = 0;

		for (int i = 0; i < appsArray.size(); i++) {
			
			if(appsArray.get(i).versionCode > maxVersionCode){
				maxVersionCode = appsArray.get(i).versionCode;
				orderV = i;
			}

			// With several slot-1 entries the last one's index is kept.
			if(appsArray.get(i).postion == 1){
				positionCount+=1;
				position = i;
			}
		}
		
		// With no slot 1 present (e.g. after the slot-1 app was removed), every slot is shifted
		// down by one, so slots 2 and 3 become 1 and 2.
		if(positionCount==0){
			for (int i = 0; i < appsArray.size(); i++) {
				appsArray.get(i).postion = appsArray.get(i).postion - 1;
				if(appsArray.get(i).postion == 1){
					positionCount+=1;
					position = i;
				}
			}
		}

		// If no entry reaches slot 1 even after the shift, position stays 0, and index 0 takes the
		// old slot of the highest-version entry.
		if(position!=orderV){
			int temp= appsArray.get(orderV).postion; 
			appsArray.get(orderV).postion = 1;	
			appsArray.get(position).postion = temp;	
		}

	}

	/**
	 * Returns 0 for a null or empty list, and also when every version is 0 or lower.
	 */
	public static int getMaxVersionCode(ArrayList<YBOXAppsQuickVO> appsArray) {

		int maxVersionCode = 0;
		try {
			if (appsArray != null) {
				for (YBOXAppsQuickVO IBOXData : appsArray) {

					if (IBOXData.versionCode > maxVersionCode) {
						maxVersionCode = IBOXData.versionCode;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return maxVersionCode;
	}

	public static void updateNotifcationBroadcast(Context context) {

		Intent newIntent = new Intent();
		newIntent.setAction(YBOXConstants.UPDATE_NOTIFCATION_RECEVIER);

		context.sendBroadcast(newIntent);
	}

	/**
	 * Drops a package from the shared list, reassigns slots, updates POSTION, rebuilds the
	 * notification config with that slot, then saves the list and broadcasts.
	 */
	public static void updateIBoxAppsSerializableForRemove(String packName,
			Context context) {
		
		if(TextUtils.isEmpty(packName))
			return ;
		
		ArrayList<YBOXAppsQuickVO> ibox_apps = (ArrayList<YBOXAppsQuickVO>) SerializableUtils
				.readListSerializableFile(ToolBoxUtils.IBOXDIR,
						"iboxapps", new AppsQuickListToken2().getType());
		
		if(ibox_apps!=null){
			for(int i=0;i<ibox_apps.size();i++){
				if(packName
				.equals(ibox_apps.get(i).packageName))
				ibox_apps.remove(i);
			}
			// Reordering after removal hands slot 1 to the highest remaining version.
			ToolBoxUtils.orderYBOXByVersionCode(ibox_apps,context);
			
			for (int i = 0; i < ibox_apps.size(); i++) {
				if (ibox_apps.get(i).packageName
						.equals(context.getPackageName())) {
			
					YBOXConstants.POSTION = ibox_apps.get(i).postion;
				}

				LogHelper.d("updateIBoxAppsSerializableForRemove ", i+"----"+ibox_apps.get(i).packageName
						+ YBOXConstants.POSTION
						+ " ---" + context.getPackageName());
			}
			
			}
		
		// Runs after POSTION is updated, since the config reorder applies only when this app holds
		// slot 1.
		ToolBoxUtils.AppConfigNetConverLocal(context, null);
		
		SerializableUtils.inputSerializableFile(ToolBoxUtils.IBOXDIR,
				ibox_apps, "iboxapps");

		ToolBoxUtils.updateNotifcationBroadcast(context);

	}

	/**
	 * Returns the fixed version constant that is written into this app's list entries and reported
	 * in statistics.
	 */
	public static int getYBoxVersionCode() {
		try {
			int version = 38;
			LogHelper.d("IBOX", version+"");
			return version;
		} catch (Exception e) {
			LogHelper.d("IBOX", "0");
			return 0;
		}
	}

	/**
	 * True only when the stored list exists and contains the package; a read error gives false.
	 */
	public static boolean isAppContainIBOXConfig(String packName) {

		try {
			ArrayList<YBOXAppsQuickVO> ibox_apps = (ArrayList<YBOXAppsQuickVO>) SerializableUtils
					.readListSerializableFile(ToolBoxUtils.IBOXDIR,
							"iboxapps", new AppsQuickListToken3().getType());

			if (ibox_apps == null)
				return false;

			for (YBOXAppsQuickVO app : ibox_apps) {
				if (app.packageName.equals(packName))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void statisticFromToolsBoxForOpen(Intent intent,
			Context context) {
		try {
			// Counted only when the launch intent carries the extra "isFromTools" set to true; the
			// event name is the package name plus a suffix.
			if (intent != null
					&& intent.getBooleanExtra("isFromTools",
							false)) {
				String mCount = context.getPackageName()
						+ "_notifcation_open";
				new YBOXStatisticsTask(mCount, context).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void statisticFromToolsBoxForDetail(Intent intent,
			Context context) {
		try {
			if (intent != null
					&& intent.getBooleanExtra("isFromTools",
							false)) {
				String mCount = context.getPackageName()
						+ "_notifcation_detail";
				new YBOXStatisticsTask(mCount, context).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void statisticFromToolsBoxForToolsActivity(Intent intent,
			Context context) {
		try {
			if (intent != null
					&& intent.getBooleanExtra("isFromTools",
							false)) {
				String mCount = context.getPackageName()
						+ "_ibox_notifcation_open";
				new YBOXStatisticsTask(mCount, context).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when version_code parses to a number greater than the installed version, e.g. "40"
	 * against an installed 38. A missing package (-1), empty input or a non-numeric string gives
	 * false.
	 */
	public static boolean isNewUpdate(Context context,String pack_name,String version_code){
		boolean isUpdate = false;
		
		try{
			if(TextUtils.isEmpty(pack_name)
					||TextUtils.isEmpty(version_code))
				return false;
		
		int currentVersionCode = PackageUtils.getVersionCode(context, pack_name, -1);
		
		if(currentVersionCode==-1)
			return false;
		
		int editVersionCode = Integer.parseInt(version_code);
		
		if(editVersionCode > currentVersionCode)
			isUpdate = true;
		else
			isUpdate = false;
			
		}catch(Exception e){
			e.printStackTrace();
		}
	
		return isUpdate;
	}
	
	/**
	 * GONE rather than INVISIBLE, so the view also stops taking layout space.
	 */
	public static void showToolBoxNewMsg(View v){
		if(YBOXConstants.isToolBoxNewUpdateMsgApps){
			v.setVisibility(View.VISIBLE);
		}else{
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The GP-build flag is checked first; the test-server flag matters only outside the GP build.
	 */
	public static void initToolBoxServerUrlVersion(){
		if(YBOXConstants.isGPVersion){
			YBOXConstants.TOOLBOX_SERVER="http://intl-api.example/";
		}else{
			if(YBOXConstants.isTestServer)
			YBOXConstants.TOOLBOX_SERVER="http://staging.example:8200/";
			else
			YBOXConstants.TOOLBOX_SERVER="http://api.example/";
		}
		
	}
	
//jump2GooglePlay
	public static Intent getJump2Googleplay(Context mContext,String package_name){
		// Returns null only if building the intent throws.
		Intent intent = null;
		try{
			   Uri uri = Uri.parse("market://details?id="+package_name);
			   intent = new Intent(Intent.ACTION_VIEW, uri);
			   
			  }catch(Exception e){
				  e.printStackTrace();
			  }
		return intent;
	}
	
	public static void jump2GooglePlay(Context mContext,String package_name){
		
		   Uri uri = Uri.parse("market://details?id="+package_name);
		   
		   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		   // When no activity can handle the market intent, a toast is shown instead of letting
		   // the exception escape.
		   try {
			   mContext.startActivity(intent);
		   } catch (Exception e) {
		    Toast.makeText(mContext, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
		   }
	}
	
	public static Intent getIntentSystemBrowserByUrl(String url){
		Uri uri = Uri.parse(url);
		return new Intent(Intent.ACTION_VIEW, uri);
	}
	
	/**
	 * Unlike the market helper, any failure to start the activity propagates to the caller.
	 */
	public static void openSystemBrowserByUrl(Context mContext,String url){
		Uri uri = Uri.parse(url);
		
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	/**
	 * Returns 1 when no list is stored yet, the entry's slot when found, and 0 when the package is
	 * absent or reading fails.
	 */
	public static int getPositionByPackageName(String packageName){
		try {
			ArrayList<YBOXAppsQuickVO> appsArray = (ArrayList<YBOXAppsQuickVO>) SerializableUtils
					.readListSerializableFile(ToolBoxUtils.IBOXDIR,
							"iboxapps", new AppsQuickListToken4().getType());
			if(appsArray == null){
				return 1;
			}else{
				for(YBOXAppsQuickVO vo:appsArray){
					if(vo.packageName.equals(packageName))
						return vo.postion; 
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * getLaunchIntentForPackage returns null when the package has no launcher activity.
	 */
	public static Intent getLaunchIntent(Context mContext){
		
	return	mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		
	}
	
	/**
	 * Stores the default display's size in pixels into the global constants.
	 */
	public static void initScreenSize(Context mContext){
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
		   Display display = wm.getDefaultDisplay();  
		YBOXConstants.SCREEN_WIDTH = display.getWidth();
		YBOXConstants.SCREEN_HEIGHT = display.getHeight();
		
		
	}
	
	/**
	 * The channel meta-data may be a number or a string; a number is turned into its decimal
	 * string. Any other type, a missing value, or null meta-data (which throws and is caught)
	 * gives null.
	 */
	public static String getUMENG_CHANNEL(final Context context) {
        try {
            android.content.pm.ApplicationInfo ai = context
                    .getPackageManager().getApplicationInfo(
                            context.getPackageName(),
                            android.content.pm.PackageManager.GET_META_DATA);
            Object chl = ai.metaData.get("UMENG_CHANNEL");
            if (chl instanceof Integer) {
                return "" + ai.metaData.getInt("UMENG_CHANNEL");
            }
            if (chl instanceof String) {
                return ai.metaData.getString("UMENG_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
	
	/**
	 * Same lookup as getUMENG_CHANNEL for "YP_LIBID", but falls back to an empty string instead of
	 * null.
	 */
	public static String getYP_LIBID(final Context context){
		try {
            android.content.pm.ApplicationInfo ai = context
                    .getPackageManager().getApplicationInfo(
                            context.getPackageName(),
                            android.content.pm.PackageManager.GET_META_DATA);
            Object chl = ai.metaData.get("YP_LIBID");
            if (chl instanceof Integer) {
                return "" + ai.metaData.getInt("YP_LIBID");
            }
            if (chl instanceof String) {
                return ai.metaData.getString("YP_LIBID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return "";
	}
	
	public static String getNameByUrl(String fileUrl){
		String file_name = null;
		try{
			// Takes the text after the last '/', e.g. "a/b/c.apk" gives "c.apk"; with no slash the
			// whole string is returned, and a null URL gives null.
			file_name =	fileUrl.substring(fileUrl.lastIndexOf("/")+1,fileUrl.length());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return file_name;
	}
	
	public static String getMD5Name(String url){
		// Uses the URL's bytes in the platform default charset, so the same URL always maps to the
		// same name.
		return MD5.getMessageDigest(url.getBytes());
	}
	
	public static String getMD5APKName(String url,String versionCode){
		// Appends the version and ".apk" to the digest, so each version of the same URL gets its
		// own file.
		return MD5.getMessageDigest(url.getBytes())+versionCode+".apk";
	}
	
	/**
	 * Deletes downloads only once the folder exceeds CACHEAPKSIZE, and then only files modified
	 * more than CACHEAPKTIME seconds ago. Returns false only when an exception occurs, for example
	 * when the folder can't be listed.
	 */
	public static boolean clearCacheDownloadAPK(){ 
		boolean isClear = true;
		try{
			File appDIR = new File(ToolBoxUtils.DOWNDIR);
			long cacheDirSize  = DeviceUtil.getFileCountSize(appDIR);
			
			//oversize  clear
			if(cacheDirSize > YBOXConstants.CACHEAPKSIZE){
				
				LogHelper.d("ToolBoxUtils","over cache size,clear");
				
				File[] files = appDIR.listFiles();
				
				for(int i=0;i<files.length;i++){
					//over cache time
					long currentSencond = System.currentTimeMillis()/1000;
					long modifySencond = files[i].lastModified()/1000;
					
					if(currentSencond - modifySencond > YBOXConstants.CACHEAPKTIME){
						LogHelper.d("ToolBoxUtils",files[i].getName()+":delete");
						// The result of delete is not checked; a file that can't be deleted is
						// simply left.
						files[i].delete();
					}
					
				}
				
			}
			
		}catch(Exception e){
			isClear = false;
		}
		
		return isClear;
		
	} 
	
	public static String spellVersionCodeName(String fileName,String versionCode){
		// Replaces every ".apk" occurrence: ("app.apk", "38") gives "app38.apk", while an empty
		// version strips the suffix to "app".
		return fileName.replace(".apk", TextUtils.isEmpty(versionCode)?"":versionCode+".apk");
	}
	
	/**
	 * Prefers the user-ordered config and falls back to the local copy; returns null when neither
	 * file exists, because the freshly built object is overwritten.
	 */
	public static NotificationAppConfigVO getNotificationAppConfig(){
		NotificationAppConfigVO notiVO = new NotificationAppConfigVO();
		
		notiVO = (NotificationAppConfigVO) SerializableUtils
				.readSerializableFile(IBOXDIR,
						YBOXConstants.Serializable_Setting_OrderAppConfig_KEY,
						NotificationAppConfigVO.class);
		
		if(notiVO == null)
		notiVO = (NotificationAppConfigVO) SerializableUtils
				.readSerializableFile(IBOXDIR,
						YBOXConstants.Serializable_Local_NotificationAppConfig_KEY,
						NotificationAppConfigVO.class);
		
		return notiVO;
	}
	
	public static boolean checkCustomGlitter(long startTime,long endTime,int postion){
        boolean isGlitter = false;
        // true 展示  
        
        long curTime = System.currentTimeMillis()/1000;
        
        
        // Times are epoch seconds; the window starts inclusively at startTime and ends exclusively
        // at TimeUtil.getNextDate(endTime), and a postion of 0 never shows.
        if(postion != 0 &&curTime>=startTime&&curTime<TimeUtil.getNextDate(endTime))
        	isGlitter = true;
        
        
		return isGlitter;
	}
	
	public static boolean checkGlitterState(String glitterJsonString){
		boolean isShow = false;
		try{
		GlitterDataVO glitterVO = new Gson().fromJson(glitterJsonString, GlitterDataVO.class);
		
		// A glitterType of 0 shows without any time check; any other type is passed as the postion
		// argument to the time-window check. Bad JSON or missing fields end in false.
		for(GlitterVO vo:glitterVO.data.glitter){
			if (vo.glitterType == 0) {
				isShow = true;
				break;
			}
			if (ToolBoxUtils.checkCustomGlitter(vo.startTime, vo.endTime, vo.glitterType)) {
				isShow = true;
				break;
			}
			
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
				
		return isShow;
		
	}
	
	/**
	 * True only when the stored replace list exists and is non-empty; any read error counts as
	 * false.
	 */
	public static boolean isReplaceNotiApp(Context mContext){
		boolean isReplace = false;
		
		try{
	ArrayList<ToolBoxVO>	replaceApps = (ArrayList<ToolBoxVO>) SerializableUtils.readListSerializableFile(ToolBoxUtils.IBOXDIR,
			YBOXConstants.Serializable_Setting_OrderReplaceDownAppConfig_KEY,
			new ToolBoxListToken().getType());
	
	if(replaceApps!=null&&replaceApps.size()!=0)
		isReplace = true;
	
	}catch(Exception e){
		isReplace = false;
	}
		
		return isReplace;
	}
}
