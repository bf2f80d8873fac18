package com.velrario.app.linggan.calling;

import android.content.Context;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.zenvivel.rings.util.CommonFunctions;

/**
 * Names shown on the call screen: the caller's contact name and the SIM cards' labels.
 */
public class PhoneInfoUtils {
	/** The contact's name, "" when the number is no contact. */
	public static String getContactName(Context context, String number) {
		return CommonFunctions.getContactNameFromPhoneNum(context, number);
	}

	/** The label of the SIM account with this id, "" when unknown. */
	public static String getAccountLabel(Context context, String phoneAccountId) {
		TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		try {
			for (PhoneAccountHandle handle : telecomManager.getCallCapablePhoneAccounts()) {
				PhoneAccount account = telecomManager.getPhoneAccount(handle);
				if (handle.getId().equals(phoneAccountId) && account != null && account.getLabel() != null) {
					return account.getLabel().toString();
				}
			}
		} catch (SecurityException e) {
			// no phone-state permission
		}
		return "";
	}
}
