/*
 * Fetches the must-install app list for this package, caches the raw reply under diySearch for the
 * next start, rebuilds mMustInstallList through resetList and shows it when tab 2 is current. Each
 * run also starts RequestProConfigDiyBoxInfoTask to refresh the tab titles.
 */
package com.cydavio.tibxnrdg.xto;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.cytatro.toolbox.bean.ToolBoxListVO;

import java.util.ArrayList;

class requestDiySearch extends AsyncTask<Void, Void, String> {
    final ToolBoxActivity activity;
    requestDiySearch(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

	@Override
	protected String doInBackground(Void... params) {
		try {
			String result = HttpUtils.commonGet(activity,
					YBOXConstants.TOOLBOX_SERVER + "service/diySearch.do?pkg="
							+ activity.mContext.getPackageName());  
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null covers both an empty body and a failed request.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			new RequestProConfigDiyBoxInfoTask(activity).execute();
			// Gson returns null for a null string, so a failed fetch leaves mMustInstallList
			// unchanged.
			ToolBoxListVO diySearch = activity.mGson
					.fromJson(result, ToolBoxListVO.class);
			if (diySearch != null) {
				if (diySearch.data != null) {
					SerializableUtils.inputSerializableFile(diySearch, "diySearch",
							activity);
					// A new list object is assigned, so the adapter sees it only once setmList is
					// called, here or on the next switch to tab 2.
					activity.mMustInstallList = new ArrayList<ToolBoxListVO>();
					activity.mMustInstallList.addAll(activity.resetList(diySearch));
					if( activity.mCurTabMode == 2 )
                    {
                        activity.mToolBoxsAdapter.setmList(activity.mMustInstallList);
                        activity.mToolBoxsAdapter.notifyDataSetChanged();
                        activity.mZenvivelLogoLayout.setVisibility(View.GONE);
                    }
				}
			}
			if( activity.mCurTabMode == 2 )
                activity.logicListViewVisible();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
