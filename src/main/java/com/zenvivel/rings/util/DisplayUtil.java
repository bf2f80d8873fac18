package com.zenvivel.rings.util;

import android.content.Context;

public class DisplayUtil {
	public static int dpToPx(Context context, int dp) {
		return Tool.dip2px(context, dp);
	}

	public static int dip2px(Context context, int dp) {
		return Tool.dip2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
