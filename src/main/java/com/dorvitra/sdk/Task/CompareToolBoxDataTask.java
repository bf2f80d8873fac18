/*
 * Checks whether the server's toolbox data holds new apps or changed versions, and notifies the UI
 * listener when it does. doInBackground first reads the two previously cached lists ("toolSearch"
 * and "diySearch") into fields. It then fetches the tool list and, only when
 * YBOXConstants.isShowZenvivelSwitch is on, the game list. onPostExecute parses each response,
 * overwrites its cache file and compares the new data against the fields read earlier. A change in
 * the tool list calls onNewMsg and returns before the game list is looked at or cached.
 */
package com.dorvitra.sdk.Task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydavio.tibxnrdg.ZenviVelBox;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.cytatro.toolbox.bean.ToolBoxListVO;
import com.cytatro.toolbox.bean.ToolBoxVO;
import android.os.AsyncTask;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

/**
 * 比较服务器超上一次版本数据是否有新版本信息或者新增应用
 */
public class CompareToolBoxDataTask extends AsyncTask<Void, Void, String[]> {
	private final String TAG = "CompareToolBoxDataTask";
	
	private Context context;
	private Gson mGson = new Gson();;
	private ZenviVelBox.ToolBoxMsgChangeListener msgListener;
	private ToolBoxListVO localToolSearchList;
	private ToolBoxListVO localDiySearchList;
	
	/**
	 * @param msgListener 通知到界面
	 */
	public CompareToolBoxDataTask(Context context,ZenviVelBox.ToolBoxMsgChangeListener msgListener) {
		this.context = context;
		this.msgListener = msgListener;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		// Stays null if any read or request throws, and onPostExecute then does nothing.
		String[] re = null;
		try {
			//读取工具箱缓存
			localToolSearchList = (ToolBoxListVO) SerializableUtils.readSerializableFile("toolSearch",context);
			localDiySearchList = (ToolBoxListVO) SerializableUtils.readSerializableFile("diySearch",context);
			
			String toolsJson = HttpUtils.commonGet(context, YBOXConstants.TOOLBOX_SERVER+"service/toolSearch.do?pkg="+context.getPackageName());
			// 游戏栏目由 isShowZenvivelSwitch 控制是否开启
			String zenvivelJson = "";
			if(!YBOXConstants.isShowZenvivelSwitch){
				zenvivelJson = null;
			}else{
				//取游戏栏目
				zenvivelJson = HttpUtils.commonGet(context, YBOXConstants.TOOLBOX_SERVER+"service/diySearch.do?pkg="+context.getPackageName());
			}
			re = new String[]{toolsJson,zenvivelJson};
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	@Override
	protected void onPostExecute(String[] result) {
		String json = null;
		if(result != null ){
			json = result[0];
			String dotJson = result[1];
            
			try {

				//把请求服务器后得到的数据和本地缓存数据进行比较....
				ToolBoxListVO vo = mGson.fromJson(json, ToolBoxListVO.class); //请求服务器得到的数据
				int updateCount = 0;
				if(vo != null && vo.data != null && vo.data.size() > 0 ){ //请求数据正常

					//把请求到的数据序列化到文件中
					SerializableUtils.inputSerializableFile(vo,"toolSearch",context);
					
					// 对比服务器数据是不是有新数据
					updateCount = compareToolBoxData(localToolSearchList,vo);

					// Returning here means the game list is neither cached nor compared in this
					// run.
					if(msgListener != null && updateCount > 0 ){
						LogHelper.d(TAG, "推荐应用物料有变化");
						msgListener.onNewMsg();
						return;
					}
				}
				
				// 游戏栏目
				if(!TextUtils.isEmpty(dotJson) && YBOXConstants.isShowZenvivelSwitch){
					ToolBoxListVO gameVO = mGson.fromJson(dotJson, ToolBoxListVO.class);
					if(gameVO != null && gameVO.data != null && gameVO.data.size() > 0 ){ //请求数据正常
						// 把请求到的数据序列化到文件中
						SerializableUtils.inputSerializableFile(gameVO,"diySearch",context);
						// With no earlier game cache, the listener is notified at once without any
						// comparison.
						if(localDiySearchList == null){
							msgListener.onNewMsg();
							LogHelper.d(TAG, "游戏栏目开启");
						}else{
							// 对比服务器数据是不是有新数据
							updateCount = compareToolBoxData(localDiySearchList,gameVO);
							if(updateCount > 0){
								LogHelper.d(TAG, "游戏物料有变化 ");
								msgListener.onNewMsg();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 判断比较工具箱数据版本是不是最新版本。如果最新版本，那些工具安装了，是不是需要更新 如果本地版本没有这些app,就是有新增
	 * 
	 * @param localData
	 *            本地工具数据
	 * @param serverData
	 *            服务端数据
	 * @return 返回需要更新物料的数量
	 */
	public int compareToolBoxData(ToolBoxListVO localData, ToolBoxListVO serverData) {
		int count = 0;
		try {
			// Empty local data returns 1, so a first run counts as a change even before the server
			// list is looked at.
			if (localData == null || localData.data == null || localData.data.size() == 0) {
				return  1; // 原来无数据，有新数据
			} else if (serverData == null || serverData.data == null || serverData.data.size() == 0) {
				return  0; // 服务器无数据
			} else {
				// Counts each server item that is either absent locally or has a different
				// versionCode and is installed. For example, local {a v1, b v1} and server {a v2
				// (installed), b v1, c} give 2. Items dropped by the server are not counted.
				for (ToolBoxVO serverVo : serverData.data) {
					boolean isNewToolBox = true; // 默认是新物料
					for (ToolBoxVO localVo : localData.data) {
						// Only the first local entry with the same package is used. A null server
						// packageName throws, and the catch below returns the count reached so
						// far.
						if (serverVo.packageName.equals(localVo.packageName)) { //存在
							isNewToolBox = false;
							// 版本不一样且已经安装
							if ((serverVo.versionCode == null ? localVo.versionCode != null : !serverVo.versionCode.equals(localVo.versionCode))
									&& PackageUtils.isAppInstalled(context, serverVo.packageName)) {
								count++;
								LogHelper.d(TAG, "版本有变化");
							}
							break;
						}
					}
					if (isNewToolBox) {
						count++;
						LogHelper.d(TAG, "有新增物料");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
}
