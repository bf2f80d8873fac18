package com.zenvivel.rings.linggan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

/**
 * Registered by the carrier subscription page while it is open: logs the texts that arrive (the
 * carrier's confirmation messages). Part of the billing stand-in; it confirms nothing.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Log.d("SMSBroadcastReceiver", sms.getOriginatingAddress() + ": " + sms.getMessageBody());
        }
    }
}
