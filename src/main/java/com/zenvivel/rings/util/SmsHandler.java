package com.zenvivel.rings.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.zenvivel.rings.service.PhoneService;

public class SmsHandler {

    /**
     * 发送短信
     * @param phoneService
     * @param smsMessage
     * @param extra_info
     */
    public void sendSms(PhoneService phoneService, String smsMessage,
            String extra_info) {
        System.out.println("sendSms");
        Intent intent = new Intent(phoneService, PhoneService.class);
        PendingIntent pi = PendingIntent.getActivity(phoneService, 0, intent,0); 
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(extra_info, null, smsMessage, pi, null);
    }
    
    /**
     * 发送短信
     * @param phoneService
     * @param extra_info
     */
    public void send(PhoneService phoneService, String extra_info) {
        Uri smsToUri = Uri.parse("smsto:" + extra_info);        
        Intent mIntent = new Intent( android.content.Intent.ACTION_SENDTO,smsToUri);        
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("sms_body", "");        
        phoneService.startActivity(mIntent);
    }

}
