/*
 * Gathers device and app details once in the constructor and attaches them to usage records queued
 * as comma-separated lines in files under external storage. On Wi-Fi only, statMain and
 * statPreview each start a background thread. The thread reads a file, builds one stat entity per
 * line with the shared fields, posts the set through HttpReceiver, and deletes the file when the
 * reply result is 1. The threads read fields set in the constructor, so a Sender is fully built
 * before either method can run.
 */
package com.zenvivel.i.sender;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.Result;
import com.zenvivel.i.stat.LINGGAN_HOME;
import com.zenvivel.i.stat.LINGGAN_SHOWVIDEO;
import com.zenvivel.i.stat.SY_TAB;
import com.zenvivel.rings.util.FileHelper;
import com.zenvivel.rings.util.NetConnectUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Sender {
	private Context context;
	/**
	 * root2 starts as "0", but the constructor replaces it with isRoot's answer. mcc and mnc stay
	 * null unless an IMSI of at least 15 characters is read.
	 */
	private String ver, cl, cn, model2, serial2, brand2, imsi, imei, mcc, mnc, root2 = "0", xaid;

	private String savefolder = Environment.getExternalStorageDirectory()
			.getPath() + "/vic/download/category/";
	
	public Sender(Context context) {
		this.context = context;

		// Any exception from the telephony calls ends this block early, leaving imsi, imei and
		// serial2 as far as they got, possibly null.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			if (imsi == null) {
				imsi = "";
			} else if (imsi.length() >= 15) {
				mcc = imsi.substring(0, 3);
				mnc = imsi.substring(3, 5);
			}
			System.out.println("imsi===" + imsi);

			imei = tm.getDeviceId();
			// serial2 holds the same value as imei.
			serial2 = imei;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Blocks the constructing thread until the su process exits.
		root2 = isRoot();

		xaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		Locale locale = context.getResources().getConfiguration().locale;
		cl = locale.getLanguage();

		model2 = android.os.Build.MODEL;

		brand2 = android.os.Build.MANUFACTURER;

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			ver = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			cn = appInfo.metaData.getString("CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 上报主界面相关的统计数据（SY_TAB、LINGGAN_HOME）
	 */
	public void statMain(){
		NetConnectUtil netconn = new NetConnectUtil();
		// When not on Wi-Fi nothing is sent, and the files stay in place for a later call.
		if(netconn.isWifi(context)){    //仅在wifi下上报
		
			new Thread(new Runnable(){
				@Override
				public void run() {
					
					try {
	//					SY_TAB
						File file1 = new File(savefolder + "tab.data");
						// Each tab.data line must hold uptime, type and from, separated by commas.
						// A line with fewer fields throws, which abandons this upload and keeps
						// the file. The LINGGAN_HOME block below still runs in its own try.
						List<String> contentList1 = FileHelper.readAsList(file1);
						Set<SY_TAB> sy_tabset = new HashSet<SY_TAB>();
						for(String line : contentList1){
							String[] strs = line.split(",");
							SY_TAB entity = new SY_TAB();
							entity.setUptime(strs[0]);
							entity.setType(strs[1]);
							entity.setFrom(strs[2]);
							entity.setBrand2(brand2);
							entity.setCl(cl);
							entity.setCn(cn);
							entity.setImei(imei);
							entity.setImsi(imsi);
							entity.setMcc(mcc);
							entity.setMnc(mnc);
							entity.setModel2(model2);
							entity.setRoot2(root2);
							entity.setSerial2(serial2);
							entity.setVer(ver);
							entity.setXaid(xaid);
							
							sy_tabset.add(entity);
						}
						Result re = HttpReceiver.getInstance().SY_TAB(sy_tabset);
						System.out.println("result=="+re.getResult()+":"+re.getErrorCode());
						// Only a result of 1 deletes the file. Any other reply leaves the lines in
						// place to be read again on the next call.
						if(re.getResult() == 1){
							file1.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
	//					LINGGAN_HOME
						File file2 = new File(savefolder + "linggan_home.data");
						// Lines in linggan_home.data need two fields, uptime and type.
						List<String> contentList2 = FileHelper.readAsList(file2);
						Set<LINGGAN_HOME> linggan_homeset = new HashSet<LINGGAN_HOME>();
						for(String line : contentList2){
							String[] strs = line.split(",");
							LINGGAN_HOME entity = new LINGGAN_HOME();
							entity.setUptime(strs[0]);
							entity.setType(strs[1]);
							entity.setBrand2(brand2);
							entity.setCl(cl);
							entity.setCn(cn);
							entity.setImei(imei);
							entity.setImsi(imsi);
							entity.setMcc(mcc);
							entity.setMnc(mnc);
							entity.setModel2(model2);
							entity.setRoot2(root2);
							entity.setSerial2(serial2);
							entity.setVer(ver);
							entity.setXaid(xaid);
							
							linggan_homeset.add(entity);
						}
						Result re = HttpReceiver.getInstance().LINGGAN_HOME(linggan_homeset);
						if(re.getResult() == 1){
							file2.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}).start();
		
		}
	}
	
	/**
	 * 上报预览相关的统计数据（LINGGAN_SHOWVIDEO）
	 */
	public void statPreview(){
		NetConnectUtil netconn = new NetConnectUtil();
		if(netconn.isWifi(context)){  //仅在wifi下上报
			//预览
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						File file = new File(savefolder + "preview.data");
						// Lines in preview.data need four fields: uptime, type, from and time2.
						List<String> contentList = FileHelper.readAsList(file);
						Set<LINGGAN_SHOWVIDEO> set = new HashSet<LINGGAN_SHOWVIDEO>();
						for(String line : contentList){
							String[] strs = line.split(",");
							LINGGAN_SHOWVIDEO entity = new LINGGAN_SHOWVIDEO();
							entity.setUptime(strs[0]);
							entity.setType(strs[1]);
							entity.setFrom(strs[2]);
							entity.setTime2(strs[3]);
							entity.setBrand2(brand2);
							entity.setCl(cl);
							entity.setCn(cn);
							entity.setImei(imei);
							entity.setImsi(imsi);
							entity.setMcc(mcc);
							entity.setMnc(mnc);
							entity.setModel2(model2);
							entity.setRoot2(root2);
							entity.setSerial2(serial2);
							entity.setVer(ver);
							entity.setXaid(xaid);
							
							set.add(entity);
						}
						Result re = HttpReceiver.getInstance().LINGGAN_SHOWVIDEO(set);
						if(re.getResult() == 1){
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			}).start();
		
		}
	}
	
	
	
	/**
	 * Returns "1" when running su and writing exit ends with exit code 0, and "0" otherwise. Any
	 * exception, such as su not being found, also gives "0". The finally block closes the stream
	 * and destroys the process on every path.
	 */
	private String isRoot(){
		Process process = null;
		DataOutputStream os = null;
		String rooted = "0";
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			int exitValue = process.waitFor();
			if (exitValue == 0) {
				// After a success, a second su process is started and destroyed at once. Its
				// outcome does not affect the return value.
				Runtime.getRuntime().exec("su").destroy();
				rooted = "1";
			} else {
				rooted = "0";
			}
		} catch (Exception e) {
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
			if (process != null) {
				process.destroy();
			}
		}

		return rooted;
	}

}
