/*
 * Stores notification-toolbox settings for one Context. The switch and cache setters update static
 * YBOXConstants fields as well as GlobalConfigMgr, and the cache getters reload those statics from
 * GlobalConfigMgr. It turns the custom notification on and off through SwitchControl and
 * YBoxNotificationManager, and limits refreshes to one every 10 seconds. When the toolbox is
 * launched, it picks SplashActivity or ToolBoxActivity from the stored glitter state and JSON.
 */
package com.cydavio.tibxnrdg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cydavio.tibxnrdg.service.YBoxNotificationManager;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.cydavio.tibxnrdg.xto.SplashActivity;
import com.cydavio.tibxnrdg.xto.SwitchControl;
import com.cydavio.tibxnrdg.xto.ToolBoxActivity;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

public class ZenviVelControl {
	/**
	 * These values travel to the target activity as the "jumpType" intent extra.
	 */
	public static final int JUMP_INNER_APP = 0;
	public static final int JUMP_FROM_NOTIFCATION = 1;
	private Context mContext;
	/**
	 * This field is static, so the 10-second throttle is shared by every instance even though it
	 * is reached through this.
	 */
	public static long refreshNotiTime = 0;

	public ZenviVelControl(Context context) {
		this.mContext = context;
	}

	public void setSettingSwitchForNTBox(boolean b) {
		YBOXConstants.isSettingSwitchInNotifcationToolBox = b;

		GlobalConfigMgr.setSettingSwitchForNTBox(mContext,
				YBOXConstants.isSettingSwitchInNotifcationToolBox);
	}

	public boolean getSettingSwitchForNTBox() {
		return GlobalConfigMgr.getSettingSwitchForNTBox(mContext);
	}

	public void openNotifcationSwitch(Context context) {
		setNotifcationSwitch(true);
		YBoxNotificationManager.showCustomizeNotification(context);
		ToolBoxUtils.updateNotifcationBroadcast(mContext);

	}

	public void setNotifcationSwitch(boolean b) {
		SwitchControl.setNotifcationSwitch(b);
	}

	public void setCacheAPKTime(long time) {
		// A time of 0 or less is still written to GlobalConfigMgr but leaves the static value
		// unchanged until getCacheAPKTime reloads it.
		if (time > 0) {
			YBOXConstants.CACHEAPKTIME = time;
		}
		GlobalConfigMgr.setCacheAPKTime(mContext, time);
	}

	public long getCacheAPKTime() {
		YBOXConstants.CACHEAPKTIME = GlobalConfigMgr.getCacheAPKTime(mContext);
		return YBOXConstants.CACHEAPKTIME;
	}

	public void setCacheAPKDirSize(long size) {
		// Unlike setCacheAPKTime, a size of 0 or less is dropped entirely and neither store
		// changes.
		if (size > 0) {
			YBOXConstants.CACHEAPKSIZE = size;
			GlobalConfigMgr.setCacheAPKDirSize(mContext, size);
		}

	}

	public long getCacheAPKDirSize() {
		YBOXConstants.CACHEAPKSIZE = GlobalConfigMgr
				.getCacheAPKDirSize(mContext);
		return YBOXConstants.CACHEAPKSIZE;

	}

	public void setSettingIntent(Intent intent) {
		try {
			if (null != intent) {
				// The intent is turned into a URI string so GlobalConfigMgr can persist it. A null
				// intent or an empty URI leaves the stored value as it was.
				String uri = intent.toUri(0);
				if (!TextUtils.isEmpty(uri)) {
					GlobalConfigMgr.setSettingIntentUri(mContext, uri);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSettingDefaultIntent() {
		try {
			GlobalConfigMgr.setSettingIntentUri(mContext, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getNotifcationState() {
		return YBoxNotificationManager.isRunning;
	}

	public void closeNotifcation() {
		// The switch is turned off before the notification is closed, and a statistics task then
		// records the manual close.
		setNotifcationSwitch(false);
		YBoxNotificationManager.closeNotifcation(mContext);
		new YBOXStatisticsTask("notification_manual_close_uv",
				mContext, 1).start();
	}

	public synchronized void wakeUpToolBoxNotifcation(Context context) {
		try {
			// Example: after a refresh at second 95, a call at 100 does nothing, and a call at 106
			// refreshes and stores 106. With the initial 0, the first call refreshes.
			if (System.currentTimeMillis() / 1000 - this.refreshNotiTime > 10) {
				YBoxNotificationManager.showCustomizeNotification(context);
				this.refreshNotiTime = System.currentTimeMillis() / 1000;
				LogHelper.d("application", "application 刷新通知栏!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jump2ToolBoxActivity(int jumpType) {
		Intent intent = getToolBoxIntent(jumpType);
		// FLAG_ACTIVITY_NEW_TASK lets mContext start the activity even when it is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public Intent getToolBoxIntent(int jumpType) {
		Intent intent = null;
		// The splash intent is chosen only when the stored glitter state is on, the market has not
		// closed the SDK, and the stored glitter JSON is non-empty and passes checkGlitterState.
		// Every other path stores false, so one failed check keeps later calls on the plain
		// toolbox until the state is set on again.
		if (GlobalConfigMgr.getGlitterState(mContext)
				&& !MarketControl.isSDKCloseByMarket(mContext)) {
			String jsonData = GlobalConfigMgr.getGlitterJson(mContext);
			if (!TextUtils.isEmpty(jsonData)
					&& ToolBoxUtils.checkGlitterState(jsonData)) {
				GlobalConfigMgr.setGlitterState(mContext, true);
				intent = getSplashIntent(jumpType);
			} else {
				GlobalConfigMgr.setGlitterState(mContext, false);
				intent = getNormalToolBoxIntent(jumpType);
			}
		} else {
			GlobalConfigMgr.setGlitterState(mContext, false);
			intent = getNormalToolBoxIntent(jumpType);
		}
		return intent;
	}

	public Intent getNormalToolBoxIntent(int jumpType) {
		Intent intent = new Intent();
		intent.setClass(mContext, ToolBoxActivity.class);
		intent.putExtra("jumpType", jumpType);
		return intent;
	}

	public Intent getSplashIntent(int jumpType) {
		Intent intent = new Intent();
		intent.setClass(mContext, SplashActivity.class);
		intent.putExtra("jumpType", jumpType);
		return intent;
	}
}
