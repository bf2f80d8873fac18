package com.dorvitra.sdk.Task;

import android.content.Context;

import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

/**
 * Fetches the glitter config and stores its state and JSON.
 */
public class RequestGlitterTask  extends Thread {
	
	private Context mContext;

	public RequestGlitterTask(Context context){
		this.mContext = context;
	}

	@Override
	public void run() {
		
		try {
			String url = YBOXConstants.TOOLBOX_SERVER + "service/game/glitter.do";
			String jsonResult = HttpUtils.commonGet(mContext, url);
			LogHelper.d("glitter", jsonResult);
			// the JSON first: a reader that sees the state true also finds its JSON
			GlobalConfigMgr.setGlitterJson(mContext, jsonResult);
			if (ToolBoxUtils.checkGlitterState(jsonResult)) {
				GlobalConfigMgr.setGlitterState(mContext, true);
			} else {
				GlobalConfigMgr.setGlitterState(mContext, false);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

}
