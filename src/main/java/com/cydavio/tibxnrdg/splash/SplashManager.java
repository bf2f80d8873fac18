/*
 * Loads the cached promotion list from disk when constructed, then on a background executor
 * fetches a tool list and a fresh promotion list, caches both, and downloads the pictures of
 * entries that pass isLicenceSplash. showExitDialog shows the exit dialog only when the network is
 * up, the intent lacks the hide flag, the daily show count allows it and promotion data is
 * present. glitterLogic then picks an entry in rotation: it starts after the stored index, and the
 * entry's picture must already be on disk. The daily count and last show time persist through
 * GlobalConfigMgr. mGlitterData is replaced on the background thread and read by showExitDialog.
 */
package com.cydavio.tibxnrdg.splash;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.melneza.toolbox.Utils.ExecutorUtil;
import com.melneza.toolbox.Utils.FileHelper;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.NetworkUtils;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.TimeUtil;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.GlitterDataVO;
import com.cytatro.toolbox.bean.GlitterVO;
import com.cytatro.toolbox.bean.ToolBoxListVO;
import com.cytatro.toolbox.bean.ToolBoxVO;
import android.os.AsyncTask;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

import java.io.File;
import java.util.ArrayList;

public class SplashManager {

	public Context context;
	public GlitterDataVO mGlitterData = new GlitterDataVO();
	Gson mGson = new Gson();
	private GlitterVO mGlitterVO = new GlitterVO();
	private ExitSplashDialog exitDialog;
	private boolean isExitDialogSave = false;
	private File picFile = null;

	public SplashManager(Context context){
		this.context = context;
		initCacheData();
		requestNewGlitterList();
	}

	/**
	 * 读缓存中的启屏等数据
	 */
	public void initCacheData() {
		// The read result replaces the default instance. Later code null-checks mGlitterData, so a
		// read that yields null leaves the dialog unshown until a valid list is fetched.
		mGlitterData = (GlitterDataVO) SerializableUtils.readSerializableFile(ToolBoxUtils.IBOXDIR, "ExitGlitterData", GlitterDataVO.class);
	}


	public void requestNewGlitterList() {
		try {

			// The network work runs on the shared executor, so the constructor returns before any
			// fresh data arrives.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... arg0) {
					try {

						/**
						 * 获取热门应用
						 */
						String urllistStr = HttpUtils.commonGet(context, YBOXConstants.TOOLBOX_SERVER + "service/toolSearch.do?pkg="+context.getPackageName());
						// An empty response skips this step and leaves any earlier "toolSearch"
						// file in place.
						if(!TextUtils.isEmpty(urllistStr)){
							ToolBoxListVO mToolBoxList = mGson.fromJson(urllistStr, ToolBoxListVO.class);
							if (mToolBoxList != null && mToolBoxList.data != null) {
								SerializableUtils.inputSerializableFile(mToolBoxList, "toolSearch", context);
							}
						}

						/**
						 * 获取推广列表
						 */
						String url = YBOXConstants.TOOLBOX_SERVER + "service/game/outGlitter.do";
						String response = HttpUtils.commonGet(context, url);
						if(!TextUtils.isEmpty(response)){
							// The parsed result replaces the cached data only when the response is
							// non-empty and holds the glitter list; otherwise the cache is kept.
							GlitterDataVO parsedData = mGson.fromJson(response, GlitterDataVO.class);
							// This early return also skips re-saving the cache and downloading the
							// pictures.
							if (parsedData == null || parsedData.data == null || parsedData.data.glitter == null) {
								return null;
							}
							mGlitterData = parsedData;
						}
						// With an empty response this falls through to the data read by
						// initCacheData, which is then saved again and has its pictures downloaded
						// again.
						if (mGlitterData == null|| mGlitterData.data == null || mGlitterData.data.glitter == null) {
							return null;
						}
						SerializableUtils.inputSerializableFile(ToolBoxUtils.IBOXDIR, mGlitterData,"ExitGlitterData");

						ArrayList<GlitterVO> eastGlitters = new ArrayList<GlitterVO>();
						//筛选有效授权数据
						for (GlitterVO item : mGlitterData.data.glitter) {
							if (isLicenceSplash(item)) {

								String picUrl = item.picture;
								if (!TextUtils.isEmpty(picUrl)) {
									// The file name is the text after the last '/': "a/b/pic.png"
									// gives "pic.png", and a URL with no '/' gives the whole
									// string. checkImageFileDownloaded derives the name the same
									// way, so the two must stay in step.
									String filename = picUrl.substring(picUrl.lastIndexOf("/") + 1, picUrl.length());
									FileHelper.downFile(picUrl, ToolBoxUtils.ICONDIR, filename);
								}

								eastGlitters.add(item);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}


					return null;
				}
			}.executeOnExecutor(ExecutorUtil.THREAD_POOL_EXECUTOR);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示启屏
	 * @param intent
	 */
	public boolean showExitDialog(Intent intent,View.OnClickListener exitListener) {
		boolean showsuc = false;
		try {

			// With c as today's stored count, the date clause reduces to: last show not today, or
			// c <= 2, or c == 3 and this instance has already counted a show. For example, c == 3
			// on the same day blocks a new SplashManager but lets the same instance show again.
			if ((NetworkUtils.isNetworkAvaialble(context)
					&& !checkActionIsExitSplash(intent)
					&& ( (!checkLastSplashSameTime() ) || (getTodaySplashRunCount(context) <= 2 ) || ( ( (getTodaySplashRunCount(context) != 3)  || isExitDialogSave ) && (getTodaySplashRunCount(context) <= 3 ))))
					&& (mGlitterData!=null  && mGlitterData.data!=null && mGlitterData.data.glitter !=null )) {

				exitDialog = new ExitSplashDialog(context, LayoutResIDUtils.getStyleResIDByName(context, "yp_splash_DialogStyle"), exitListener);
				// The dialog cannot be cancelled with the back key, so it closes through its own
				// listener or through dismissExitDialog.
				exitDialog.setCancelable(false);

				GlitterVO chosenVO =  glitterLogic(mGlitterData.data.glitter);
				if(chosenVO !=null ){
					mGlitterVO = chosenVO;
					exitDialog.setGlittervo(mGlitterVO);
					exitDialog.show();
					// The flag limits counting to once per SplashManager, so repeat shows from one
					// instance do not raise the daily count.
					if(isExitDialogSave == false){
						saveTodaySplashRunCount(context);
						isExitDialogSave = true;
					}
					showsuc = true;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return showsuc;
	}

	/**
	 * 上次启屏是否与现在为同一天
	 * @return
	 */
	private boolean checkLastSplashSameTime() {
		// Both values are in seconds, because setLastSplashRunTime also divides the milliseconds
		// by 1000.
		return TimeUtil.checkSameDay(System.currentTimeMillis() / 1000, getLastSplashRunTime(context));
	}

	public void dismissExitDialog(){
		if(exitDialog!=null){
			exitDialog.dismiss();
		}
	}

	public static boolean checkActionIsExitSplash(Intent intent) {
		if (intent != null && intent.getBooleanExtra("com.zenvivel.exitsplash_hide", false)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 启屏策略 ,配置启屏的展示策略
	 * @param list
	 * @return
	 */
	private GlitterVO glitterLogic(ArrayList<GlitterVO> list) {
		try {
			if (list == null) {
				return null;
			}

			int showindex = GlobalConfigMgr.getExitSplashShowIndex(context);
			int loopindex=0;
			for (int i =0; i <= 1; i++) {

				if (showindex >= list.size() - 1) {
					showindex = -1;
				}
				showindex = showindex + 1;
				loopindex = showindex;
				while (showindex < list.size()) {
					GlitterVO tempVO = list.get(showindex);
					String downloadPkg = tempVO.buttonUrl;
					if (!TextUtils.isEmpty(downloadPkg)) {
						downloadPkg = downloadPkg.replaceAll("download://", "");
						if (!PackageUtils.isAppInstalled(context, downloadPkg)
								&& System.currentTimeMillis() / 1000 >= tempVO.startTime
								&& System.currentTimeMillis() / 1000 < TimeUtil.getNextDate(tempVO.endTime)) {
							//是否下载了这个图片
							if(checkImageFileDownloaded(tempVO.picture)){
								GlobalConfigMgr.setExitSplashShowIndex(context, showindex);
								return tempVO;
							}
						}
					}
					loopindex++;
					showindex++;
				}
				// After a full scan loopindex equals the list size, so the wrap check above
				// restarts the second pass at 0.
				showindex = loopindex;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public  boolean isLicenceSplash(GlitterVO glittervo) {
		boolean islegal = false;
		String downloadPkg = glittervo.buttonUrl;
		if (!TextUtils.isEmpty(downloadPkg)) {
			if (downloadPkg.indexOf("http") == 0 ) {
				islegal = true;
			} else if (downloadPkg.contains("download://")) {
				downloadPkg = downloadPkg.replaceAll("download://", "");
				if (!PackageUtils.isAppInstalled(context, downloadPkg)
						&& System.currentTimeMillis() / 1000 >= glittervo.startTime
						&& System.currentTimeMillis() / 1000 < TimeUtil.getNextDate(glittervo.endTime)) {
					islegal = true;
				}
			}
		}

		return islegal;
	}

	public boolean checkImageFileDownloaded(String piclink){

		if(TextUtils.isEmpty(piclink)){
			return false;
		}


		String filename = piclink.substring(piclink.lastIndexOf("/") + 1, piclink.length());
		// The path is ICONDIR joined directly to the file name, with no separator added. The File
		// is also kept in picFile.
		picFile = new File(ToolBoxUtils.ICONDIR+ filename);
		if(picFile.exists()){
			return true;
		}

		return false;
	}

	public ArrayList<ToolBoxVO> getToolBoxItemDataList(ArrayList<GlitterVO> list) {
		if (list == null) {
			return null;
		}
		ArrayList<ToolBoxVO> itemlist = new ArrayList<ToolBoxVO>();
		try {

			// Nested loops add a cached tool item once for each promotion whose package matches
			// it, in the order of the cached list. A missing cache gives an empty list. A null
			// packageName throws, and the exception is caught, so only the items gathered so far
			// are returned.
			ToolBoxListVO mAllToolBoxItemVO = (ToolBoxListVO) SerializableUtils.readSerializableFile("toolSearch", context);
			if (mAllToolBoxItemVO != null && mAllToolBoxItemVO.data != null) {
				for (ToolBoxVO tbv : mAllToolBoxItemVO.data) {
					for (GlitterVO vo : list) {
						if (tbv.packageName.equals(getDownlaodPkg(vo.buttonUrl))) {
							itemlist.add(tbv);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemlist;
	}

	/**
	 * app包名下载地址 裁剪字符串
	 *
	 * @param buttonUrl
	 * @return 包名字符串
	 */
	public String getDownlaodPkg(String buttonUrl) {
		String pkg = "";
		try {
			// A null buttonUrl throws inside the try, so the initial empty value is returned.
			pkg = buttonUrl.replaceAll("download://", "");
		} catch (Exception e) {

		}
		return pkg;
	}

	/**
	 * 存储当天显示的次数
	 */
	public static void saveTodaySplashRunCount(Context context) {
		// The same-day check must run before setLastSplashRunTime stamps the current time, or
		// every call would count as the same day. A new day resets the count to 1.
		if (TimeUtil.checkSameDay(System.currentTimeMillis() / 1000,getLastSplashRunTime(context))) {
			GlobalConfigMgr.setTodaySplashRunCount(context,GlobalConfigMgr.getTodaySplashRunCount(context) + 1);
		} else {
			GlobalConfigMgr.setTodaySplashRunCount(context,1);
		}
		setLastSplashRunTime(context);
	}

	/*
	 * 存储当前的时间
	 */
	public static void setLastSplashRunTime(Context context) {
		GlobalConfigMgr.setLastSplashRunTime(context,System.currentTimeMillis() / 1000);
	}

	/**
	 * 获取上一次，启屏的时间
	 * @return
	 */
	public static long getLastSplashRunTime( Context context) {
		return GlobalConfigMgr.getLastSplashRunTime(context);
	}

	/**
	 * 得到当天显示次数
	 * @return
	 */
	public static int getTodaySplashRunCount(Context context) {
		return GlobalConfigMgr.getTodaySplashRunCount(context);
	}

	/**
	 * 下载图片
	 */
	public void downloadPicture(){
		// This blocks the calling thread until the image loads. Before any dialog is shown,
		// mGlitterVO is the blank default.
		ImageLoader.getInstance().loadImageSync(mGlitterVO.picture);
	}

}
