/*
 * Fetches the server's display titles for the two list tabs and applies them. The background step
 * stores four titles in static YBOXConstants fields; the UI step picks the Chinese or English pair
 * by device language, shows it on the tabs and saves it with GlobalConfigMgr, where initView reads
 * it at the next launch. requestDiySearch starts this task after each must-install fetch.
 */
package com.cydavio.tibxnrdg.xto;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melneza.toolbox.Utils.DeviceUtil;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.HttpUtils.HttpStatusException;
import com.cytatro.toolbox.bean.ProConfigDiyBoxInfoVO;

import java.io.IOException;

class RequestProConfigDiyBoxInfoTask extends AsyncTask<Void, Void, Void> {
    final ToolBoxActivity activity;
    /**
	 * 构造器
	 * @param toolboxactivity
	 */
    RequestProConfigDiyBoxInfoTask(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

	private Gson mGson = new Gson();

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String result = HttpUtils.commonGet(activity,
					YBOXConstants.TOOLBOX_SERVER
							+ "service/proConfig.do?code=DIYBOX_INFO&pkg="
							+ activity.mContext.getPackageName());
			ProConfigDiyBoxInfoVO diy = mGson.fromJson(result, ProConfigDiyBoxInfoVO.class);
			// The static fields keep their earlier values when the reply, its data or DIYBOX_INFO
			// is missing, so a failed request leaves the titles as they were.
			if (diy != null && diy.data != null && diy.data.DIYBOX_INFO != null) {
				YBOXConstants.TOOLBOX_chTitle = diy.data.DIYBOX_INFO.chTitle;
				YBOXConstants.TOOLBOX_enTitle = diy.data.DIYBOX_INFO.enTitle;
				YBOXConstants.TOOLBOX_subChTitle = diy.data.DIYBOX_INFO.subChTitle;
				YBOXConstants.TOOLBOX_subEnTitle = diy.data.DIYBOX_INFO.subEnTitle;
			}
		} catch (HttpStatusException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// HTTP, I/O and JSON errors are only printed; onPostExecute still runs and shows whatever
		// titles the static fields hold.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.mToolBoxsAdapter != null) {
			// Any language string containing zh selects the Chinese titles; every other language
			// uses the English pair.
			if (DeviceUtil.getLocalLanguage().contains("zh")) { 
				activity.app_txt.setText(YBOXConstants.TOOLBOX_chTitle);
				activity.must_app_txt.setText(YBOXConstants.TOOLBOX_subChTitle);
				GlobalConfigMgr.setAppTitleNameCN(activity.mContext, YBOXConstants.TOOLBOX_chTitle );
				GlobalConfigMgr.setMustAppTitleNameCN(activity.mContext, YBOXConstants.TOOLBOX_subChTitle );
			} else {
				activity.app_txt.setText(YBOXConstants.TOOLBOX_enTitle);
				activity.must_app_txt.setText(YBOXConstants.TOOLBOX_subEnTitle);
				GlobalConfigMgr.setAppTitleNameEN(activity.mContext, YBOXConstants.TOOLBOX_enTitle );
				GlobalConfigMgr.setMustAppTitleNameEN(activity.mContext, YBOXConstants.TOOLBOX_subEnTitle );
			}
			activity.mToolBoxsAdapter.notifyDataSetChanged();
		}
	}
}
