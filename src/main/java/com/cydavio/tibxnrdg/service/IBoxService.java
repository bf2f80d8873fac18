/*
 * On each start command, reads the statistics interval from GlobalConfigMgr and schedules a
 * repeating RTC_WAKEUP alarm. The alarm broadcasts to UpdateNotifcationReceiver with type 1, which
 * uploads statistics over Wi-Fi. Binding is not supported.
 */
package com.cydavio.tibxnrdg.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melneza.toolbox.Utils.LogHelper;
import com.cydavio.tibxnrdg.statistic.StatisticPolicyManager;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;

public class IBoxService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startTimerAlarm();
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 启动定时器上报日志
	 */
	private void startTimerAlarm(){
		try {
			//获取时间间隔
			StatisticPolicyManager.STATISTIC_INTERVAL_TIME = GlobalConfigMgr.getStatisticIntervalTime(this);
		    AlarmManager am = (AlarmManager)getSystemService(Service.ALARM_SERVICE);    
			Intent intent = new Intent(IBoxService.this,UpdateNotifcationReceiver.class);  
			intent.putExtra("type", 1);
			// Request code 0 and unchanged intent contents give the same PendingIntent on every
			// start, so each call replaces the earlier alarm instead of adding another.
			PendingIntent pi = PendingIntent.getBroadcast(IBoxService.this, 0, intent, 0);
			// The first broadcast comes 30 seconds from now, then one every
			// STATISTIC_INTERVAL_TIME milliseconds.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +30000L, StatisticPolicyManager.STATISTIC_INTERVAL_TIME, pi);
			LogHelper.d("statistic", "exec startTimerAlarm");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
