package com.melneza.toolbox.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Opens an app's page in an app market.
 */
public class MarketUtils {

	/** This app's own page, to rate it. */
	public static void appRank(Context context) {
		appRank(context, context.getPackageName());
	}

	public static void appRank(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The intent that shows searchPkg in the market app marketPkg (on its screen searchViewName when
	 * given), or null when that market is not installed.
	 */
	public static Intent getMarket(String marketPkg, String searchViewName,
			String searchPkg, Context context) {
		if (!PackageUtils.isAppInstalled(context, marketPkg)) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ searchPkg));
		if (TextUtils.isEmpty(searchViewName)) {
			intent.setPackage(marketPkg);
		} else {
			intent.setClassName(marketPkg, searchViewName);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** Opens getMarket's intent; false when there is none or it can't start. */
	public static boolean jumpMarket(String marketPkg, String searchViewName,
			String searchPkg, Context context) {
		Intent intent = getMarket(marketPkg, searchViewName, searchPkg, context);
		if (intent == null) {
			return false;
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
