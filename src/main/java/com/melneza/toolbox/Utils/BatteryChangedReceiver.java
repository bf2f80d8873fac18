/*
 * Shows a short toast on each battery-changed broadcast, choosing the text by charging status and
 * using the context held by the IBatteryManager that created it.
 */
package com.melneza.toolbox.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.Toast;

class BatteryChangedReceiver extends BroadcastReceiver {
	final IBatteryManager batteryManager;

	BatteryChangedReceiver(IBatteryManager batterymManager) {
		this.batteryManager = batterymManager;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);// 获取电池电量 

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);// 获取电池状态  
		// Integer percentage: for example, level 45 with scale 200 gives 45*100/200 = 22, and a
		// missing level extra counts as 0.
		int batteryHealth = level * 100 / scale;
        // Any status other than charging, including full, falls into the reminder branch.
        if( status ==BatteryManager.BATTERY_STATUS_CHARGING){  
        	Toast.makeText(batteryManager.mContext, "正在充电", Toast.LENGTH_SHORT) .show();  
		System.out.println("level:" + level + " scale:" + scale + " status:"+status + " batteryHealth:" + batteryHealth);
      
        }else {  
        	Toast.makeText(batteryManager.mContext, "请及时充电", Toast.LENGTH_SHORT) .show();  
       }  

	}

}
