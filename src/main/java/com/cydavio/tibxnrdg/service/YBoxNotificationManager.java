/*
 * Builds and posts a persistent custom notification with five app slots and a toolbox button, and
 * rebuilds it on request. showCustomizeNotification checks switches and the host's position, then
 * takes the slot config from ToolBoxUtils or from built-in defaults. It fills the shared static
 * remoteView through setAppName, setAppIcon, setAppOnClickPendingIntent and
 * setNoInstallApkAlertMsg, then posts it under id 0. A slot's click launches the app, opens a
 * page, goes to a market or hands an APK download intent along, and most of these go through a
 * broadcast to ClickReceiver. All state is static, so the private helpers work only after
 * showCustomizeNotification has created remoteView, and closeNotifcation cancels and redraws
 * through that same path.
 */
package com.cydavio.tibxnrdg.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.cydavio.tibxnrdg.ZenviVelControl;
import com.cydavio.tibxnrdg.MarketControl;
import com.melneza.toolbox.Utils.CacheData;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.MarketUtils;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.NotificationAppConfigVO;
import com.cytatro.toolbox.bean.NotificationAppConfigVO.detail;
import com.cytatro.toolbox.bean.NotificationAppConfigVO.marketPackage;
import com.cytatro.toolbox.bean.ProConfigDiyBoxInfoVO;
import com.dorvitra.sdk.download.DownLoadAPKNotifcationService;
import com.cydavio.tibxnrdg.xto.SwitchControl;
import com.cydavio.tibxnrdg.xto.WebViewActivity;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

import java.io.File;
import java.util.Locale;

/**
 * Every member is static and none of the AppWidgetProvider callbacks are overridden here, so the
 * notification is driven only by calling the static methods with a Context.
 */
public class YBoxNotificationManager extends AppWidgetProvider {

	/**
	 * Decoded toolbox icon. It is reassigned only when the DIY box config file is read, so a
	 * bitmap from an earlier call can stay in use.
	 */
	private static Bitmap mToolBoxIconBmp;
	/**
	 * Decoded icons for slots 1 to 5, replaced on every setAppIcon call. An entry stays null when
	 * neither the cached file nor its fallback drawable decodes.
	 */
	private static Bitmap mAppIconBmp1;
	private static Bitmap mAppIconBmp2;
	private static Bitmap mAppIconBmp3;
	private static Bitmap mAppIconBmp4;
	private static Bitmap mAppIconBmp5;
	/**
	 * Recreated on every showCustomizeNotification call, only to obtain the toolbox click intent.
	 */
	public static ZenviVelControl mDtControl;
	/**
	 * Fetched lazily. closeNotifcation fills it itself when showCustomizeNotification has not
	 * reached the point where it is assigned.
	 */
	public static NotificationManager mNotiManager;
	/**
	 * Reports whether the last showCustomizeNotification call actually posted the notification.
	 */
	public static boolean isRunning = false;
	/**
	 * Layout shared by every private setter. It is null until showCustomizeNotification first
	 * reaches the layout step, so the setters must not run before that.
	 */
	private static RemoteViews remoteView;
	/**
	 * Path of the locally serialized notification config, assigned only inside initCacheData.
	 */
	public static File mFile;
	public static String sPosition5Url = "";

	public static void showCustomizeNotification(Context mContext) {
		try {
			// Cleared first so that any early return or caught exception below leaves it false.
			isRunning = false;
			// Any of these three conditions stops the call before an existing notification is
			// cancelled, so one posted earlier stays visible.
			if (!YBOXConstants.isHaveNotification
					|| Build.VERSION.SDK_INT < 14
					|| !SwitchControl.getNotifcationSwitch()) {
				return;
			}
			// The position for the host package is stored globally, and only position 1 goes on to
			// build the notification.
			YBOXConstants.POSTION = ToolBoxUtils
					.getPositionByPackageName(mContext.getPackageName());
			NotificationAppConfigVO mNodificationllAppConfigVO = ToolBoxUtils
					.getNotificationAppConfig();
			LogHelper.d("position:", YBOXConstants.POSTION + "");
			// When ToolBoxUtils has no config, initCacheData supplies one and sets
			// isNoHaveLocalConfig, which setAppIcon reads later.
			if (mNodificationllAppConfigVO == null) {
				mNodificationllAppConfigVO = initCacheData(mContext);
			}

			mNotiManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// A host without toolbox config, or at any position other than 1, or with no config
			// data, cancels all notifications of this app, which includes one posted earlier by
			// this class.
			if (ToolBoxUtils.isAppContainIBOXConfig(mContext.getPackageName())
					&& YBOXConstants.POSTION == 1
					&& mNodificationllAppConfigVO != null
					&& mNodificationllAppConfigVO.data != null) {
				// This call receives the same config object that the slot setters read next.
				ToolBoxUtils.checkNotificationAppInstalState(mContext,
						mNodificationllAppConfigVO);
			} else {
				mNotiManager.cancelAll();
				return;
			}

			// This check comes after the cancel branch, so when it returns, a notification posted
			// earlier is left in place.
			if (MarketControl.isSDKCloseByMarket(mContext)) {
				return;
			}

			LogHelper.d("control pkg", mContext.getPackageName()
					+ " version:38");
			// A fresh RemoteViews is built on each call, so no view state carries over from an
			// earlier build. The layout is looked up by resource name at runtime.
			remoteView = new RemoteViews(mContext.getPackageName(),
					LayoutResIDUtils.getLayoutResIDByName(mContext,
							"yp_customize_notification_layout"));

			// Names, icons, click targets and download alerts are set in that order. An exception
			// from setAppName or setAppIcon, for example with fewer than five entries, reaches the
			// outer catch, so nothing is posted.
			if (mNodificationllAppConfigVO != null) {
				setAppName(mNodificationllAppConfigVO, mContext);

				setAppIcon(mNodificationllAppConfigVO, mContext);

				setAppOnClickPendingIntent(mNodificationllAppConfigVO,
						mContext);

				setNoInstallApkAlertMsg(mNodificationllAppConfigVO,
						mContext);
			}

			mDtControl = new ZenviVelControl(mContext);
			Intent toolBoxIntent = mDtControl
					.getToolBoxIntent(1);
			toolBoxIntent.putExtra("isFromTools", true);
			// Request code 6 keeps the toolbox PendingIntent apart from the slot PendingIntents,
			// which use 1 to 5.
			remoteView.setOnClickPendingIntent(
					LayoutResIDUtils.getIdResIDByName(mContext,
							"toolbox_layout"), PendingIntent.getActivity(
							mContext, 6, toolBoxIntent,
							PendingIntent.FLAG_UPDATE_CURRENT));

			// Both branches set toolbox_msg explicitly, so its visibility never depends on the
			// layout default.
			if (YBOXConstants.isToolBoxNewUpdateMsgApps) {
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "toolbox_msg"),
						View.VISIBLE);
			} else {
				remoteView
						.setViewVisibility(LayoutResIDUtils
								.getIdResIDByName(mContext, "toolbox_msg"),
								View.GONE);
			}

			NotificationCompat.Builder b = new NotificationCompat.Builder(mContext);
			// The flags these calls produce are overwritten by the direct assignment to
			// mNotify.flags below.
			b.setAutoCancel(true).setOngoing(true);
			b.setSmallIcon(LayoutResIDUtils.getDrawableResIDByName(
					mContext, "yp_btn_toolbox"));//设置在通知栏上显示的Icon

			if (Build.VERSION.SDK_INT >= 14) {
				b.setContent(remoteView);
			}

			Notification mNotify = b.build();
			// Plain assignment replaces every flag the builder set, so these three are the
			// complete set. FLAG_NO_CLEAR keeps the entry from being removed by a clear-all
			// action.
			mNotify.flags = Notification.FLAG_NO_CLEAR
					| Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_ONGOING_EVENT;

			// The priority field exists only from API 16, hence this guard.
			if (Build.VERSION.SDK_INT >= 16) {
				mNotify.priority = 128;
			}

			// Id 0 is the one closeNotifcation cancels. Posting again with the same id replaces
			// the previous notification.
			mNotiManager.notify(0, mNotify);
			isRunning = true;
		} catch (Exception e) {
			// Any failure above is only logged, and isRunning stays false.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the built-in default arrays, chosen by locale, only when the serialized file is
	 * missing. When the file exists it returns a freshly constructed NotificationAppConfigVO and
	 * does not read the file here. It also records in isNoHaveLocalConfig which case applied.
	 */
	private static NotificationAppConfigVO initCacheData(Context mContext) {
		NotificationAppConfigVO mNodificationllAppConfigVO = new NotificationAppConfigVO();
		mFile = new File(ToolBoxUtils.IBOXDIR + "/"
				+ YBOXConstants.Serializable_Local_NotificationAppConfig_KEY);
		if (!mFile.exists()) {
			if (isZh(mContext)) {
				mNodificationllAppConfigVO = CacheData
						.initAppConfigArray();
			} else {
				mNodificationllAppConfigVO = CacheData
						.initAppConfigArrayEN();
			}
			isNoHaveLocalConfig = true;
		} else {
			isNoHaveLocalConfig = false;
		}
		return mNodificationllAppConfigVO;
	}

	/**
	 * Tests the configuration locale's language code with endsWith. For example, "zh" gives true
	 * and "en" gives false.
	 */
	private static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads entries 0 to 4 of data by index. Fewer than five entries, or a null data list, throws
	 * here, and this method does not catch it.
	 */
	private static void setAppName(
			NotificationAppConfigVO mNodificationllAppConfigVO, Context mContext) {
		remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(mContext,
				"app_1_name"), mNodificationllAppConfigVO.data.get(0).name);
		remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(mContext,
				"app_2_name"), mNodificationllAppConfigVO.data.get(1).name);
		remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(mContext,
				"app_3_name"), mNodificationllAppConfigVO.data.get(2).name);
		remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(mContext,
				"app_4_name"), mNodificationllAppConfigVO.data.get(3).name);
		remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(mContext,
				"app_5_name"), mNodificationllAppConfigVO.data.get(4).name);
	}

	/**
	 * Assigned only inside initCacheData, so it keeps its previous value on calls where
	 * ToolBoxUtils supplied the config. setAppIcon uses it to decide whether slots 1 to 4 may fall
	 * back to bundled drawables.
	 */
	public static boolean isNoHaveLocalConfig = false;
	/**
	 * Shows the alert for entry i only when the APK already exists at the path
	 * startDownloadService gives the download service, the app is not installed, and both
	 * download.auto and download.doneAlert are set. Otherwise it hides the alert. For example, the
	 * entry at index 2 maps to no_app_download_alert_3. Because the try wraps the whole loop, one
	 * bad entry, such as one with a null download, leaves the alerts of all later entries
	 * unchanged.
	 */
	private static void setNoInstallApkAlertMsg(
			NotificationAppConfigVO mNodificationllAppConfigVO, Context mContext) {
		try {
			for (int i = 0; i < mNodificationllAppConfigVO.data.size(); i++) {
				String apkMD5Name = spellDownloadPath(
						mNodificationllAppConfigVO.data.get(i).download.url,
						mNodificationllAppConfigVO.data.get(i).packageName,
						mNodificationllAppConfigVO.data.get(i).versionCode);
				File localFile = new File(apkMD5Name);
				if (localFile.exists()
						&& !mNodificationllAppConfigVO.data
								.get(i).isInstall
						&& mNodificationllAppConfigVO.data
								.get(i).download.auto
						&& mNodificationllAppConfigVO.data
								.get(i).download.doneAlert) {
					remoteView.setViewVisibility(LayoutResIDUtils
							.getIdResIDByName(mContext,
									"no_app_download_alert_" + (i + 1)),
							View.VISIBLE);
				} else {
					remoteView.setViewVisibility(LayoutResIDUtils
							.getIdResIDByName(mContext,
									"no_app_download_alert_" + (i + 1)),
							View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wraps the real intent as an extra of a broadcast to ClickReceiver, together with a type code
	 * and the package name. Callers here pass type 0 for launching or opening, 1 for a download
	 * service intent and 3 for a market intent. The slot number is the requestCode, because
	 * PendingIntents that differ only in extras count as the same one. Without it,
	 * FLAG_UPDATE_CURRENT would write one slot's extras over another's.
	 */
	private static PendingIntent clickPendingIntent(Intent intent,
			Context context, int requestCode, int type, String packageName) {
		Intent mIntent = new Intent(context, ClickReceiver.class);
		mIntent.putExtra("realIntent", intent);
		mIntent.putExtra("type", type);
		mIntent.putExtra("packageName", packageName);
		return PendingIntent.getBroadcast(context, requestCode, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Applies the same decision to each slot k, using entry k-1, view app_k_layout and request
	 * code k. If installed and isNewUpdate is set, it calls startDownloadService. If installed
	 * with no update, it wraps the result of getRunBrowserOrAppIntent for ClickReceiver with type
	 * 0. If not installed but detail is open and its url starts with "browser", it opens
	 * WebViewActivity directly. Otherwise it calls startDownloadService.
	 */
	private static void setAppOnClickPendingIntent(
			NotificationAppConfigVO mNodificationllAppConfigVO, Context mContext) {
		// The outer try covers all five slots. An exception in one slot, such as a null detail.url
		// or a missing entry, skips that slot and every later one.
		try {
			if (mNodificationllAppConfigVO.data.get(0).isInstall) {
				if (mNodificationllAppConfigVO.data.get(0).isNewUpdate) {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(0).name,
							mNodificationllAppConfigVO.data
									.get(0).download.url,
							mNodificationllAppConfigVO.data
									.get(0).icon,
							mNodificationllAppConfigVO.data
									.get(0).packageName,
							mNodificationllAppConfigVO.data
									.get(0).versionCode, 1,
							mNodificationllAppConfigVO.data
									.get(0).marketPackage);
				} else {
					// This can be null when the package has no launch intent; it is still wrapped
					// and handed on to ClickReceiver.
					Intent intent = getRunBrowserOrAppIntent(
							mNodificationllAppConfigVO.data
									.get(0).detail,
							mNodificationllAppConfigVO.data
									.get(0).packageName,
							mContext);
					remoteView
							.setOnClickPendingIntent(
									LayoutResIDUtils.getIdResIDByName(
											mContext, "app_1_layout"),
									clickPendingIntent(
											intent,
											mContext,
											1,
											0,
											mNodificationllAppConfigVO.data
													.get(0).packageName));
				}
			} else if (mNodificationllAppConfigVO.data.get(0).detail != null
					&& mNodificationllAppConfigVO.data
							.get(0).detail.open
					&& (mNodificationllAppConfigVO.data
							.get(0).detail.url.indexOf("browser") == 0)) {
				// The url goes to WebViewActivity unchanged, still starting with "browser",
				// whereas getRunBrowserOrAppIntent swaps that prefix for "http". This
				// PendingIntent targets the activity directly, not ClickReceiver.
				Intent browserIntent = new Intent(
						mContext,
						WebViewActivity.class);
				browserIntent.putExtra(
						"url",
						mNodificationllAppConfigVO.data
								.get(0).detail.url);
				browserIntent.putExtra("isFromTools", true);
				browserIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				remoteView.setOnClickPendingIntent(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"app_1_layout"), PendingIntent.getActivity(
								mContext, 1, browserIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				// This inner try stops a failure in the download binding from reaching the outer
				// catch, so later slots are still bound.
				try {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(0).name,
							mNodificationllAppConfigVO.data
									.get(0).download.url,
							mNodificationllAppConfigVO.data
									.get(0).icon,
							mNodificationllAppConfigVO.data
									.get(0).packageName,
							mNodificationllAppConfigVO.data
									.get(0).versionCode, 1,
							mNodificationllAppConfigVO.data
									.get(0).marketPackage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Slot 2 follows the same rules as slot 1, with entry 1, app_2_layout and request code
			// 2.
			if (mNodificationllAppConfigVO.data.get(1).isInstall) {
				if (mNodificationllAppConfigVO.data.get(1).isNewUpdate) {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(1).name,
							mNodificationllAppConfigVO.data
									.get(1).download.url,
							mNodificationllAppConfigVO.data
									.get(1).icon,
							mNodificationllAppConfigVO.data
									.get(1).packageName,
							mNodificationllAppConfigVO.data
									.get(1).versionCode, 2,
							mNodificationllAppConfigVO.data.get(1).marketPackage);
				} else {
					Intent intent = getRunBrowserOrAppIntent(
							mNodificationllAppConfigVO.data
									.get(1).detail,
							mNodificationllAppConfigVO.data
									.get(1).packageName,
							mContext);
					remoteView
							.setOnClickPendingIntent(
									LayoutResIDUtils.getIdResIDByName(
											mContext, "app_2_layout"),
									clickPendingIntent(
											intent,
											mContext,
											2,
											0,
											mNodificationllAppConfigVO.data
													.get(1).packageName));
				}
			} else if (mNodificationllAppConfigVO.data.get(1).detail != null
					&& mNodificationllAppConfigVO.data
							.get(1).detail.open
					&& (mNodificationllAppConfigVO.data
							.get(1).detail.url.indexOf("browser") == 0)) {
				Intent browserIntent = new Intent(
						mContext,
						WebViewActivity.class);
				browserIntent.putExtra(
						"url",
						mNodificationllAppConfigVO.data
								.get(1).detail.url);
				browserIntent.putExtra("isFromTools", true);
				browserIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				remoteView.setOnClickPendingIntent(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"app_2_layout"), PendingIntent.getActivity(
								mContext, 2, browserIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				try {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(1).name,
							mNodificationllAppConfigVO.data
									.get(1).download.url,
							mNodificationllAppConfigVO.data
									.get(1).icon,
							mNodificationllAppConfigVO.data
									.get(1).packageName,
							mNodificationllAppConfigVO.data
									.get(1).versionCode, 2,
							mNodificationllAppConfigVO.data
									.get(1).marketPackage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Slot 3 follows the same rules, with entry 2, app_3_layout and request code 3.
			if (mNodificationllAppConfigVO.data.get(2).isInstall) {
				if (mNodificationllAppConfigVO.data.get(2).isNewUpdate) {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(2).name,
							mNodificationllAppConfigVO.data
									.get(2).download.url,
							mNodificationllAppConfigVO.data
									.get(2).icon,
							mNodificationllAppConfigVO.data
									.get(2).packageName,
							mNodificationllAppConfigVO.data
									.get(2).versionCode, 3,
							mNodificationllAppConfigVO.data.get(2).marketPackage);
				} else {
					Intent intent = getRunBrowserOrAppIntent(
							mNodificationllAppConfigVO.data
									.get(2).detail,
							mNodificationllAppConfigVO.data
									.get(2).packageName,
							mContext);
					remoteView
							.setOnClickPendingIntent(
									LayoutResIDUtils.getIdResIDByName(
											mContext, "app_3_layout"),
									clickPendingIntent(
											intent,
											mContext,
											3,
											0,
											mNodificationllAppConfigVO.data
													.get(2).packageName));
				}
			} else if (mNodificationllAppConfigVO.data.get(2).detail != null
					&& mNodificationllAppConfigVO.data
							.get(2).detail.open
					&& (mNodificationllAppConfigVO.data
							.get(2).detail.url.indexOf("browser") == 0)) { // 浏览器
				Intent browserIntent = new Intent(
						mContext,
						WebViewActivity.class);
				browserIntent.putExtra(
						"url",
						mNodificationllAppConfigVO.data
								.get(2).detail.url);
				browserIntent.putExtra("isFromTools", true);
				browserIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				remoteView.setOnClickPendingIntent(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"app_3_layout"), PendingIntent.getActivity(
								mContext, 3, browserIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				try {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(2).name,
							mNodificationllAppConfigVO.data
									.get(2).download.url,
							mNodificationllAppConfigVO.data
									.get(2).icon,
							mNodificationllAppConfigVO.data
									.get(2).packageName,
							mNodificationllAppConfigVO.data
									.get(2).versionCode, 3,
							mNodificationllAppConfigVO.data
									.get(2).marketPackage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Slot 4 follows the same rules, with entry 3, app_4_layout and request code 4.
			if (mNodificationllAppConfigVO.data.get(3).isInstall) {
				if (mNodificationllAppConfigVO.data.get(3).isNewUpdate) {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(3).name,
							mNodificationllAppConfigVO.data
									.get(3).download.url,
							mNodificationllAppConfigVO.data
									.get(3).icon,
							mNodificationllAppConfigVO.data
									.get(3).packageName,
							mNodificationllAppConfigVO.data
									.get(3).versionCode, 4,
							mNodificationllAppConfigVO.data.get(3).marketPackage);
				} else {
					Intent intent = getRunBrowserOrAppIntent(
							mNodificationllAppConfigVO.data
									.get(3).detail,
							mNodificationllAppConfigVO.data
									.get(3).packageName,
							mContext);
					remoteView
							.setOnClickPendingIntent(
									LayoutResIDUtils.getIdResIDByName(
											mContext, "app_4_layout"),
									clickPendingIntent(
											intent,
											mContext,
											4,
											0,
											mNodificationllAppConfigVO.data
													.get(3).packageName));
				}
			} else if (mNodificationllAppConfigVO.data.get(3).detail != null
					&& mNodificationllAppConfigVO.data
							.get(3).detail.open
					&& (mNodificationllAppConfigVO.data
							.get(3).detail.url.indexOf("browser") == 0)) {
				Intent browserIntent = new Intent(
						mContext,
						WebViewActivity.class);
				browserIntent.putExtra(
						"url",
						mNodificationllAppConfigVO.data
								.get(3).detail.url);
				browserIntent.putExtra("isFromTools", true);
				browserIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				remoteView.setOnClickPendingIntent(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"app_4_layout"), PendingIntent.getActivity(
								mContext, 4, browserIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				try {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(3).name,
							mNodificationllAppConfigVO.data
									.get(3).download.url,
							mNodificationllAppConfigVO.data
									.get(3).icon,
							mNodificationllAppConfigVO.data
									.get(3).packageName,
							mNodificationllAppConfigVO.data
									.get(3).versionCode, 4,
							mNodificationllAppConfigVO.data
									.get(3).marketPackage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Slot 5 follows the same rules, with entry 4, app_5_layout and request code 5.
			if (mNodificationllAppConfigVO.data.get(4).isInstall) {
				if (mNodificationllAppConfigVO.data.get(4).isNewUpdate) {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(4).name,
							mNodificationllAppConfigVO.data
									.get(4).download.url,
							mNodificationllAppConfigVO.data
									.get(4).icon,
							mNodificationllAppConfigVO.data
									.get(4).packageName,
							mNodificationllAppConfigVO.data
									.get(4).versionCode, 5,
							mNodificationllAppConfigVO.data.get(4).marketPackage);
				} else {
					Intent intent = getRunBrowserOrAppIntent(
							mNodificationllAppConfigVO.data
									.get(4).detail,
							mNodificationllAppConfigVO.data
									.get(4).packageName,
							mContext);
					remoteView
							.setOnClickPendingIntent(
									LayoutResIDUtils.getIdResIDByName(
											mContext, "app_5_layout"),
									clickPendingIntent(
											intent,
											mContext,
											5,
											0,
											mNodificationllAppConfigVO.data
													.get(4).packageName));
				}
			} else if (mNodificationllAppConfigVO.data.get(4).detail != null
					&& mNodificationllAppConfigVO.data
							.get(4).detail.open
					&& (mNodificationllAppConfigVO.data
							.get(4).detail.url.indexOf("browser") == 0)) {
				Intent browserIntent = new Intent(
						mContext,
						WebViewActivity.class);
				browserIntent.putExtra(
						"url",
						mNodificationllAppConfigVO.data
								.get(4).detail.url);
				browserIntent.putExtra("isFromTools", true);
				browserIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				remoteView.setOnClickPendingIntent(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"app_5_layout"), PendingIntent.getActivity(
								mContext, 5, browserIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				try {
					startDownloadService(
							mContext,
							mNodificationllAppConfigVO.data
									.get(4).name,
							mNodificationllAppConfigVO.data
									.get(4).download.url,
							mNodificationllAppConfigVO.data
									.get(4).icon,
							mNodificationllAppConfigVO.data
									.get(4).packageName,
							mNodificationllAppConfigVO.data
									.get(4).versionCode, 5,
							mNodificationllAppConfigVO.data
									.get(4).marketPackage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Reached only by failures outside the inner try blocks, and slots already bound keep
			// their targets.
			e.printStackTrace();
		}

	}

	private static Intent getRunBrowserOrAppIntent(detail detail,
			String packageName, Context mContext) {
		Intent intent = null;
		try {
			if (detail != null && detail.open && (detail.url.indexOf("browser") == 0)) {
				intent = ToolBoxUtils
						.getIntentSystemBrowserByUrl(detail.url
								.replaceFirst("browser", "http"));
				// This extra is 4 for every slot that takes this branch.
				intent.putExtra("appIndex", 4);
			} else if (detail != null && (!TextUtils.isEmpty(detail.url))
					&& (detail.url.indexOf("action") == 0)) {
				intent = new Intent(detail.url
						.replaceAll("action://", ""));
			} else {
				// PackageManager returns null here when the package is not installed or has no
				// launcher activity, and the null is returned as is.
				intent = mContext.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					intent.putExtra("isFromTools", true);
					// setFlags replaces rather than adds, so NEW_TASK becomes the only flag on the
					// launch intent.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * Reads the serialized DIY box config and decodes its icon from ICONDIR, using the file name
	 * taken from the icon url. When no bitmap is available, or anything throws, it shows the
	 * yp_btn_toolbox drawable instead.
	 */
	private static void setToolBoxIcon(Context mContext) {
		try {
			ProConfigDiyBoxInfoVO mProConfigDiyBoxInfoVO = (ProConfigDiyBoxInfoVO) SerializableUtils
					.readSerializableFile(
							ToolBoxUtils.IBOXDIR,
							"proconfigdiyboxinfo",
							ProConfigDiyBoxInfoVO.class);
			if (mProConfigDiyBoxInfoVO != null) {
				// ICONDIR is joined directly to the file name, with no separator added here.
				mToolBoxIconBmp = BitmapFactory.decodeFile(ToolBoxUtils.ICONDIR
						+ getIconNameByUrl(mProConfigDiyBoxInfoVO.data.DIYBOX_INFO.icon));
			}
			if (mToolBoxIconBmp != null) {
				remoteView.setImageViewBitmap(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"toolbox_icon"), mToolBoxIconBmp);
			} else {
				remoteView
						.setImageViewResource(
								LayoutResIDUtils.getIdResIDByName(mContext,
										"toolbox_icon"),
								LayoutResIDUtils.getDrawableResIDByName(
										mContext, "yp_btn_toolbox"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			remoteView
					.setImageViewResource(
							LayoutResIDUtils.getIdResIDByName(mContext,
									"toolbox_icon"),
							LayoutResIDUtils.getDrawableResIDByName(
									mContext, "yp_btn_toolbox"));
		}
	}

	/**
	 * Sets the toolbox icon first, then handles each slot k. The icon is decoded from ICONDIR plus
	 * the name taken from the entry's icon url. An entry counts as installed for display when
	 * isInstall is set or its package is "com.android.browser". An installed entry shows
	 * install_layout_k and the new_img_k badge, which follows isNewUpdate. Any other entry shows
	 * no_install_layout_k with the icon.
	 */
	private static void setAppIcon(
			NotificationAppConfigVO mNodificationllAppConfigVO, Context mContext) {
		setToolBoxIcon(mContext);

		mAppIconBmp1 = BitmapFactory.decodeFile(ToolBoxUtils.ICONDIR
				+ getIconNameByUrl(mNodificationllAppConfigVO.data
						.get(0).icon));
		// Slots 1 to 4 fall back to a bundled drawable only while the defaults from initCacheData
		// are in use.
		if (mAppIconBmp1 == null && isNoHaveLocalConfig) {
			mAppIconBmp1 = BitmapFactory.decodeResource(
					mContext.getResources(),
					LayoutResIDUtils.getDrawableResIDByName(mContext,
							"flashlight"));
		}
		// The not-installed branch changes views only when a bitmap exists. Without one, the
		// slot's layout visibility stays as the layout defines it.
		if (!mNodificationllAppConfigVO.data
				.get(0).isInstall
				&& !mNodificationllAppConfigVO.data
						.get(0).packageName
						.equals("com.android.browser")) {
			if (mAppIconBmp1 != null) {
				remoteView.setImageViewBitmap(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"no_app_icon_1"), mAppIconBmp1);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "no_install_layout_1"),
						View.VISIBLE);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "install_layout_1"),
						View.GONE);
			}
		} else {
			// The installed branch sets the bitmap even when it is null.
			remoteView.setImageViewBitmap(LayoutResIDUtils.getIdResIDByName(
					mContext, "app_icon_1"), mAppIconBmp1);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "install_layout_1"), View.VISIBLE);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "no_install_layout_1"), View.GONE);
			if (mNodificationllAppConfigVO.data.get(0).isNewUpdate) {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_1"), View.VISIBLE);
			} else {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_1"), View.GONE);
			}
		}

		// Slot 2 repeats the same steps with entry 1 and the "calculators" fallback.
		mAppIconBmp2 = BitmapFactory.decodeFile(ToolBoxUtils.ICONDIR
				+ getIconNameByUrl(mNodificationllAppConfigVO.data
						.get(1).icon));
		if (mAppIconBmp2 == null && isNoHaveLocalConfig) {
			mAppIconBmp2 = BitmapFactory.decodeResource(
					mContext.getResources(),
					LayoutResIDUtils.getDrawableResIDByName(mContext,
							"calculators"));
		}
		if (!mNodificationllAppConfigVO.data
				.get(1).isInstall
				&& !mNodificationllAppConfigVO.data
						.get(1).packageName
						.equals("com.android.browser")) {
			if (mAppIconBmp2 != null) {
				remoteView.setImageViewBitmap(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"no_app_icon_2"), mAppIconBmp2);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "no_install_layout_2"),
						View.VISIBLE);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "install_layout_2"),
						View.GONE);
			}
		} else {
			remoteView.setImageViewBitmap(LayoutResIDUtils.getIdResIDByName(
					mContext, "app_icon_2"), mAppIconBmp2);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "install_layout_2"), View.VISIBLE);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "no_install_layout_2"), View.GONE);
			if (mNodificationllAppConfigVO.data.get(1).isNewUpdate) {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_2"), View.VISIBLE);
			} else {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_2"), View.GONE);
			}
		}

		// Slot 3 repeats the same steps with entry 2 and the "weather" fallback.
		mAppIconBmp3 = BitmapFactory.decodeFile(ToolBoxUtils.ICONDIR
				+ getIconNameByUrl(mNodificationllAppConfigVO.data
						.get(2).icon));
		if (mAppIconBmp3 == null && isNoHaveLocalConfig) {
			mAppIconBmp3 = BitmapFactory.decodeResource(
					mContext.getResources(),
					LayoutResIDUtils.getDrawableResIDByName(mContext,
							"weather"));
		}
		if (!mNodificationllAppConfigVO.data
				.get(2).isInstall
				&& !mNodificationllAppConfigVO.data
						.get(2).packageName
						.equals("com.android.browser")) {
			if (mAppIconBmp3 != null) {
				remoteView.setImageViewBitmap(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"no_app_icon_3"), mAppIconBmp3);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "no_install_layout_3"),
						View.VISIBLE);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "install_layout_3"),
						View.GONE);
			}
		} else {
			remoteView.setImageViewBitmap(LayoutResIDUtils.getIdResIDByName(
					mContext, "app_icon_3"), mAppIconBmp3);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "install_layout_3"), View.VISIBLE);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "no_install_layout_3"), View.GONE);
			if (mNodificationllAppConfigVO.data.get(2).isNewUpdate) {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_3"), View.VISIBLE);
			} else {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_3"), View.GONE);
			}
		}

		// Slot 4 repeats the same steps with entry 3 and the "toutiao" fallback.
		mAppIconBmp4 = BitmapFactory.decodeFile(ToolBoxUtils.ICONDIR
				+ getIconNameByUrl(mNodificationllAppConfigVO.data
						.get(3).icon));
		if (mAppIconBmp4 == null && isNoHaveLocalConfig) {
			mAppIconBmp4 = BitmapFactory.decodeResource(
					mContext.getResources(),
					LayoutResIDUtils.getDrawableResIDByName(mContext,
							"toutiao"));
		}
		if (!mNodificationllAppConfigVO.data
				.get(3).isInstall
				&& !mNodificationllAppConfigVO.data
						.get(3).packageName
						.equals("com.android.browser")) {
			if (mAppIconBmp4 != null) {
				remoteView.setImageViewBitmap(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"no_app_icon_4"), mAppIconBmp4);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "no_install_layout_4"),
						View.VISIBLE);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "install_layout_4"),
						View.GONE);
			}
		} else {
			remoteView.setImageViewBitmap(LayoutResIDUtils.getIdResIDByName(
					mContext, "app_icon_4"), mAppIconBmp4);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "install_layout_4"), View.VISIBLE);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "no_install_layout_4"), View.GONE);
			if (mNodificationllAppConfigVO.data.get(3).isNewUpdate) {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_4"), View.VISIBLE);
			} else {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_4"), View.GONE);
			}
		}

		// Slot 5 follows the same display rules with entry 4.
		mAppIconBmp5 = BitmapFactory.decodeFile(ToolBoxUtils.ICONDIR
				+ getIconNameByUrl(mNodificationllAppConfigVO.data
						.get(4).icon));
		if (mAppIconBmp5 == null) { // no cached icon: always fall back to the bundled browser icon
			mAppIconBmp5 = BitmapFactory.decodeResource(
					mContext.getResources(),
					LayoutResIDUtils.getDrawableResIDByName(mContext,
							"browser"));
		}
		if (!mNodificationllAppConfigVO.data
				.get(4).isInstall
				&& !mNodificationllAppConfigVO.data
						.get(4).packageName
						.equals("com.android.browser")) {
			if (mAppIconBmp5 != null) {
				remoteView.setImageViewBitmap(
						LayoutResIDUtils.getIdResIDByName(mContext,
								"no_app_icon_5"), mAppIconBmp5);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "no_install_layout_5"),
						View.VISIBLE);
				remoteView.setViewVisibility(LayoutResIDUtils
						.getIdResIDByName(mContext, "install_layout_5"),
						View.GONE);
			}
		} else {
			remoteView.setImageViewBitmap(LayoutResIDUtils.getIdResIDByName(
					mContext, "app_icon_5"), mAppIconBmp5);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "install_layout_5"), View.VISIBLE);
			remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
					mContext, "no_install_layout_5"), View.GONE);
			if (mNodificationllAppConfigVO.data.get(4).isNewUpdate) {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_5"), View.VISIBLE);
			} else {
				remoteView
						.setViewVisibility(LayoutResIDUtils.getIdResIDByName(
								mContext, "new_img_5"), View.GONE);
			}
		}
	}

	/**
	 * Starts nothing itself; it only binds the click target of slot position, and a position
	 * outside 1 to 5 binds nothing. The cases are tried in order. With isGPVersion set, it binds
	 * an activity PendingIntent for the intent from ToolBoxUtils.getJump2Googleplay. With a
	 * configured market package that is installed, it binds the MarketUtils.getMarket intent
	 * through ClickReceiver with type 3. Otherwise it binds a DownLoadAPKNotifcationService intent
	 * through ClickReceiver with type 1.
	 */
	private static void startDownloadService(Context mContext, String name,
			String url, String icon, String packageName, String versionCode,
			int position, marketPackage marketInfo) {

		// This case goes straight to an activity and bypasses ClickReceiver, so no type code or
		// package name travels with the click.
		if (YBOXConstants.isGPVersion) {
			Intent intent = ToolBoxUtils.getJump2Googleplay(
					mContext, packageName);
			switch (position) {
			case 1:
				remoteView.setOnClickPendingIntent(LayoutResIDUtils
						.getIdResIDByName(mContext, "app_1_layout"),
						PendingIntent.getActivity(mContext, 1, intent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				break;
			case 2:
				remoteView.setOnClickPendingIntent(LayoutResIDUtils
						.getIdResIDByName(mContext, "app_2_layout"),
						PendingIntent.getActivity(mContext, 2, intent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				break;
			case 3:
				remoteView.setOnClickPendingIntent(LayoutResIDUtils
						.getIdResIDByName(mContext, "app_3_layout"),
						PendingIntent.getActivity(mContext, 3, intent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				break;
			case 4:
				remoteView.setOnClickPendingIntent(LayoutResIDUtils
						.getIdResIDByName(mContext, "app_4_layout"),
						PendingIntent.getActivity(mContext, 4, intent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				break;
			case 5:
				remoteView.setOnClickPendingIntent(LayoutResIDUtils
						.getIdResIDByName(mContext, "app_5_layout"),
						PendingIntent.getActivity(mContext, 5, intent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				break;
			}
		} else {
			// The market route is taken only when the info is non-null, names a package and that
			// package is installed.
			if (marketInfo != null
					&& !TextUtils.isEmpty(marketInfo.packageName)
					&& PackageUtils.isAppInstalled(mContext,
							marketInfo.packageName)) {

				Intent intent = MarketUtils.getMarket(
						marketInfo.packageName, marketInfo.searchViewName,
						packageName, mContext);

				switch (position) {
				case 1:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_1_layout"),
							clickPendingIntent(intent, mContext, 1, 3,
									packageName));
					break;
				case 2:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_2_layout"),
							clickPendingIntent(intent, mContext, 2, 3,
									packageName));
					break;
				case 3:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_3_layout"),
							clickPendingIntent(intent, mContext, 3, 3,
									packageName));
					break;
				case 4:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_4_layout"),
							clickPendingIntent(intent, mContext, 4, 3,
									packageName));
					break;
				case 5:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_5_layout"),
							clickPendingIntent(intent, mContext, 5, 3,
									packageName));
					break;
				}
			} else {
				// The "path" extra is the same path setNoInstallApkAlertMsg checks for a finished
				// download, so a change to spellDownloadPath affects both.
				Intent mDownLoadAPKService = new Intent(mContext,
						DownLoadAPKNotifcationService.class);
				String apkMD5Name = spellDownloadPath(url,
						packageName, versionCode);
				mDownLoadAPKService.putExtra("url", url);
				mDownLoadAPKService.putExtra("path", apkMD5Name);
				mDownLoadAPKService.putExtra("apkName", name);
				mDownLoadAPKService.putExtra("icon", icon);
				mDownLoadAPKService.putExtra("pkg", packageName);
				mDownLoadAPKService.putExtra("versionCode", versionCode);
				mDownLoadAPKService.putExtra("isFromNotifcation", true);

				switch (position) {
				case 1:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_1_layout"),
							clickPendingIntent(mDownLoadAPKService, mContext, 1,
									1, packageName));
					break;
				case 2:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_2_layout"),
							clickPendingIntent(mDownLoadAPKService, mContext, 2,
									1, packageName));
					break;
				case 3:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_3_layout"),
							clickPendingIntent(mDownLoadAPKService, mContext, 3,
									1, packageName));
					break;
				case 4:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_4_layout"),
							clickPendingIntent(mDownLoadAPKService, mContext, 4,
									1, packageName));
					break;
				case 5:
					remoteView.setOnClickPendingIntent(LayoutResIDUtils
							.getIdResIDByName(mContext, "app_5_layout"),
							clickPendingIntent(mDownLoadAPKService, mContext, 5,
									1, packageName));
					break;
				}
			}
		}
	}

	/**
	 * The path is DOWNDIR, a slash, then the name from getMD5APKName for the package name and
	 * version code. A new versionCode therefore gives a new path, and an APK stored for an earlier
	 * version no longer counts as downloaded.
	 */
	private static String spellDownloadPath(String url, String packageName,
			String versionCode) {
		String apkName = ToolBoxUtils.getMD5APKName(packageName, versionCode);
		String spellPath = ToolBoxUtils.DOWNDIR + "/" + apkName;
		return spellPath;
	}

	/**
	 * Returns the text after the last slash, so "a/b/c.png" gives "c.png". With no slash,
	 * lastIndexOf gives -1 and adding 1 makes the start 0, so the whole string comes back. A null
	 * or empty url gives "", which leaves callers decoding ICONDIR alone.
	 */
	private static String getIconNameByUrl(String iconUrl) {
		String iconName = "";
		if (TextUtils.isEmpty(iconUrl)) {
			return iconName;
		}
		iconName = iconUrl.substring(iconUrl.lastIndexOf("/") + 1,
				iconUrl.length());
		return iconName;
	}

	/**
	 * Cancels id 0 and at once rebuilds through showCustomizeNotification, so the call works as a
	 * refresh. Whether a notification comes back depends on the same checks as a first build.
	 */
	public static void closeNotifcation(Context mContext) {
		if (mNotiManager == null) {
			mNotiManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		mNotiManager.cancel(0);
		showCustomizeNotification(mContext);
	}
}
