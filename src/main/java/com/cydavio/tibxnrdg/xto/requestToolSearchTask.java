/*
 * Fetches the recommended apps list for this package while the progress bar shows, caches the raw
 * reply under toolSearch, rebuilds mList through resetList and shows it when tab 1 is current.
 */
package com.cydavio.tibxnrdg.xto;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.cytatro.toolbox.bean.ToolBoxListVO;

import java.util.ArrayList;

class requestToolSearchTask extends AsyncTask<Void, Void, String> {
    final ToolBoxActivity activity;
    /**
	 * 构造器
	 * @param toolboxactivity
	 */
    requestToolSearchTask(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }
	@Override
	protected String doInBackground(Void... params) {  
		try {
			String result = HttpUtils.commonGet(activity, YBOXConstants.TOOLBOX_SERVER +"service/toolSearch.do?pkg=" + activity.mContext.getPackageName());
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
		} catch (Exception e) {
			// Runs on the background thread; message 2 makes MessageHandler show the network error
			// toast on its own thread.
			activity.mHandler.sendEmptyMessage(2);
		}
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
      try {
    	  activity.mToolBoxPro.setVisibility(View.GONE);
  		ToolBoxListVO toolSearch = activity.mGson.fromJson(result, ToolBoxListVO.class);
  		if (toolSearch != null) {
  			if (toolSearch.data != null) {
  				// The reply is saved before resetList reorders and filters toolSearch.data in
  				// place; initToolsBoxValues runs resetList on the cached copy at the next start.
  				SerializableUtils.inputSerializableFile(toolSearch, "toolSearch", activity);
  				activity.mList = new ArrayList<ToolBoxListVO>();
  				activity.mList.addAll(activity.resetList(toolSearch));
  				if( activity.mCurTabMode == 1 )
                {
                    if( YBOXConstants.isToolBoxNewUpdateMsgApps || !YBOXConstants.isToolBoxNewUpdateMsgApps)
                    {
                        activity.mToolBoxsAdapter.setmList(activity.mList);
                        activity.mToolBoxsAdapter.notifyDataSetChanged();
                    }
                    GlobalConfigMgr.clickToolBox(activity);
                    activity.mZenvivelLogoLayout.setVisibility(View.GONE);
                }
  				}
  			}
  		// Hides the list view when tab 1 has no rows; it never makes the view visible again.
  		if( activity.mCurTabMode == 1 )
		   activity.logicListViewVisible();
	} catch (Exception e) {
		e.printStackTrace();
	}
		 }
	@Override
	protected void onPreExecute() {
		activity.mToolBoxPro.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
	}
