/*
 * Counts app launches per calendar day in GlobalConfigMgr, using the stored last-run time in
 * seconds to decide whether today's count continues or restarts, then saves the new count and the
 * current time.
 */
package com.cydavio.tibxnrdg;

import android.content.Context;

import com.melneza.toolbox.Utils.TimeUtil;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;

public class AppConfigControl {

	public static void saveTodayRunCount(Context context) {
		long prelastime=GlobalConfigMgr.getLastRunTime(context);
		int todayRuncount=0;
		// Both values are epoch seconds. If the last run was on another day, the count stays 0 and
		// this run is stored as 1.
		if(TimeUtil.checkSameDay(System.currentTimeMillis() / 1000,prelastime)){
			todayRuncount=GlobalConfigMgr.getTodayRunCount(context);
		}
		todayRuncount++;
		GlobalConfigMgr.setTodayRunCount(context, todayRuncount);
		setLastRunTime(context);
	}
	public static void setLastRunTime(Context context){
		GlobalConfigMgr.setLastRunTime(context, System.currentTimeMillis() / 1000);
	}
	
	public static int getTodayRunCount(Context context){
		return GlobalConfigMgr.getTodayRunCount(context);
	}
}
