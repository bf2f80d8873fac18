/*
 * Background loop that every 10 seconds asks a Watcher about each of three services and starts any
 * that does not report 1. The loop never ends, so the thread holds the UILApplication.class
 * monitor for its whole life. Other code synchronizing on that class blocks for as long as this
 * thread runs.
 */
package com.zenvivel.rings.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.jni.Watcher;
import com.zenvivel.rings.service.NotifyService;
import com.zenvivel.rings.service.PhoneService;
import com.xiaomi.push.service.XMPushService;

public class DaemonThread extends Thread{
	public Context gactivity;
	private Watcher phoneWatcher;
	private Watcher notictWatcher;
	private Watcher pushWatcher;

	public DaemonThread(Context context)
	{
		gactivity = context;
		// Each Watcher gets a service class name, which must match the class that run starts for
		// it.
		phoneWatcher = new Watcher(context, "com.zenvivel.rings.service.PhoneService");
		notictWatcher = new Watcher(context, "com.zenvivel.rings.service.NotifyService");
		pushWatcher = new Watcher(context, "com.xiaomi.push.service.XMPushService");
	}
	@Override
	public void run() {
		synchronized (UILApplication.class) {
			while(true)
			{
				try {
					// Any status other than 1 counts as not running and triggers startService.
					if(phoneWatcher.isServiceRunning() != 1 )
					{
						Intent psIntent = new Intent(gactivity, PhoneService.class);
						gactivity.startService(psIntent);
					}
					if(notictWatcher.isServiceRunning() != 1 )
					{
						Intent nsIntent = new Intent(gactivity, NotifyService.class);
						gactivity.startService(nsIntent);
					}
					if(pushWatcher.isServiceRunning() != 1 )
					{
						Intent nsIntent = new Intent(gactivity, XMPushService.class);
						gactivity.startService(nsIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d("DaemonThread", "DaemonThread");
				try {
					// An interrupt is printed and ignored, so interrupting does not stop this
					// thread.
					sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
