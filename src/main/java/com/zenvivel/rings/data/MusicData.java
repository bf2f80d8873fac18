package com.zenvivel.rings.data;

import android.content.Context;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.model.MusicCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the music and pay screens. WXPayEntryActivity records the WeChat pay answer here, and
 * the open pay screen (registered by init) hears it.
 */
public class MusicData {
	private static boolean wxPaySuccess;
	private static boolean paidFlag;
	private static boolean goldChanged;
	private static PayResultListener payResultListener;

	/** The pay screen's tab when no "pos" is given. */
	public static int payTabIndex;
	public static User user = new User();
	public static List<MusicCategory> categories = new ArrayList<MusicCategory>();

	/** What the pay screen is told when a payment ends. */
	public interface PayResultListener {
		void onPaySuccess();

		void onPayFail();
	}

	/** The device's user: signed in once the server has given it a session. */
	public static class User {
		public boolean isLoggedIn() {
			return LingGanData.playerId > 0 && LingGanData.sessionKey.length() > 0;
		}
	}

	/** A pay screen passing itself hears the pay answers from then on. */
	public static void init(Context context) {
		payResultListener = context instanceof PayResultListener ? (PayResultListener) context : null;
	}

	public static void setWxPaySuccess(boolean success) {
		wxPaySuccess = success;
		if (payResultListener != null) {
			if (success) {
				payResultListener.onPaySuccess();
			} else {
				payResultListener.onPayFail();
			}
		}
	}

	public static void setPaidFlag(boolean paid) {
		paidFlag = paid;
	}

	public static boolean isPaid() {
		return paidFlag;
	}

	public static void setGoldChanged(boolean changed) {
		goldChanged = changed;
	}
}
