/*
 * Saves the number from an incoming broadcast into a shared preferences file, logs every intent
 * extra, then starts PhoneService. The number is stored before the service is started, so anything
 * reading that preference afterwards sees the latest value.
 */
package com.zenvivel.rings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.zenvivel.rings.service.PhoneService;

public class CallPhoneReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		// MODE_MULTI_PROCESS makes other processes reload this file rather than rely on a cached
		// copy.
		SharedPreferences sp = context.getSharedPreferences("phoneNumber", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("number", phoneNumber);
        // commit() writes synchronously, so the number is stored before startService runs below.
        editor.commit();
        
        Bundle bundle = intent.getExtras();
        for(String key : bundle.keySet()){
			Log.i("bobowa", "Key=" + key + ", content=" + bundle.get(key));			
		}
		
		Intent serviceIntent = new Intent("android.intent.action.RUN");
		serviceIntent.setClass(context, PhoneService.class);		
		serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(serviceIntent);
		
	}

}
