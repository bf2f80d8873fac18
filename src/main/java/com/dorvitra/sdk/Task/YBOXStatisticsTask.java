/*
 * Records one analytics event by adding it to a statistics record that is serialized to a file.
 * The task runs on its own thread, and callers create it with an event key, and optionally a type,
 * then start it. run() holds a lock shared by every instance while it reads the stored record, or
 * builds a new one if none comes back. It then prefixes the key with the library id, appends a
 * timestamped UV or PV entry and writes the whole record back to the same file.
 */
package com.dorvitra.sdk.Task;

import android.content.Context;
import android.text.TextUtils;

import com.melneza.toolbox.Utils.DeviceUtil;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.StatisticsVO;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 统计任务
 * 
 */
public class YBOXStatisticsTask extends Thread {

	/**
	 * This is one static lock for all instances, so the read, append and write steps on the shared
	 * file never overlap; without it, two tasks could read the same snapshot and the later write
	 * would drop the other task's entry.
	 */
	private static Object mObject = new Object();
	/**
	 * This is loaded or built fresh inside run() each time; it is not shared between instances.
	 */
	private StatisticsVO statistics;
	private Context mContext;

	/**
	 * A value of 1 records a UV entry, and any other value, including the default 0, records a PV
	 * entry.
	 */
	private int mType;
	/**
	 * run() replaces this with the prefixed key before it is stored and logged.
	 */
	String mCode = "";
	JSONObject js = new JSONObject();
	String k = "YOUR_KEY_HERE";

	/** 通知关闭UV */
	public static final String NOTIFICATION_CLOSE_UV = "notification_close_uv";

	/** 通知手动关闭UV */
	public static final String NOTIFICATION_MANUAL_CLOSE_UV = "notification_manual_close_uv";

	/** 导航点击统计 */
	public static final String NOTIFCATION_NAVIGATION_UV = "notifcation_navigation_uv";
	public static final String NOTIFCATION_NAVIGATION_PV = "notifcation_navigation_pv";

	/** scroll Banner 展示 */
	public static final String IBOX_SCROLL_BANNER_SHOW = "ibox_scroll_banner_show";

	/** scroll Banner 点击下载 */
	public static final String IBOX_SCROLL_BANNER_DOWNLOAD_ONCLICK = "ibox_scroll_banner_download_onclick";

	/** scroll Banner 点击 */
	public static final String IBOX_SCROLL_BANNER_CLICK = "ibox_scroll_banner_click";

	/** scroll Banner 下载开始 */
	public static final String IBOX_SCROLL_BANNER_DOWNLOAD_START = "ibox_scroll_banner_download_start";

	/** scroll Banner 下载完成 */
	public static final String IBOX_SCROLL_BANNER_DOWNLOAD_FINISH = "ibox_scroll_banner_download_finish";

	/** ibox首页UV */
	public static final String IBOX_APPS_UV = "ibox_apps_uv";
	/** ibox首页PV */
	public static final String IBOX_APPS_PV = "ibox_apps_pv";
	/** ibox首页Item PV */
	public static final String IBOX_APPS_ITEM_PV = "ibox_apps_item_pv";

	/** 通知弹框UV */
	public static final String NOTIFCATION_APPS_UV = "notifcation_apps_uv";
	/** 通知弹框PV */
	public static final String NOTIFCATION_APPS_PV = "notifcation_apps_pv";
	/** 通知弹框Item PV */
	public static final String NOTIFCATION_APPS_ITEM_PV = "notifcation_apps_item_pv";

	/** 多工具请求UV */
	public static final String IBOX_ZENVIVEL_UV = "ibox_zenvivel_uv";
	/** 多工具请求PV */
	public static final String IBOX_ZENVIVEL_PV = "ibox_zenvivel_pv";
	/** 多工具请求 */
	public static final String IBOX_ZENVIVEL_ITEM_PV = "ibox_zenvivel_item_pv";

	/** 通知多工具请求UV */
	public static final String NOTIFCATION_ZENVIVEL_UV = "notifcation_zenvivel_uv";
	/** 通知多工具请求PV */
	public static final String NOTIFCATION_ZENVIVEL_PV = "notifcation_zenvivel_pv";
	/** 通知多工具请求 */
	public static final String NOTIFCATION_ZENVIVEL_ITEM_PV = "notifcation_zenvivel_item_pv";

	/** 热点应用点击打开 */
	public static final String IBOX_APP_OPEN = "ibox_open";

	/** 热点应用点击打开 */
	public static final String NOTIFCATION_APP_OPEN = "notifcation_open";

	/** 热点应用点击打开 */
	public static final String NOTIFCATION_APP_IBOX_OPEN = "ibox_notifcation_open";

	/** 热点应用点击下载 */
	public static final String IBOX_APP_DOWNLOAD = "ibox_download";

	/** 热点应用点击下载 */
	public static final String NOTIFCATION_APP_DOWNLOAD = "notifcation_download";

	/** 热点应用点击安装 */
	public static final String IBOX_APP_INSTALL = "ibox_install";

	/** 多工具最新版本下载开始 **/
	public static final String IBOX_ZENVIVEL_DOWNLOAD_START_NUM = "ibox_zenvivel_download_start_num";
	/** 多工具最新版本下载完成 **/
	public static final String IBOX_ZENVIVEL_DOWNLOAD_FINISH_NUM = "ibox_zenvivel_download_finish_num";

	/** 通知:多工具最新版本下载开始 **/
	public static final String NOTIFCATION_ZENVIVEL_DOWNLOAD_START_NUM = "notifcation_zenvivel_download_start_num";
	/** 通知:多工具最新版本下载完成 **/
	public static final String NOTIFCATION_ZENVIVEL_DOWNLOAD_FINISH_NUM = "notifcation_zenvivel_download_finish_num";

	/** 热点应用点击详情 */
	public static final String IBOX_APP_DETAIL = "ibox_detail";

	/** 热点应用点击详情 */
	public static final String NOTIFCATION_APP_DETAIL = "notifcation_detail";

	/** 热点应用最新版本下载开始 **/
	public static final String IBOX_APPS_DOWNLOAD_START_NUM = "ibox_apps_download_start_num";
	/** 热点应用最新版本下载完成 **/
	public static final String IBOX_APPS_DOWNLOAD_FINISH_NUM = "ibox_apps_download_finish_num";

	/** 通知:热点应用最新版本下载开始 **/
	public static final String NOTIFCATION_APPS_DOWNLOAD_START_NUM = "notifcation_apps_download_start_num";
	/** 通知:热点应用最新版本下载完成 **/
	public static final String NOTIFCATION_APPS_DOWNLOAD_FINISH_NUM = "notifcation_apps_download_finish_num";

	/** 下载开始数 **/
	public static final String FRAME_DOWNLOAD_START_NUM = "frame_download_start_num";
	/** 下载完成数 **/
	public static final String FRAME_DOWNLOAD_FINISH_NUM = "frame_download_finish_num";

	/** 弹窗出现率 */
	public static final String NOTIFCATION_VERSION_NUM = "notifcation_version_num";

	/** 弹窗通过开启activity出现率 */
	public static final String NOTIFCATION_ALVIE_NUM = "notifcation_alive_num";

	/**FRAME_PV**/
	public static final String FRAME_PV = "FRAME_PV";

	/**FRAME_UV**/
	public static final String FRAME_UV = "FRAME_UV";

	/**FRAME_MARKET_PV市场下载**/
	public static final String FRAME_MARKET_PV = "frame_market_pv";

	/**FRAME_INSTALL_PV安装**/
	public static final String FRAME_INSTALL_PV = "frame_install_PV";

	public static final String AUTO_APPS_DOWNLOAD_START_NUM = "auto_apps_download_start_num";
	public static final String AUTO_APPS_DOWNLOAD_FINISH_NUM = "auto_apps_download_finish_num";

	public static final String INSTALL_FINISH_NUM = "install_finish_num";

	/**2个应用同时存在率**/
	public static final String REPEAT_APP_NUM_2 = "repeat_app_num_2";
	/**3个应用同时存在率**/
	public static final String REPEAT_APP_NUM_3 = "repeat_app_num_3";
	/**4个应用同时存在率**/
	public static final String REPEAT_APP_NUM_4 = "repeat_app_num_4";

	/**广告展示统计**/
	public static final String EXIT_SPLASH_SHOW_PV = "exit_splash_show_pv";
	public static final String EXIT_SPLASH_SHOW_UV = "exit_splash_show_uv";
	public static final String EXIT_SPLASH_ITEM_SHOW_PV = "exit_splash_item_show_pv";
	public static final String EXIT_SPLASH_ITEM_SHOW_UV = "exit_splash_item_show_uv";
	public static final String EXIT_SPLASH_DOWNLOAD_CLICK = "exit_splash_download_click";
	public static final String EXIT_SPLASH_DOWNLOAD_START = "exit_splash_download_start";
	public static final String EXIT_SPLASH_DOWNLOAD_FINISH = "exit_splash_download_finish";
	public static final String EXIT_SPLASH_INSTALL_CLICK = "exit_splash_install_click";
	public static final String EXIT_SPLASH_CANNEL_CLICK = "exit_splash_cannel_click";
	public static final String EXIT_SPLASH_LOOK = "exit_splash_look_click";
	
	/**ibox明细**/
	/**ibox列表页热点应用**/
	public static final String GLITTER_APPS_DOWNLOAD_START = "glitter_apps_download_start";
	public static final String GLITTER_APPS_DOWNLOAD_FINISH = "glitter_apps_download_finish";
	public static final String GLITTER_APPS_MARKET = "glitter_apps_market";
	public static final String GLITTER_APPS_OPEN = "glitter_apps_open";
	public static final String GLITTER_APPS_INSTALL = "glitter_apps_install";
	public static final String GLITTER_APPS_DOWNLOAD = "glitter_apps_download";
	/**ibox列表页多工具**/
	public static final String APPS_IBOX_UV = "apps_ibox_uv";
	public static final String APPS_IBOX_PV = "apps_ibox_pv";
	/**应用页**/
	public static final String TOOLBOX_FROM_APPS_LISTITEM_DOWNLOAD = "toolbox_from_apps_listitem_download";
	public static final String TOOLBOX_FROM_APPS_LISTITEM_OPEN = "toolbox_from_apps_listitem_open";
	public static final String TOOLBOX_FROM_APPS_LISTITEM_INSTALL = "toolbox_from_apps_listitem_install";
	public static final String TOOLBOX_FROM_APPS_LISTITEM_MARKET = "toolbox_from_apps_listitem_market";
	/**热点页**/
	public static final String TOOLBOX_FROM_NOTIFCATION_LISTITEM_DOWNLOAD = "toolbox_from_notifcation_listitem_download";
	public static final String TOOLBOX_FROM_NOTIFCATION_LISTITEM_OPEN = "toolbox_from_notifcation_listitem_open";
	public static final String TOOLBOX_FROM_NOTIFCATION_LISTITEM_INSTALL = "toolbox_from_notifcation_listitem_install";
	public static final String TOOLBOX_FROM_NOTIFCATION_LISTITEM_MARKET = "toolbox_from_notifcation_listitem_market";

	public static final String NOTIFCATION_IBOX_PV = "notifcation_ibox_pv";
	public static final String NOTIFCATION_IBOX_UV = "notifcation_ibox_uv";

	/**
	 * mType stays 0 here, so events built with this constructor are always recorded as PV with
	 * count 1.
	 */
	public YBOXStatisticsTask(String key, Context context) {
		this.mCode = key;
		this.mContext = context;
	}

	/**
	 * Pass 1 as type for a UV entry; any other number gives a PV entry.
	 */
	public YBOXStatisticsTask(String key, Context context, int type) {
		this.mCode = key;
		this.mContext = context;
		this.mType = type;
	}

	@Override
	public void run() {
		// The whole load, modify and save sequence sits inside the lock, so each task appends to
		// the latest saved state.
		synchronized (mObject) {
			try {
				StatisticsVO.queue queue = new StatisticsVO.queue();
				// A null result leads to a new record being built below, so the first event starts
				// the file.
				statistics = (StatisticsVO) SerializableUtils
						.readSerializableFile(
								YBOXConstants.Serializable_BMC,
								mContext);
				// Only a new record gets the header fields: MAC address, package name, version
				// code turned into a string and a fixed version string; an existing record keeps
				// the header it was saved with.
				if (statistics == null) {
					statistics = new StatisticsVO();
					statistics.queue = new ArrayList<StatisticsVO.queue>();
					statistics.mac = DeviceUtil.getLocalMacAddress(mContext);
					statistics.productCode = mContext.getPackageName();
					statistics.productVersion = PackageUtils
							.getVersionCode(mContext)
							+ "";
					statistics.cytaTroVersion = "38";
				}
				// When a lib id is present the key gets "libId|" in front, e.g. lib id "L7" and
				// key "ibox_apps_pv" give "L7|ibox_apps_pv"; an empty or null id leaves the key
				// unchanged.
				String libId = ToolBoxUtils.getYP_LIBID(mContext);
				String headStr = "";
				if (!TextUtils.isEmpty(libId)) {
					headStr = libId + "|";
				}
				mCode = headStr + mCode;
				queue.code = mCode;
				// The time is whole seconds, not milliseconds, e.g. 12345678 ms is stored as
				// 12345.
				queue.unixtime = System.currentTimeMillis() / 1000;
				// UV entries leave count as it is, while PV entries set count to 1; each call adds
				// a separate entry and never merges with an earlier entry for the same key.
				if(mType == 1){
					queue.type = "uv";
					
				} else {
					queue.type = "pv";
					queue.count = 1;
				}
					
				
				// The queue only grows here, because this method never removes entries.
				statistics.queue.add(queue);
				
				LogHelper.d("statistic", mCode);
				
				// This writes the whole record back under the same name it was read from, so the
				// next task reads this entry too.
				SerializableUtils.inputSerializableFile(statistics,
						YBOXConstants.Serializable_BMC, mContext);
			} catch (Exception e) {
				// Any failure while reading, building or writing is only printed, and the event is
				// lost; leaving the synchronized block still releases the lock.
				e.printStackTrace();
			}
		}
	}

}
