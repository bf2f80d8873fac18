/*
 * Fetches this app's review-prompt configuration with a POST in the background, then on the UI
 * thread parses it and may show a rating dialog. The dialog appears only when the server reports
 * success, the first config row has is_open equal to 1 and that row lists at least one market
 * package. Confirming opens the first market's page for this app, or the generic rating path when
 * no market intent is available, and records that the user rated. Cancelling records the time of
 * the prompt instead.
 */
package com.dorvitra.sdk.Task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.MarketUtils;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestAppReviewConfig extends AsyncTask<Void, Void, String> {

	Context mContext;

	public RequestAppReviewConfig(Context context) {
		mContext = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String param = "code=app_review_config&sql=app_packge.name=" + mContext.getPackageName();
			String result = HttpUtils.commonPost(mContext, YBOXConstants.TOOLBOX_SERVER + "service/customGridSql.do", param);
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned both for an empty response and for any exception; parsing null in
		// onPostExecute then fails, and the silent catch there leaves the dialog unshown.
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			JSONObject json = new JSONObject(result);
			int reslut = json.optInt("result");
			if (reslut == 0) {
				JSONArray data = json.optJSONArray("data");
				if (data != null) {
					// Only the first config row is read; an empty data array makes getJSONObject
					// throw, which the catch below swallows.
					JSONObject config = data.getJSONObject(0);
					if (config.optInt("is_open") == 1 && config.opt("market_package") != null) {
						JSONArray market_packages = config.optJSONArray("market_package");
						if (market_packages != null && market_packages.length() > 0) {
							// The first market entry names the store app and its search view,
							// while the search target is always this app's own package.
							showAppRankDialog(market_packages.optJSONObject(0).optString("packageName"),
									market_packages.optJSONObject(0).optString("searchViewName"),
									mContext.getPackageName(),
									config.optString("alert_content"));
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	private void showAppRankDialog(final String marketPkg, final String searchViewName, final String searchPkg, final String alertContent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(LayoutResIDUtils.getStringResIDByName(mContext, "yp_rank"));
		builder.setMessage(alertContent);
		builder.setPositiveButton(LayoutResIDUtils.getStringResIDByName(mContext, "yp_ok"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = MarketUtils.getMarket(marketPkg, searchViewName, searchPkg, mContext);
				if(intent != null){
					mContext.startActivity(intent);
				}else{
					MarketUtils.appRank(mContext);
				}
				GlobalConfigMgr.setIsRank(mContext, true);
			}
		});
		builder.setNegativeButton(LayoutResIDUtils.getStringResIDByName(mContext, "yp_cannel"), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The cancel time is kept in whole seconds: milliseconds divided by 1000, so
				// 1700000000123 ms is stored as 1700000000.
				GlobalConfigMgr.setLastRankAlertTime(mContext, System.currentTimeMillis() / 1000);
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
}
