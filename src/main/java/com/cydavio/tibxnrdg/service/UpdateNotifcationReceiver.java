/*
 * Handles the repeating alarm from IBoxService and other update broadcasts. A type extra of 1
 * pushes all statistics, but only over Wi-Fi. Any other type, or a missing one, rebuilds the
 * custom notification.
 */
package com.cydavio.tibxnrdg.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.NetworkUtils;
import com.cydavio.tibxnrdg.statistic.StatisticPolicyManager;

public class UpdateNotifcationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null&&intent.getIntExtra("type", 0)==1){
			if(NetworkUtils.isWifiNetworkAvaialble(context)){
				LogHelper.d("statistic", "exec upload statistic");
				StatisticPolicyManager.pushStatisticAll(context);
			}
		}else{
			LogHelper.d("notifcation", "update notifcation");
			new YBoxNotificationManager();
			YBoxNotificationManager.showCustomizeNotification(context);
		}
	}
}
