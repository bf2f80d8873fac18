package com.zenvivel.rings.data;

/**
 * State of the music and pay screens. WXPayEntryActivity records the WeChat pay answer here.
 */
public class MusicData {
	private static boolean wxPaySuccess;
	private static boolean paidFlag;

	public static void setWxPaySuccess(boolean success) {
		wxPaySuccess = success;
	}

	public static void setPaidFlag(boolean paid) {
		paidFlag = paid;
	}
}
