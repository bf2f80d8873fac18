/*
 * Reacts to boot, connectivity, package-added and package-removed broadcasts, plus one custom
 * update action. Boot starts NotificationService only when the notification switch in
 * ConfigsManager is on. A connectivity change pushes all statistics when Wi-Fi is connected, and
 * records the notification day-alive statistic either way. A package install refreshes the custom
 * notification, cancels the download notification and counts the install, but only when this app's
 * position is 1. A package removal updates the stored app list and the notification. The context
 * of the current broadcast is kept in mContext so installStatistics can use it.
 */
package com.cydavio.tibxnrdg.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.ConfigsManager;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.dorvitra.sdk.download.DownLoadAPKNotifcationService;
import com.cydavio.tibxnrdg.statistic.StatisticPolicyManager;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

import java.io.File;
import java.net.URI;

/**
 * 开机广播接受者 接收到系统开机广播，则启动通知服务
 */
public class BootBroadCast extends BroadcastReceiver {
	/**
	 * Set at the start of each onReceive, so installStatistics uses the context of the broadcast
	 * being handled.
	 */
	private Context mContext;
	private NotificationManager mNotiManager;

	/**
	 * 收到开机广播，就启动通知；同时处理网络变化、应用安装和卸载广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network is checked, so a connection over mobile data does not push
		// statistics.
		NetworkInfo networkInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (ConfigsManager.getHaveNotifcationSwitch(mContext)) {
				Intent service = new Intent(context, NotificationService.class);
				context.startService(service);
			}
		} else if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (networkInfo != null && networkInfo.isConnected()) {
				StatisticPolicyManager.pushStatisticAll(context);
				LogHelper.d("", "android.net.conn.CONNECTIVITY_CHANGE");
			}
			ToolBoxUtils.statisticNotifcationDayAlive(context);
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The position comes from this app's own package name, not the installed one. It is
			// stored in the shared YBOXConstants.POSTION field, where other code can read it.
			YBOXConstants.POSTION = ToolBoxUtils
					.getPositionByPackageName(mContext.getPackageName());
			if (YBOXConstants.POSTION == 1) {
				ToolBoxUtils.AppConfigNetConverLocal(mContext, null);// 将网络安装配置文件转化为本地配置
				YBoxNotificationManager.showCustomizeNotification(context);
				mNotiManager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				if (mNotiManager != null) {
					mNotiManager
							.cancel(DownLoadAPKNotifcationService.downID);// 并且删除下载通知栏
				}
				installStatistics(intent);
			}
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// The data string has the form package:name, so the scheme-specific part is the
			// package name.
			URI uri = URI.create(intent.getDataString());
			String pkg = uri.getSchemeSpecificPart();
			// Ignores this app's own package and any package still reported as installed.
			if(!mContext.getPackageName().equals(pkg)&&!PackageUtils.isAppInstalled(mContext,pkg)){
				LogHelper.d("卸载包名:", pkg);
				ToolBoxUtils.updateIBoxAppsSerializableForRemove(pkg, context);
				YBoxNotificationManager.showCustomizeNotification(mContext);
			}
		} else if (intent.getAction().equals(
				YBOXConstants.UPDATE_NOTIFCATION_RECEVIER)) {
			// 更新通知广播不做处理
		}
	}

	/**
	 * Counts an install only if the APK this app downloaded for that package and version exists
	 * under DOWNDIR, so installs from other sources are not counted. Any failure is printed and
	 * swallowed.
	 */
	private void installStatistics(Intent intent) {
		try {
			URI uri = URI.create(intent.getDataString());
			String packageName = uri.getSchemeSpecificPart();
			// The installed version code is part of the downloaded file name, so the file is found
			// only when the installed version matches the one that was downloaded.
			String versionCode = PackageUtils.getVersionCode(mContext,
					packageName, 0) + "";
			LogHelper.d("statistics",
					packageName + " installed versionCode=" + versionCode);
			String downPath = ToolBoxUtils.DOWNDIR
					+ ToolBoxUtils.getMD5APKName(packageName, versionCode);
			File apkFile = new File(downPath);
			if (apkFile.exists()) {
				// The key joins the installed package and this app's package, for example
				// com.a.b_com.c.d_install_finish_num.
				YBOXStatisticsTask task = new YBOXStatisticsTask(packageName
						+ "_" + mContext.getPackageName()
						+ "_install_finish_num", mContext,0);
				task.start();
				LogHelper.d("statistics", packageName + " install +1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
