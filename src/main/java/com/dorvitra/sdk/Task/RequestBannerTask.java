/*
 * Decides whether banner ads show and which items they carry, reporting through the given handler:
 * message 3 carries a JSON array string of kept items, and message 4 asks to hide the banner.
 * onPreExecute answers first on the UI thread from the two responses cached by an earlier run.
 * doInBackground then fetches the config and item list afresh, caches them under the same names
 * and repeats the filter. The handler can therefore get two messages per run, the cached answer
 * first and the fresh one second. An item is kept only when its is_open is 1 and isShowImage
 * accepts it.
 */
package com.dorvitra.sdk.Task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import android.os.AsyncTask;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBannerTask extends AsyncTask<Void, Void, String> {
	private Context mContext;
	private Handler handler;

	public RequestBannerTask(Context context, Handler handler) {
		mContext = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		try {
			String result = null;
			// The cache names match those written in doInBackground; on a first run nothing is
			// cached, so the hide message is sent.
			result = (String) SerializableUtils.readSerializableFile("customConfig_sdk_ad_config", mContext);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObj = new JSONObject(result);
				JSONObject data = jsonObj.optJSONObject("data");
				if (data != null) {
					if (data.optJSONObject("sdk_ad_config") != null) {
						if (data.optJSONObject("sdk_ad_config").optInt("is_open") == 1) {
							// If the item-list cache is absent, parsing it throws and the catch
							// sends no message at all. The result code is not checked here because
							// doInBackground caches the list only when result is 0.
							String resultBannerCpi = (String) SerializableUtils.readSerializableFile("customGridSql_sdk_ad_config", mContext);
							JSONObject cpi_json = new JSONObject(resultBannerCpi);
							String jsonArr = null;
							List<JSONObject> jsonList = new ArrayList<JSONObject>();
							JSONArray jsonArray = cpi_json.optJSONArray("data");
							if (jsonArray != null) {
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										if(isShowImage(jsonArray.optJSONObject(i)) && jsonArray.optJSONObject(i).optInt("is_open") == 1){
											jsonList.add(jsonArray.optJSONObject(i));
										}
									}
									JSONArray tempJsonArray = new JSONArray(jsonList);
									// When every item is filtered out, the banner is hidden rather
									// than given an empty array.
									if(tempJsonArray.length() == 0){
										sendMsgForHideBanner();
										return;
									}else{
										jsonArr = tempJsonArray.toString();
										Message msg = new Message();
										msg.what = 3;
										msg.obj = jsonArr;
										handler.sendMessage(msg);
										return;
									}
								} else {
									sendMsgForHideBanner();
								}
							} else {
								sendMsgForHideBanner();
							}
						} else {
							sendMsgForHideBanner();
						}
					} else {
						sendMsgForHideBanner();
					}
				} else {
					sendMsgForHideBanner();
				}
			} else {
				sendMsgForHideBanner();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String url = YBOXConstants.TOOLBOX_SERVER + "service/customConfig.do?code=sdk_ad_config&pkg=" + mContext.getPackageName();
			String result = HttpUtils.commonGet(mContext, url);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObj = new JSONObject(result);
				// The config is cached only after it has parsed as JSON, so a malformed response
				// never replaces the previous cache.
				SerializableUtils.inputSerializableFile(result, "customConfig_sdk_ad_config", mContext);
				JSONObject data = jsonObj.optJSONObject("data");
				if (data != null) {
					if (data.optJSONObject("sdk_ad_config") != null) {
						if (data.optJSONObject("sdk_ad_config").optInt("is_open") == 1) {
							String url_cpi = YBOXConstants.TOOLBOX_SERVER + "service/customGridSql.do?code=sdk_ad_config&pkg=" + mContext.getPackageName();
							String resultBannerCpi = HttpUtils.commonGet(mContext, url_cpi);
							JSONObject cpi_json = new JSONObject(resultBannerCpi);
							int has_cpi = cpi_json.optInt("result");
							// A result of 0 means success; any other value hides the banner and
							// leaves the old item-list cache in place.
							if (has_cpi == 0) {
								String jsonArr = null;
								SerializableUtils.inputSerializableFile(resultBannerCpi, "customGridSql_sdk_ad_config", mContext);
								List<JSONObject> jsonList = new ArrayList<JSONObject>();
								JSONArray jsonArray = cpi_json.optJSONArray("data");
								if (jsonArray != null) {
									if (jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											if(isShowImage(jsonArray.optJSONObject(i)) && jsonArray.optJSONObject(i).optInt("is_open") == 1){
												jsonList.add(jsonArray.optJSONObject(i));
											}
										}
										JSONArray tempJsonArray = new JSONArray(jsonList);
										if(tempJsonArray.length() == 0){
											sendMsgForHideBanner();
											return null;
										}else{
											jsonArr = tempJsonArray.toString();
											Message msg = new Message();
											msg.what = 3;
											msg.obj = jsonArr;
											// The handler is called from the worker thread; the
											// message is delivered on the handler's own looper.
											handler.sendMessage(msg);
											return null;
										}
									}
								}
								// Reached when the item array is missing or empty.
								sendMsgForHideBanner();
							} else {
								sendMsgForHideBanner();
							}
						} else {
							sendMsgForHideBanner();
						}
					} else {
						sendMsgForHideBanner();
					}
				} else {
					sendMsgForHideBanner();
				}
			} else {
				sendMsgForHideBanner();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * A null object counts as shown. Otherwise only the first app_packge entry is checked: the
	 * name "All" or this app's package passes, while any other name, a null entry or a missing
	 * app_packge array rejects the item. For example, [{"name":"All"}] is accepted and
	 * [{"name":"other.pkg"}] is rejected.
	 */
	public boolean isShowImage(JSONObject obj) {
		boolean isShow = true;
		if (obj != null) {
			if (obj.optJSONArray("app_packge") != null) {
				JSONObject packageNameObj = obj.optJSONArray("app_packge").optJSONObject(0);
				if (packageNameObj == null
						|| (!packageNameObj.optString("name").equals("All")
						&& !packageNameObj.optString("name").equals(mContext.getPackageName()))) {
					isShow = false;
				}
			} else {
				isShow = false;
			}
		}
		return isShow;
	}
	private void sendMsgForHideBanner(){
		handler.sendEmptyMessage(4);
	}
}
