/*
 * Reads feature-switch settings from the toolbox server and publishes them in static fields of
 * YBOXConstants. doInBackground parses the response with Gson, sets the switch, menu title and
 * sort values, and persists the switch through ConfigsManager. getSwitchByUMChannel is a separate
 * call that does its network request on the caller's thread and also overwrites the static channel
 * value.
 */
package com.dorvitra.sdk.Task;

import android.content.Context;

import com.google.gson.Gson;
import com.melneza.toolbox.Utils.ConfigsManager;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.ZenvivelConfigSwitchVO;
import android.os.AsyncTask;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

import org.json.JSONObject;

public class RequestdotoolsConfigSwitchTask extends AsyncTask<Void, Void, Void> {
	private Context mContext;
	private Gson mGson = new Gson();
	private JSONObject mJsonObj;

	public RequestdotoolsConfigSwitchTask(Context context) {
		mContext = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String url = YBOXConstants.TOOLBOX_SERVER + "service/customConfig.do?code=zenvivelConfigSwitch&pkg=" + (mContext.getPackageName());
			String result = HttpUtils.commonGet(mContext, url);
			ZenvivelConfigSwitchVO zenvivelConfigSwitchVO = mGson.fromJson(result, ZenvivelConfigSwitchVO.class);
			if(zenvivelConfigSwitchVO != null &&zenvivelConfigSwitchVO.data != null && zenvivelConfigSwitchVO.data.zenvivelConfigSwitch != null ){
				// Only the exact string "1" turns the switch on. A null value throws here, and the
				// catch then leaves every earlier static value untouched.
				if(zenvivelConfigSwitchVO.data.zenvivelConfigSwitch.zenvivel.equals("1") ){
					YBOXConstants.isShowZenvivelSwitch = true;
				}else{
					YBOXConstants.isShowZenvivelSwitch = false;
				}
				// Title and sort are copied exactly as received, nulls included.
				YBOXConstants.dmSwitchTitle = zenvivelConfigSwitchVO.data.zenvivelConfigSwitch.dm_title;
				YBOXConstants.dmSort = zenvivelConfigSwitchVO.data.zenvivelConfigSwitch.dm_sort;
				ConfigsManager.setZenviVelSwitch(mContext, YBOXConstants.isShowZenvivelSwitch);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The lookup key is "channel_" plus the channel. With channel abc, data {"channel_abc":"1"}
	 * gives true, while "0" or an absent key gives false. A response without data gives true, and
	 * any failure gives false.
	 */
	public boolean getSwitchByUMChannel() {
		try {
			YBOXConstants.UMENG_CHANNEL = ToolBoxUtils.getUMENG_CHANNEL(mContext);
			String url = YBOXConstants.TOOLBOX_SERVER + "service/proConfig.do?code=channel_" + YBOXConstants.UMENG_CHANNEL + "&pkg=" + mContext.getPackageName();
			String result = HttpUtils.commonGet(mContext, url);
			mJsonObj = new JSONObject(result);
			if (!mJsonObj.has("data")) {
				return true;
			}
			mJsonObj = mJsonObj.getJSONObject("data");
			if (mJsonObj == null || !mJsonObj.has("channel_" + YBOXConstants.UMENG_CHANNEL)) {
				return false;
			} else {
				if (mJsonObj.optString("channel_" + YBOXConstants.UMENG_CHANNEL).equals("1")) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
