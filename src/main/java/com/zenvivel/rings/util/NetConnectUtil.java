package com.zenvivel.rings.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class NetConnectUtil {

    public boolean isMobileConnected(Context context, long lastPushTime, TelephonyManager telephonyManager) {
    	if (context != null) {
    		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
    				.getSystemService("connectivity");
    		NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
    		if (networkInfo != null
    				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
    			return true;
    		}else{
    		    NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		    if (mMobileNetworkInfo == null || !mMobileNetworkInfo.isAvailable()) {
                    return false;
                }
    	         //判断是否使用流量
    	        long last_push_time = lastPushTime;
    	        if(System.currentTimeMillis() - last_push_time >= 5*60*1000){
    	            return true;
    	        }else{
    	            return false;
    	        }
    		}
    	}
    	return false;
    }
    
    
    /**
     *  获取本地的IP地址
      * @return
      */
 public String getLocalIpAddress(){
     String ipaddress="";
         try{
             //遍历网络接口   
             Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();   
             while(networks.hasMoreElements()){            
                 NetworkInterface face =networks.nextElement();  
               //遍历IP地址  
                 Enumeration<InetAddress> address = face.getInetAddresses();   
                 while(address.hasMoreElements()){      
                     InetAddress ip = address.nextElement();   
                     if(!ip.isLoopbackAddress()&&InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
                         //返回结果  
                         ipaddress=ip.getHostAddress();  
                         return ipaddress;  
                 }   
                 }   
          }   
         }catch (SocketException ex){ 
        	 Log.e("bobowa", "获取本地ip地址失败");  
             ex.printStackTrace(); 
         }
         return ipaddress;  
     }  

    
    /**
     * 获取本地的Mac地址
     * @param context
     * @return
     */
    public String getLocalMacAddress(Context context) { 
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo info = wifi.getConnectionInfo(); 
        return info.getMacAddress(); 
    } 

    /**
     * 是否网络连接
     * @param context
     * @return boolean
     */
    public boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService("connectivity");
            NetworkInfo mWifiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifiNetworkInfo != null && mWifiNetworkInfo.isConnected()) {
                return true;
            }else{
                NetworkInfo mMobileNetworkInfo = mConnectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mMobileNetworkInfo != null && mMobileNetworkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isWifi(Context context) {
		// 判断当前网络是否为WiFi
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是移动网络
	 * @param context
	 * @return boolean
	 */
	public boolean isMoblie(Context context) {
		// 判断当前网络是否为移动网络
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;
	}
}
