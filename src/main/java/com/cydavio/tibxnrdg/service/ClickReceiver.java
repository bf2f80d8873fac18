/*
 * Handles taps on notification actions. Each tap arrives as a broadcast carrying the intent to run
 * (realIntent), a type code and a package name. Type 0 opens an app, type 1 installs an APK
 * already on disk or starts a download through DownloadService, type 2 opens a detail screen when
 * a network is available, and type 3 opens an app market. Each path starts a statistics task whose
 * name is built from the package names. Broadcasts without realIntent are ignored.
 */
package com.cydavio.tibxnrdg.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydavio.tibxnrdg.ZenviVelControl;
import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.DeviceUtil;
import com.melneza.toolbox.Utils.NetworkUtils;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.Utils;
import com.dorvitra.sdk.download.DownLoadAPKNotifcationService;
import com.dorvitra.sdk.download.DownloadService;

import java.io.File;

public class ClickReceiver extends BroadcastReceiver {
	private File mFile;
	private ZenviVelControl mDtControl;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Created on every broadcast, but only the download case uses it.
		mDtControl=new ZenviVelControl(context);
		Intent realIntent = intent.getParcelableExtra("realIntent");
		if (realIntent != null) {
			// A missing type defaults to 0, the open-app case.
			int type = intent.getIntExtra("type", 0);
			String packageName = intent.getStringExtra("packageName");
			// The APK path is carried inside realIntent, not in the outer broadcast.
			String downPath = realIntent.getStringExtra("path");
			switch (type) {
			case 0:// 点击打开应用程序
				String statisticName = packageName + "_"
						+ context.getPackageName()
						+ "_notifcation_open";
				int index=realIntent.getIntExtra("appIndex", 0);
				// An appIndex of 4 replaces the package name in the statistic with a fixed
				// browser_ prefix.
				if(index==4){
					statisticName="browser_"+context.getPackageName()+"_notifcation_open";
				}
				realIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(realIntent);
				DeviceUtil.collapseStatusBar(context);
				YBOXStatisticsTask task = new YBOXStatisticsTask(statisticName,
						context);
				task.start();
				break;
			case 1:// 点击下载
				// Repeated taps, and taps while a download is flagged as running, are dropped, so
				// only one install or download starts.
				if(Utils.isFastDoubleClick()||DownLoadAPKNotifcationService.isDownLoading){
					return;
				}
				mFile = new File(downPath);
				// When the APK is already on disk, it is installed directly and no download
				// starts; the downloading flag is cleared first.
				if (mFile.exists()) {
					DownLoadAPKNotifcationService.isDownLoading=false;
					PackageUtils.installApp(context, downPath);
					DeviceUtil.collapseStatusBar(context);
					statisticName = packageName + "_" + context.getPackageName()
							+ "_frame_install_PV";
					task = new YBOXStatisticsTask(statisticName, context);
					task.start();
					return;
				}
				statisticName = packageName + "_notifcation_download";
				realIntent.putExtra("isFrame", true);
				// If DownloadService is already running, it is stopped first and realIntent is
				// started from the stop callback; otherwise realIntent starts at once.
				if(PackageUtils.isServiceRunning(context, DownloadService.class.getName())){
					stopDownloadService(context,packageName,realIntent);
				} else {
					context.startService(realIntent);
				}
				// After the download request the toolbox screen is opened with argument 1, and
				// then two statistics are sent: a FRAME_UV key with third argument 1 and a
				// FRAME_PV key without it.
				mDtControl.jump2ToolBoxActivity(1);
				String key = packageName + "_" + context.getPackageName()
						+ "_FRAME_UV";
				task = new YBOXStatisticsTask(key, context,1);
				task.start();
				key = packageName + "_" + context.getPackageName()
						+ "_FRAME_PV";
				task = new YBOXStatisticsTask(key, context);
				task.start();
				break;
			case 2:// 点击详情
				// Without a network the tap does nothing, and no statistic is recorded.
				if(NetworkUtils.isNetworkAvaialble(context)){
					statisticName = packageName + "_"
							+ context.getPackageName()
							+ "_notifcation_detail";
					realIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(realIntent);
					DeviceUtil.collapseStatusBar(context);
					task = new YBOXStatisticsTask(statisticName,
							context);
					task.start();
				}
				break;
			case 3:// 点击前往应用市场
				statisticName = packageName + "_"
						+ context.getPackageName()
						+ "_frame_market_pv";
				realIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(realIntent);
				DeviceUtil.collapseStatusBar(context);
				task = new YBOXStatisticsTask(statisticName,
						context);
				task.start();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Asks DownloadService to stop the given package's download. When its callback fires, the
	 * shared callback is cleared, the service is stopped and realIntent is started again, so the
	 * new download begins only after the old one ends. Exceptions from the request are printed and
	 * swallowed.
	 */
	public void stopDownloadService(final Context context,String packageName,final Intent realIntent){
		try {
			DownloadService.stopDownloadForPkg(packageName, new DownloadService.CallBack() {
				@Override
				public void stop() {
					DownloadService.mCallback=null;
					context.stopService(new Intent(context,DownloadService.class));//停止服务
					context.startService(realIntent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
