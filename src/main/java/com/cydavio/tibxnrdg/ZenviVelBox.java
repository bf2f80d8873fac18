/*
 * Builds and runs an embedded app-recommendation box: rows of three apps under an auto-scrolling
 * banner, with tabs for a recommended list, a must-install list and an about/feedback panel. The
 * host calls initBOX first (image loader, channel and screen constants, config requests,
 * statistics alarm), then getToolBoxView to inflate and wire the views, then load to fill both
 * lists. load reads serialized cache files for an immediate display and then refreshes them from
 * the server through the inner AsyncTask classes. Every list passes through resetList, which marks
 * install and update state, reorders, filters by channel and cuts the entries into rows of three.
 * mHandler carries list refreshes, banner display and error toasts onto the UI thread.
 */
package com.cydavio.tibxnrdg;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.dorvitra.sdk.Task.CompareToolBoxDataTask;
import com.dorvitra.sdk.Task.RequestAppConfigTask;
import com.dorvitra.sdk.Task.RequestAppReviewConfig;
import com.dorvitra.sdk.Task.RequestBannerTask;
import com.dorvitra.sdk.Task.RequestGlitterTask;
import com.dorvitra.sdk.Task.RequestdotoolsConfigSwitchTask;
import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.DeviceUtil;
import com.melneza.toolbox.Utils.ExecutorUtil;
import com.melneza.toolbox.Utils.FileHelper;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.NetworkUtils;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.TimeUtil;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.ProConfigDiyBoxInfoVO;
import com.cytatro.toolbox.bean.ToolBoxListVO;
import com.cytatro.toolbox.bean.ToolBoxVO;
import android.os.AsyncTask;
import com.cydavio.tibxnrdg.service.UpdateNotifcationReceiver;
import com.cydavio.tibxnrdg.statistic.StatisticPolicyManager;
import com.cydavio.tibxnrdg.xto.BannerAdapter;
import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.cydavio.tibxnrdg.xto.SettingActivity;
import com.cydavio.tibxnrdg.xto.SwitchControl;
import com.cydavio.tibxnrdg.xto.ToolBoxActivity;
import com.cydavio.tibxnrdg.xto.ToolsAdapter;
import com.cydavio.tibxnrdg.xto.YBOXConstants;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also acts as the banner adapter's click listener, so a tap on a banner page can locate the
 * matching app in either list and trigger its download cell.
 */
public class ZenviVelBox implements BannerAdapter.OnBannerClickDownloadListener {
	private TextView aboutName, aboutInfo, updataName, fbName;
	private RelativeLayout updata_ry, version_ry, fb_ry;
	private ImageView more_app_icon;
	private LinearLayout more_info_ly;
	private TextView more_name_text;
	private LinearLayout more_layout, feedback_layout, app_layout,
			must_app_layout;
	private RelativeLayout mTitleLayout;
	private ImageView feedback_icon_img, app_icon_img, must_app_icon_img;
	TextView app_txt, must_app_txt;
	private TextView fb_txt;
	private Button mRetryBtn, mSettingBtn;
	private AutoScrollViewPager mBannerView;
	private BannerAdapter mBannerAdapter;
	private int mToolBoxBg;
	private LinearLayout mPagesPointLayout;
	ToolsAdapter mToolBoxsAdapter;
	AlertDialog.Builder mNotiDialog;
	ProgressBar mToolBoxPro;
	private RelativeLayout mToolBoxLayout;
	ListView mToolListView;// toolbox列表
	LinearLayout mZenvivelLogoLayout;
	ImageView[] mPointImg;
	RelativeLayout mBannerLayout;
	private RelativeLayout mToolListLayout;
	/**
	 * Set only by the update row's click and cleared in the update listener, so toasts appear for
	 * a check the user started, not for other update callbacks.
	 */
	boolean isCheckUpdata;

	/**
	 * Passed to ToolsAdapter and also called directly by changeTabListData; each switch points the
	 * adapter at the matching list field and sends one unique-visitor and one page-view statistic.
	 */
	ToolsAdapter.ChangeTabCallBack mCallback = new ToolsAdapter.ChangeTabCallBack() {

		@Override
		public void changeAppsList() {
			// Uses the current mList reference, so a list replaced later by requestToolSearchTask
			// is only shown after that task or another switch calls setmList again.
			mToolBoxsAdapter.setmList(mList);
			mHandler.sendEmptyMessage(1);
			new YBOXStatisticsTask(
					mContext.getPackageName() + "_ibox_apps_uv", mContext, 1).start();
			new YBOXStatisticsTask(
					mContext.getPackageName() + "_ibox_apps_pv", mContext).start();
		}

		@Override
		public void changeMustInstallList() {
			if (null != mToolBoxsAdapter) {
				mToolBoxsAdapter.setmList(mMustInstallList);
				mHandler.sendEmptyMessage(1);

				new YBOXStatisticsTask(
						mContext.getPackageName() + "_ibox_zenvivel_uv", mContext, 1).start();
				new YBOXStatisticsTask(
						mContext.getPackageName() + "_ibox_zenvivel_pv", mContext).start();
			}
			// The must-install tab always starts a fresh server request, even when the adapter is
			// null; execute() runs it on AsyncTask's default executor rather than the shared pool.
			new requestDiySearch().execute();
		}
	};

	/**
	 * Message codes: 1 refreshes the list, 2 shows the network toast (sent from background
	 * threads, which cannot show a Toast themselves), 3 shows the banner from the JSON string in
	 * msg.obj, 4 hides the banner.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (null != mToolBoxsAdapter) {
					mToolBoxsAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				Toast.makeText(
						mContext,
						mContext.getString(LayoutResIDUtils
								.getStringResIDByName(mContext,
										"yp_network_unusual")),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if (null != mBannerLayout) {
					mBannerLayout.setVisibility(View.VISIBLE);
				}
				// case 3 casts msg.obj to String, so any sender of what 3 must put the banner JSON
				// array text there.
				showToolBoxBanner((String) msg.obj);
				if (null != mToolBoxsAdapter) {
					mToolBoxsAdapter.notifyDataSetChanged();
				}
				break;
			case 4:

				if (null != mBannerLayout) {
					mBannerLayout.setVisibility(View.GONE);
				}

				break;
			}
		};
	};

	/**
	 * 1 = recommended list, 2 = must-install list, 3 = about/feedback panel; load, the AsyncTasks
	 * and adapterNotifyForInstall pick the list to show from this value.
	 */
	public int mCurTABMode = 1;
	private LayoutInflater mInflater;
	/**
	 * Holds pages, not single apps: each ToolBoxListVO here is one list row of up to three
	 * ToolBoxVO entries built by resetList.
	 */
	ArrayList<ToolBoxListVO> mList = new ArrayList<ToolBoxListVO>();// toolbox所有数据

	public ArrayList<ToolBoxListVO> mMustInstallList = new ArrayList<ToolBoxListVO>();// diybox所有数据

	Gson mGson = new Gson();
	public ToolBoxMsgChangeListener msgChangeListener;
	Context mContext;
	ZenviVelControl mDtcontrol;

	/**
	 * The server URL setup runs before any request is built from YBOXConstants.TOOLBOX_SERVER.
	 */
	public ZenviVelBox(Context context) {
		mContext = context;
		ToolBoxUtils.initToolBoxServerUrlVersion();
		mDtcontrol = new ZenviVelControl(mContext);
	}

	/**
	 * Must run before getToolBoxView: it sets mInflater and the screen-size constants the view
	 * code divides, and fills UMENG_CHANNEL, which resetList uses to filter entries.
	 */
	public void initBOX() {
		// ImageLoader.getInstance() must be initialised before any adapter asks it for an image.
		initImageLoader(mContext);
		
		// 校验是否安装到合适的外部位置
		ToolBoxUtils.checkAppPositionInToolBox(mContext);
		// 获取渠道号
		YBOXConstants.UMENG_CHANNEL = ToolBoxUtils.getUMENG_CHANNEL(mContext);
		YBOXConstants.YP_LIBID = ToolBoxUtils.getYP_LIBID(mContext);
		YBOXConstants.CACHEAPKSIZE = GlobalConfigMgr
				.getCacheAPKDirSize(mContext);
		YBOXConstants.CACHEAPKTIME = GlobalConfigMgr
				.getCacheAPKTime(mContext);
		// 请求tooolbox开关映射关系
		new RequestdotoolsConfigSwitchTask(mContext)
				.executeOnExecutor(ExecutorUtil.THREAD_POOL_EXECUTOR);
		new RequestAppConfigTask(mContext, null).executeOnExecutor(
				ExecutorUtil.THREAD_POOL_EXECUTOR, new Void[0]);

		ToolBoxUtils.initScreenSize(mContext);
		mInflater = LayoutInflater.from(mContext);
		startStatisticTimerAlarm();

		// The market rating request is skipped whenever the notification dialog is shown, so the
		// two prompts are not shown together.
		if (!showSetNotiDialog()) {
			requestRankForMarket();
		}
		new RequestGlitterTask(mContext).start();
		
		// 记录当天的累计运行次数
		AppConfigControl.saveTodayRunCount(mContext);
	}
	
	/*
	 * 配置消息变化监听
	 */
	public void setToolBoxMsgChangeListener(ToolBoxMsgChangeListener msgChangeListener) {
		// The listener is stored before the comparison task starts, and the same instance is
		// handed to that task.
		this.msgChangeListener = msgChangeListener;
		
		new CompareToolBoxDataTask(mContext, msgChangeListener).executeOnExecutor(ExecutorUtil.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	/*
	 * 获取轮播广告数据
	 */
	public void initBannerData() {
		// The handler is passed so the banner result can come back as a handler message; case 3
		// expects the banner JSON string.
		new RequestBannerTask(mContext, mHandler)
				.executeOnExecutor(ExecutorUtil.THREAD_POOL_EXECUTOR);
	}
	
	/*
	 * 判断弹出通知开关框
	 */
	public boolean showSetNotiDialog() {
		// Returns true only when the dialog is actually shown; initBOX reads this to decide
		// whether to ask for a rating.
		boolean isShow = true;
		// Any one condition suppresses the dialog: no notification feature, the switch already on,
		// not the GP version, or the dialog already shown with no notification update pending.
		if (!YBOXConstants.isHaveNotification
				|| SwitchControl.getNotifcationSwitch()
				|| !YBOXConstants.isGPVersion
				|| (GlobalConfigMgr.getNotifcationSwitchDialogAlert(mContext) 
						&& !ToolBoxUtils.isNotifcationUpdate)) {
			isShow = false;
		} else {
			mNotiDialog = new AlertDialog.Builder(mContext);
			mNotiDialog.setTitle(LayoutResIDUtils.getStringResIDByName(
					mContext, "yp_alert"));
			mNotiDialog.setMessage(LayoutResIDUtils.getStringResIDByName(
					mContext, "yp_notifcation_switch_msg"));

			mNotiDialog.setPositiveButton(
					LayoutResIDUtils.getStringResIDByName(mContext, "yp_ok"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mDtcontrol.openNotifcationSwitch(mContext);
						}
					});

			mNotiDialog.setNegativeButton(
					LayoutResIDUtils.getStringResIDByName(mContext,
							"yp_cannel"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			// After showing, the alert flag is stored and the update flag cleared, which makes the
			// last condition above true on the next call until isNotifcationUpdate is set again.
			mNotiDialog.create().show();
			GlobalConfigMgr.setNotifcationSwitchDialogAlert(mContext, true);
			// 判断为已更新状态时
			ToolBoxUtils.isNotifcationUpdate = false;
		}
		return isShow;
	}
	
	/*
	 * 启动统计提醒的定时器
	 */
	public void startStatisticTimerAlarm() {
		// Any failure, such as a missing AlarmManager, is printed and the alarm is simply not
		// scheduled.
		try {
			StatisticPolicyManager.STATISTIC_INTERVAL_TIME = GlobalConfigMgr
					.getStatisticIntervalTime(mContext);
			AlarmManager alarmManager = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(mContext, UpdateNotifcationReceiver.class);
			intent.putExtra("type", 1);
			// With request code 0 and no flags, every call resolves to the same PendingIntent,
			// because extras do not count when intents are compared, so setRepeating replaces the
			// earlier alarm instead of adding another.
			PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent,
					0);
			// First broadcast fires 30 seconds from now and then repeats at the configured
			// interval in milliseconds; RTC_WAKEUP wakes the device for it.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + 30 * 1000,
					StatisticPolicyManager.STATISTIC_INTERVAL_TIME, pi);
			LogHelper.d("statistic", "exec startTimerAlarm");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * MD5 names keep cached file names valid for any URL; LIFO loads the most recently requested
	 * image first, which suits rows that scroll quickly.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(config);
	}
	
	private BoxListView view;

	/**
	 * Creates a new BoxListView on every call and rebinds all view fields to it; setToolBoxBg must
	 * be called before this, because the background is applied only here.
	 */
	public BoxListView getToolBoxView() {
		view = new BoxListView(mContext);
		mToolListLayout = view.getmToolListLayout();// toolbox列表layout
		mToolListView = view.getmToolListView();// listview
		mToolBoxLayout = view.getmToolBoxLayout();// 根布局
		mToolBoxLayout.setBackgroundResource(mToolBoxBg);// 设置背景
		mZenvivelLogoLayout = view.getmZenvivelLogoLayout();// 无广告显示
		mTitleLayout = (RelativeLayout) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "title_layout"));
		mSettingBtn = (Button) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "setting_btn"));

		showTitle(mTitleLayout);

		mRetryBtn = view.getmRetryBtn();// retry按钮
		mToolBoxPro = view.getmToolBoxPro();// 进度条

		// The banner becomes list header position 0, so list row i sits at adapter position i + 1;
		// DownloadWhenAlreadyPositioned relies on this offset.
		mToolListView.addHeaderView(getHeadView());// 添加头部轮播广告
		mToolBoxsAdapter = new ToolsAdapter(mContext, mInflater);
		mToolBoxsAdapter.setmCallback(mCallback);
		mToolListView.setAdapter(mToolBoxsAdapter);

		mRetryBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Retry reruns the whole load, which reads the caches again and restarts all
				// server requests.
				load();
			}
		});

		mSettingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, SettingActivity.class));
			}
		});

		more_layout = (LinearLayout) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "yp_toolbox_info"));

		more_name_text = (TextView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_name"));
		more_app_icon = (ImageView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_icon"));
		LinearLayout.LayoutParams more_icon_params = (LinearLayout.LayoutParams) more_app_icon
				.getLayoutParams();
		// The icon is a square an eighth of the screen height, for example 1920 / 8 = 240 px;
		// integer division drops any remainder.
		more_icon_params.width = more_icon_params.height = YBOXConstants.SCREEN_HEIGHT / 8;
		more_app_icon.setLayoutParams(more_icon_params);
		more_app_icon.postInvalidate();

		more_info_ly = (LinearLayout) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_info"));
		LinearLayout.LayoutParams more_info_params = (LinearLayout.LayoutParams) more_info_ly
				.getLayoutParams();
		// The info block takes a quarter of the screen height, for example 1920 / 4 = 480 px.
		more_info_params.height = YBOXConstants.SCREEN_HEIGHT / 4;
		more_info_ly.setLayoutParams(more_info_params);
		more_info_ly.postInvalidate();

		updata_ry = (RelativeLayout) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_info_updata_ry"));
		version_ry = (RelativeLayout) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_info_about_ry"));
		fb_ry = (RelativeLayout) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_info_fb_ry"));

		aboutName = (TextView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_info_about_name"));
		aboutInfo = (TextView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_info_about_info_text"));
		updataName = (TextView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_info_updata_name"));
		fbName = (TextView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "more_info_fb_name"));

		updata_ry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvaialble(mContext)) {
					inflaterToast(
							mContext,
							mContext.getString(LayoutResIDUtils
									.getStringResIDByName(mContext,
											"yp_network_unusual")));
				} else {
					isCheckUpdata = true;
					UmengUpdateAgent.forceUpdate(mContext);
					// The listener is set after forceUpdate starts, so a result that arrives at
					// once could reach whichever listener was set before.
					UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

						@Override
						public void onUpdateReturned(int updateStatus,
								UpdateResponse updateInfo) {
							if (isCheckUpdata) {
								// Only statuses 1 and 3 produce a toast; any other status clears
								// the flag silently.
								switch (updateStatus) {
								case 1:
									inflaterToast(
											mContext,
											mContext.getString(LayoutResIDUtils
													.getStringResIDByName(
															mContext,
															"yp_last_version")));
									break;
								case 3:
									inflaterToast(
											mContext,
											mContext.getString(LayoutResIDUtils
													.getStringResIDByName(
															mContext,
															"yp_netwrok_error")));
									break;
								}
								isCheckUpdata = false;
							}
						}
					});
				}

			}
		});

		version_ry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		fb_ry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new FeedbackAgent(mContext).startFeedbackActivity();
			}
		});

		fb_txt = (TextView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "fb_txt"));

		// title rel
		feedback_layout = (LinearLayout) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "feedback_layout"));
		feedback_icon_img = (ImageView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "feedback_icon"));

		app_txt = (TextView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "app_txt"));
		app_layout = (LinearLayout) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "app_layout"));
		app_icon_img = (ImageView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "app_icon"));

		must_app_txt = (TextView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "must_app_txt"));
		must_app_layout = (LinearLayout) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "must_app_layout"));
		must_app_icon_img = (ImageView) view.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "must_app_icon"));

		// The three tabs each take a third of the screen width, for example 1080 / 3 = 360 px; a
		// hidden tab leaves its share empty.
		app_layout.getLayoutParams().width = YBOXConstants.SCREEN_WIDTH / 3;
		must_app_layout.getLayoutParams().width = YBOXConstants.SCREEN_WIDTH / 3;
		feedback_layout.getLayoutParams().width = YBOXConstants.SCREEN_WIDTH / 3;

		// Titles come from values stored by RequestProConfigDiyBoxInfoTask, so a label fetched
		// earlier appears before the network answers.
		if (DeviceUtil.getLocalLanguage().contains("zh")) {
			app_txt.setText(GlobalConfigMgr.getAppTitleNameCN(mContext));
			must_app_txt.setText(GlobalConfigMgr.getMustAppTitleNameCN(mContext));
		} else {
			app_txt.setText(GlobalConfigMgr.getAppTitleNameEN(mContext));
			must_app_txt.setText(GlobalConfigMgr.getMustAppTitleNameEN(mContext));
		}

		if (YBOXConstants.isShowFbBtn) {
			feedback_layout.setVisibility(View.VISIBLE);
		} else {
			feedback_layout.setVisibility(View.GONE);
		}

		feedback_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The feedback tab only changes tab state and shows the about panel; it does not
				// touch the adapter's list.
				changeTabBtnState(3);

			}
		});

		if (YBOXConstants.isShowZenvivelSwitch) {
			must_app_layout.setVisibility(View.VISIBLE);
		} else {
			must_app_layout.setVisibility(View.GONE);
		}

		app_layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				changeTabBtnState(1);
				changeTabListData(1);
			}

		});

		must_app_layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				changeTabBtnState(2);
				changeTabListData(2);

			}

		});

		return view;
	}
	
	/**
	 * Shows the title bar only while the notification switch is off; any exception leaves the
	 * visibility unchanged.
	 */
	private void showTitle(View titleLayout) {
		try {
			if (!SwitchControl.getNotifcationSwitch()) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setToolBoxBg(int resId) {
		this.mToolBoxBg = resId;
	}

	/**
	 * The banner height is the screen width divided by 4.5, for example 1080 / 4.5 = 240 px,
	 * giving a fixed 4.5:1 strip.
	 */
	private View getHeadView() {
		View headView = mInflater.inflate(LayoutResIDUtils
				.getLayoutResIDByName(mContext, "yp_toolbox_banner"), null);
		mBannerView = (AutoScrollViewPager) headView
				.findViewById(LayoutResIDUtils.getIdResIDByName(mContext,
						"banner"));// 轮播广告
		mBannerView.getLayoutParams().width = YBOXConstants.SCREEN_WIDTH;
		mBannerView.getLayoutParams().height = (int) (YBOXConstants.SCREEN_WIDTH / 4.5f);
		mBannerLayout = (RelativeLayout) headView
				.findViewById(LayoutResIDUtils.getIdResIDByName(mContext,
						"banner_layout"));
		mPagesPointLayout = (LinearLayout) headView
				.findViewById(LayoutResIDUtils.getIdResIDByName(mContext,
						"pages_point_layout"));
		return headView;
	}

	/**
	 * Updates mCurTABMode and the tab highlight only; the list content is switched by
	 * changeTabListData. Modes 1 and 2 show the list, mode 3 swaps it for the about panel.
	 */
	final void changeTabBtnState(int flag) {
		switch (flag) {
		case 1:
			mCurTABMode = 1;
			mToolListLayout.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.GONE);
			app_layout.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_top_banner_pressed"));
			app_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_recommend_app_pressed"));
			must_app_layout.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			must_app_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_installed_necessary_normal"));

			feedback_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			feedback_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_feedback_normal"));

			break;

		case 2:
			mCurTABMode = 2;
			mToolListLayout.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.GONE);
			app_layout.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			app_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_recommend_app_normal"));
			must_app_layout.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext,
							"yp_top_banner_pressed"));
			must_app_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_installed_necessary_pressed"));

			feedback_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			feedback_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_feedback_normal"));

			break;

		case 3:
			mCurTABMode = 3;
			mToolListLayout.setVisibility(View.GONE);
			more_layout.setVisibility(View.VISIBLE);

			feedback_layout.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_top_banner_pressed"));
			feedback_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_feedback_pressed"));

			app_layout.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			app_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_recommend_app_normal"));
			must_app_layout.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			must_app_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_installed_necessary_normal"));

			break;
		}
	}

	/**
	 * Only modes 1 and 2 are handled; other values do nothing. Mode 2 sets the tab backgrounds
	 * again after the callback, repeating what changeTabBtnState(2) already set.
	 */
	final void changeTabListData(int flag) {
		switch (flag) {
		case 1:
			mToolBoxsAdapter.changeTabAppsTitle(1);
			mCallback.changeAppsList();
			break;

		case 2:
			mToolBoxsAdapter.changeTabAppsTitle(2);
			mCallback.changeMustInstallList();
			app_layout.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			app_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_recommend_app_normal"));

			must_app_layout.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_top_banner_pressed"));
			must_app_icon_img.setBackgroundResource(LayoutResIDUtils
					.getDrawableResIDByName(mContext, "yp_installed_necessary_pressed"));

			break;
		}
	}

	/**
	 * One flag per banner page; a page's show statistic is sent only while its flag is still
	 * false, which keeps repeated scroll callbacks from counting again.
	 */
	private boolean[] statisticHelper;// 统计banner展示的辅助数组

	/**
	 * Called to start a new counting round; with no adapter or no pages the old array is kept.
	 */
	public void resetStatisticBannerHelper() {
		if (null != mBannerAdapter && mBannerAdapter.getDataCount() > 0) {
			statisticHelper = new boolean[mBannerAdapter.getDataCount()];
		}
	}

	/**
	 * onPageScrolled fires many times per swipe, so the flag array limits the statistic to one per
	 * page; a position beyond the array length would throw, so the array must match the current
	 * page count.
	 */
	public synchronized void statisticsBannerShow(int position) {
		if (null == statisticHelper) {
			statisticHelper = new boolean[mBannerAdapter.getDataCount()];
		}
		if (!statisticHelper[position]) {
			statisticHelper[position] = true;

			new YBOXStatisticsTask(mContext.getPackageName()
					+ "_ibox_scroll_banner_show_"
					+ mBannerAdapter.getPackageNameByPosition(position),
					mContext).start();
		}

	}

	// 显示轮播数据
	final void showToolBoxBanner(String strResult) {
		// Does nothing until getToolBoxView has created the view; bad JSON is printed and the
		// previous banner stays.
		if (null != view) {
			try {
				JSONArray jArray = new JSONArray(strResult);

				// The dot array is sized before initPointView fills it, because addPagePoints
				// writes each dot into mPointImg[index].
				mPointImg = new ImageView[jArray.length()];

				initPointView(jArray.length());

				mBannerView.setVisibility(View.VISIBLE);
				mBannerAdapter = new BannerAdapter(jArray, mContext);
				// Registers this box so banner taps reach onBannerClickDownload.
				mBannerAdapter.setOnBannerClickListener(this);
				mBannerView.setAdapter(mBannerAdapter);

				mBannerView.a();
				mBannerView.e();
				mBannerView.b();
				mBannerView.d();

				mBannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Every dot is first set to selected and then reset to normal unless its
						// index equals the new page, so exactly the dot for position ends up
						// selected.
						for (int i = 0; i < mPointImg.length; i++) {
							mPointImg[i].setBackgroundResource(LayoutResIDUtils
									.getDrawableResIDByName(mContext,
											"point_selected"));
							if (position != i) {
								mPointImg[i].setBackgroundResource(
										LayoutResIDUtils.getDrawableResIDByName(
												mContext, "point_normal"));
							}
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						statisticsBannerShow(position);
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the old dots first, so reloading the banner replaces the dots instead of adding to
	 * them.
	 */
	private void initPointView(int length) {
		clearPagesPoint();
		for (int i = 0; i < length; i++) {
			addPagePoints(i, new ImageView(mContext));
		}
	}

	/***
	 * 初始化ViewPager控件显示当前的位置的点
	 * 
	 * @param index
	 *            当前显示的第几条广告
	 */
	private void addPagePoints(int index, ImageView point) {
		try {
			ImageView p = new ImageView(mContext);
			// Dot 0 starts selected to match the first banner page; a failure leaves that slot
			// null and is only printed.
			if (index == 0) {
				p.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(
						mContext, "point_selected"));
			} else {
				p.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(
						mContext, "point_normal"));
			}
			mPagesPointLayout.addView(p);
			mPointImg[index] = p;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 清除原来的点
	 */
	private void clearPagesPoint() {
		if (null != mPagesPointLayout) {
			mPagesPointLayout.removeAllViews();
		}
	}

	/**
	 * Does nothing before getToolBoxView. Cached lists are shown first; the server tasks then
	 * overwrite the cache and the lists when they finish.
	 */
	public void load() {
		if (null != mToolListView) {
			mToolListView.setVisibility(View.VISIBLE);
			if (view.getIsShowTabLayout()
					&& !MarketControl.isSDKCloseByMarket(mContext)) {// 如果设置菜单导航栏为显示并且市场允许开启sdk的时候，动态显示菜单栏
				view.getTabLayout().setVisibility(View.VISIBLE);
			} else {
				view.getTabLayout().setVisibility(View.GONE);
			}

			// New list objects are made, so the adapter keeps the old lists until setmList is
			// called below or by a task.
			mList = new ArrayList<ToolBoxListVO>();
			mMustInstallList = new ArrayList<ToolBoxListVO>();
			ToolBoxListVO searchTool = null;
			try {
				searchTool = (ToolBoxListVO) SerializableUtils
						.readSerializableFile("toolSearch", mContext);
				if (null != searchTool) {
					mList.addAll(resetList(searchTool));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Unlike the tool cache read above, this read is outside the try block.
			ToolBoxListVO diySearchTool = (ToolBoxListVO) SerializableUtils
					.readSerializableFile("diySearch", mContext);
			if (null != diySearchTool) {
				mMustInstallList.addAll(resetList(diySearchTool));
			}

			new requestToolSearchTask().executeOnExecutor(
					ExecutorUtil.THREAD_POOL_EXECUTOR, new Void[0]);
			if (YBOXConstants.isShowZenvivelSwitch) {
				// Before Honeycomb, executeOnExecutor does not exist, so the default execute() is
				// used.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					new requestDiySearch().executeOnExecutor(
							ExecutorUtil.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					new requestDiySearch().execute();
				}
			}

			// Shows the logo placeholder when neither cache file exists; the check below may hide
			// it again if a list has rows.
			if (null == searchTool && null == diySearchTool) {
				mZenvivelLogoLayout.setVisibility(View.VISIBLE);
			}
			if ((mList != null && mList.size() > 0)
					|| (mMustInstallList != null && mMustInstallList.size() > 0)) {
				// Mode 3 matches no case, so the adapter keeps whatever list it held.
				switch (mCurTABMode) {
				case 1:
					mToolBoxsAdapter.setmList(mList);
					mToolBoxsAdapter
							.changeTabAppsTitle(1);
					break;
				case 2:
					mToolBoxsAdapter.setmList(mMustInstallList);
					mToolBoxsAdapter
							.changeTabAppsTitle(2);
					break;
				}
				mZenvivelLogoLayout.setVisibility(View.GONE);
			} else {
				mZenvivelLogoLayout.setVisibility(View.VISIBLE);
				// With both lists empty the retry button is shown, and its click calls load again.
				mRetryBtn.setVisibility(View.VISIBLE);
			}

			// 通过set方法赋值adapter所需资源
			{
				mToolBoxsAdapter.setItemBg(view.getListItemBg());
				mToolBoxsAdapter.setItemFontColor(view.getListItemFontColor());

				mToolBoxsAdapter.setTabTitleTextNormalColor(view
						.getTabTitleTextNormalColor());
				mToolBoxsAdapter.setTabTitleTextPressedColor(view
						.getTabTitleTextPressedColor());
				mToolBoxsAdapter.setFeedbackTextColor(view
						.getFeedbackTextColor());
				mToolBoxsAdapter.setFbClickListener(view
						.getFeedbackOnClickListener());

				mToolBoxsAdapter.setDefaultImgResId(view.getDefaultImgResId());
				mToolBoxsAdapter.setErrorImgResId(view.getErrorImgResId());
			}

			if (null != mToolBoxsAdapter) {
				mToolBoxsAdapter.notifyDataSetChanged();
			}

			more_name_text.setText(view.getAppName());
			more_name_text.setTextColor(view.getAppNameTextColor());
			more_name_text.setTextSize(view.getAppNameTextSize());
			more_app_icon.setImageResource(view.getLogoImg());
			updata_ry.setBackgroundColor(view.getAboutItemBg());
			version_ry.setBackgroundColor(view.getAboutItemBg());
			fb_ry.setBackgroundColor(view.getAboutItemBg());

			aboutName
					.setText(mContext.getString(LayoutResIDUtils
							.getStringResIDByName(mContext, "yp_versionname")));
			aboutInfo.setText(view.getAboutInfo());
			aboutName.setTextColor(view.getAboutItemTextColor());
			updataName.setTextColor(view.getAboutItemTextColor());
			fbName.setTextColor(view.getAboutItemTextColor());
			aboutInfo.setTextColor(view.getAboutItemTextColor());
			aboutName.setTextSize(view.getInfoTextSize());
			updataName.setTextSize(view.getInfoTextSize());
			fbName.setTextSize(view.getInfoTextSize());
			aboutInfo.setTextSize(view.getInfoTextSize());

			// 预留加载广告数据
			initBannerData();
		}
	}

	/**
	 * Only hides the list when the current tab has no rows; making it visible again is left to
	 * load.
	 */
	public void logicListViewVisible() {
		switch (mCurTABMode) {
		case 1:
			if (null == mList || mList.size() == 0) {
				mToolListView.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (null == mMustInstallList || mMustInstallList.size() == 0) {
				mToolListView.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Rebuilds the current tab from its cache file so resetList recomputes installed and update
	 * flags, for example after an app is installed; the about tab and a missing cache are skipped.
	 */
	public void adapterNotifyForInstall() {
		if (mCurTABMode != 3 && null != mToolBoxsAdapter) {
			ArrayList<ToolBoxListVO> rows = new ArrayList<ToolBoxListVO>();
			try {
				ToolBoxListVO mSearchTool = null;
				switch (mCurTABMode) {
				case 1:
					mSearchTool = (ToolBoxListVO) SerializableUtils
							.readSerializableFile("toolSearch", mContext);
					break;
				case 2:
					mSearchTool = (ToolBoxListVO) SerializableUtils
							.readSerializableFile("diySearch", mContext);
					break;
				}
				if (null != mSearchTool) {
					rows.addAll(resetList(mSearchTool));
					if (mCurTABMode == 2) {
						mMustInstallList = rows;
					} else {
						mList = rows;
					}
					mToolBoxsAdapter.setmList(rows);
					mHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mutates the passed object's data in place, then returns it cut into rows of three; returns
	 * null for a null argument or null data, and an empty list for empty data.
	 */
	final ArrayList<ToolBoxListVO> resetList(ToolBoxListVO mToolBoxListVO) {
		if (null != mToolBoxListVO && null != mToolBoxListVO.data) {
			ArrayList<ToolBoxListVO> boxListVO = new ArrayList<ToolBoxListVO>();
			ToolBoxListVO page = new ToolBoxListVO();
			page.data = new ArrayList<ToolBoxVO>();

			try {

				/** 判断软件的安装状态和是否为新更新的 */
				for (int i = 0; i < mToolBoxListVO.data.size(); i++) {
					if (PackageUtils.isAppInstalled(mContext,
							mToolBoxListVO.data.get(i).packageName)) {
						mToolBoxListVO.data.get(i).isInstall = true;
					} else {
						mToolBoxListVO.data.get(i).isInstall = false;
					}
					if (ToolBoxUtils.isNewUpdate(
							mContext,
							mToolBoxListVO.data.get(i).packageName,
							mToolBoxListVO.data.get(i).versionCode)) {
						mToolBoxListVO.data.get(i).isUpdate = true;
					} else {
						mToolBoxListVO.data.get(i).isUpdate = false;
					}
				}

				// 同类型进行数据排序
				{
					ArrayList<ToolBoxVO> dataList1 = new ArrayList<ToolBoxVO>();
					ArrayList<ToolBoxVO> dataList2 = new ArrayList<ToolBoxVO>();
					// The first pass of the inner loop moves every installed entry out of data,
					// installed-with-update into dataList1 and installed-without-update into
					// dataList2, leaving the uninstalled ones in their old order.
					for (int i = 0; i < mToolBoxListVO.data.size(); i++) {
						if (i <= mToolBoxListVO.data.size() - 1) {
							for (int j = 0; j < mToolBoxListVO.data.size(); j++) {
								if (mToolBoxListVO.data.get(j).isInstall == true) {
									if (mToolBoxListVO.data.get(j).isUpdate == true) {
										dataList1.add(mToolBoxListVO.data
												.get(j));
									} else {
										dataList2.add(mToolBoxListVO.data
												.get(j));
									}
									mToolBoxListVO.data.remove(j);
									j--;
								}
							}
						}
					}
					// Final order: installed with update first, then uninstalled, then installed
					// without update. Example: [A inst+upd, B not, C inst, D not] becomes [A, B,
					// D, C].
					if (dataList1.size() > 0) {
						mToolBoxListVO.data.addAll(0, dataList1);
					}
					if (dataList2.size() > 0) {
						mToolBoxListVO.data.addAll(dataList2);
					}
				}

				/** 过滤部分应用 */
				ArrayList<ToolBoxVO> delArrList = new ArrayList<ToolBoxVO>();
				// When extInfo3 is present with extInfo1_extField1 == 0, an entry is dropped if
				// its extInfo1 lacks the channel; otherwise it is dropped if extInfo1 contains the
				// channel. An empty channel or empty extInfo1 keeps the entry in both cases.
				for (int i = 0; i < mToolBoxListVO.data.size(); i++) {
					// 先确保服务器拉取的数据中ExtInfo3为null时的增强兼容性
					if (null != mToolBoxListVO.data.get(i).extInfo3
							&& mToolBoxListVO.data.get(i).extInfo3.extInfo1_extField1 == 0) {
						if (!TextUtils.isEmpty(YBOXConstants.UMENG_CHANNEL)
								&& !TextUtils
										.isEmpty(mToolBoxListVO.data.get(i).extInfo1)
								&& !mToolBoxListVO.data.get(i).extInfo1
										.contains(YBOXConstants.UMENG_CHANNEL)) {
							// 添加到需要删除的集合中
							delArrList.add(mToolBoxListVO.data.get(i));
						}
					} else {
						if (!TextUtils.isEmpty(YBOXConstants.UMENG_CHANNEL)
								&& !TextUtils
										.isEmpty(mToolBoxListVO.data.get(i).extInfo1)
								&& mToolBoxListVO.data.get(i).extInfo1
										.contains(YBOXConstants.UMENG_CHANNEL)) {
							// 添加到需要删除的集合中
							delArrList.add(mToolBoxListVO.data.get(i));
						}
					}

				}
				// Removal happens after the loop, so indexes do not shift while entries are being
				// tested.
				mToolBoxListVO.data.removeAll(delArrList);

				/** 切割数组 */
				for (int i = 0; i < mToolBoxListVO.data.size(); i++) {
					page.data.add(mToolBoxListVO.data.get(i));
					if ((i + 1) % 3 == 0 && i != 0) {
						boxListVO.add(page);
						page = new ToolBoxListVO();
						page.data = new ArrayList<ToolBoxVO>();
					}
					if (i == mToolBoxListVO.data.size() - 1) {
						boxListVO.add(page);
					}
				}
				// With a multiple of three, for example 6 entries, the loop closes [3,4,5], opens
				// an empty row and adds that empty row at i == 5; this check drops it.
				if (boxListVO.size() > 0
						&& boxListVO.get(boxListVO.size() - 1).data != null
						&& boxListVO.get(boxListVO.size() - 1).data.size() == 0) {
					boxListVO.remove(boxListVO.size() - 1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return boxListVO;
		}
		return null;
	}

	/**
	 * Takes the text after the last slash, for example "x/img/a.png" gives "a.png"; with no slash,
	 * lastIndexOf returns -1 and the whole string is returned.
	 */
	final String getIconNameByUrl(String aid) {
		return aid.substring(aid.lastIndexOf("/") + 1, aid.length());
	}

	/**
	 * Fetches the recommended list for this package; an empty reply or a failed request yields
	 * null, and a failure also sends handler message 2 for the network toast.
	 */
	class requestToolSearchTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			try {
				String url = YBOXConstants.TOOLBOX_SERVER
						+ "service/toolSearch.do?pkg="
						+ mContext.getPackageName();

				String result = HttpUtils.commonGet(mContext, url);
				if (!TextUtils.isEmpty(result)) {
					return result;
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(2);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				mToolBoxPro.setVisibility(View.GONE);
				// Gson returns null for null input, so a failed request skips the update and only
				// hides the progress bar.
				ToolBoxListVO mToolBoxListVO = mGson.fromJson(result,
						ToolBoxListVO.class);
				if (null != mToolBoxListVO && null != mToolBoxListVO.data) {
					// The fresh result replaces the cache file, which load and
					// adapterNotifyForInstall read later.
					SerializableUtils.inputSerializableFile(mToolBoxListVO,
							"toolSearch", mContext);
					mList = new ArrayList<ToolBoxListVO>();
					mList.addAll(resetList(mToolBoxListVO));
					// mList is always replaced, but the adapter is only switched to it while the
					// recommended tab is showing.
					if (mCurTABMode == 1) {
						if (YBOXConstants.isToolBoxNewUpdateMsgApps) {
							mToolBoxsAdapter.setmList(mList);
							mToolBoxsAdapter.notifyDataSetChanged();

						} else {
						    mToolBoxsAdapter.setmList(mList);
                            mToolBoxsAdapter.notifyDataSetChanged();

						}
						mZenvivelLogoLayout.setVisibility(View.GONE);
					}
				}
				if (mCurTABMode == 1) {
					logicListViewVisible();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			// The progress bar is shown only once getToolBoxView has set it.
			if (null != mToolBoxPro) {
				mToolBoxPro.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}
		}
	}

	/**
	 * Same flow as requestToolSearchTask for the must-install list, except a failed request is
	 * only printed and no toast is sent.
	 */
	class requestDiySearch extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				String url = YBOXConstants.TOOLBOX_SERVER
						+ "service/diySearch.do?pkg="
						+ mContext.getPackageName();
				String result = HttpUtils.commonGet(mContext, url);
				if (!TextUtils.isEmpty(result)) {
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// The title config request starts on every completion, even when this response was
				// empty.
				new RequestProConfigDiyBoxInfoTask().execute();
				ToolBoxListVO mToolBoxListVO = mGson.fromJson(result,
						ToolBoxListVO.class);
				if (mToolBoxListVO != null && mToolBoxListVO.data != null) {

					SerializableUtils.inputSerializableFile(mToolBoxListVO,
							"diySearch", mContext);
					mMustInstallList = new ArrayList<ToolBoxListVO>();
					mMustInstallList.addAll(resetList(mToolBoxListVO));
					if (mCurTABMode == 2) {
						mToolBoxsAdapter.setmList(mMustInstallList);
						mToolBoxsAdapter.notifyDataSetChanged();
						mZenvivelLogoLayout.setVisibility(View.GONE);
					}

				}

				if (mCurTABMode == 2) {
					logicListViewVisible();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the tab titles and icon for the must-install box, stores them in YBOXConstants and
	 * saves the whole object to a file.
	 */
	class RequestProConfigDiyBoxInfoTask extends AsyncTask<Void, Void, Void> {
		private Gson mGson = new Gson();

		@Override
		protected Void doInBackground(Void... params) {

			try {
				String url = YBOXConstants.TOOLBOX_SERVER
						+ "service/proConfig.do?code=DIYBOX_INFO&pkg="
						+ mContext.getPackageName();

				String result = HttpUtils.commonGet(mContext, url);
				// A reply missing data or DIYBOX_INFO throws inside the try block; the exception
				// is printed and the titles stay unchanged.
				ProConfigDiyBoxInfoVO vo = mGson.fromJson(result,
						ProConfigDiyBoxInfoVO.class);
				if (vo != null) {
					YBOXConstants.TOOLBOX_chTitle = vo.data.DIYBOX_INFO.chTitle;
					YBOXConstants.TOOLBOX_enTitle = vo.data.DIYBOX_INFO.enTitle;
					YBOXConstants.TOOLBOX_subChTitle = vo.data.DIYBOX_INFO.subChTitle;
					YBOXConstants.TOOLBOX_subEnTitle = vo.data.DIYBOX_INFO.subEnTitle;
					if (!TextUtils.isEmpty(vo.data.DIYBOX_INFO.icon)) {
						// The icon is saved under its URL's last path segment, so two URLs ending
						// in the same name share one file.
						FileHelper.downFile(vo.data.DIYBOX_INFO.icon,
								ToolBoxUtils.ICONDIR,
								getIconNameByUrl(vo.data.DIYBOX_INFO.icon));
					}
					SerializableUtils.inputSerializableFile(
							ToolBoxUtils.IBOXDIR, vo,
							"proconfigdiyboxinfo");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread; the titles are also stored through GlobalConfigMgr so the
			// next getToolBoxView shows them before any request finishes.
			if (null != mToolBoxsAdapter) {
				if (DeviceUtil.getLocalLanguage().contains("zh")) {
					app_txt.setText(YBOXConstants.TOOLBOX_chTitle);
					must_app_txt.setText(YBOXConstants.TOOLBOX_subChTitle);
					GlobalConfigMgr.setAppTitleNameCN(mContext,
							YBOXConstants.TOOLBOX_chTitle);
					GlobalConfigMgr.setMustAppTitleNameCN(mContext,
							YBOXConstants.TOOLBOX_subChTitle);
				} else {
					app_txt.setText(YBOXConstants.TOOLBOX_enTitle);
					must_app_txt.setText(YBOXConstants.TOOLBOX_subEnTitle);
					GlobalConfigMgr.setAppTitleNameEN(mContext,
							YBOXConstants.TOOLBOX_enTitle);
					GlobalConfigMgr.setMustAppTitleNameEN(mContext,
							YBOXConstants.TOOLBOX_subEnTitle);
				}
				mToolBoxsAdapter.notifyDataSetChanged();
			}
		};
	}

	public interface ToolBoxMsgChangeListener {

		public void onNewMsg();

	}

	/**
	 * Status 3 is set for the error action, 2 for cancel and 1 for progress; each receiver then
	 * refreshes the list through the handler.
	 */
	public BroadcastReceiver errordownReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (null != mToolBoxsAdapter) {
				mToolBoxsAdapter
						.setDownAppStatus(3);
				mHandler.sendEmptyMessage(1);
			}
		}
	};

	public BroadcastReceiver stopdownReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (null != mToolBoxsAdapter) {
				mToolBoxsAdapter
						.setDownAppStatus(2);
				mHandler.sendEmptyMessage(1);
			}
		}
	};

	public BroadcastReceiver downReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String apkName = intent.getStringExtra("apkName");
			// Sizes arrive as longs and are cast to int, so files of 2 GB or more would wrap to
			// wrong values.
			int fileSize = (int) intent.getLongExtra("fileSize", 0);
			int fileDownload = (int) intent.getLongExtra("downLoadFileSize", 0);
			if (null != mToolBoxsAdapter) {
				mToolBoxsAdapter.setmDownName(apkName);
				mToolBoxsAdapter.setmDownloadCount(fileSize);
				mToolBoxsAdapter.setmDownloadCurrent(fileDownload);
				mToolBoxsAdapter
						.setDownAppStatus(1);
				mHandler.sendEmptyMessage(1);
			}

		}

	};

	/**
	 * Each receiver must be registered exactly once before unRegisterDownLoadReceiver;
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	public void registerDownLoadReceiver() {
		mContext.registerReceiver(this.downReceiver, new IntentFilter(
				"com.notifcation.action.download"));
		mContext.registerReceiver(this.stopdownReceiver, new IntentFilter(
				"com.notifcation.action.cancel"));
		mContext.registerReceiver(this.errordownReceiver, new IntentFilter(
				"com.notifcation.action.error"));

	}

	public void unRegisterDownLoadReceiver() {
		mContext.unregisterReceiver(this.downReceiver);
		mContext.unregisterReceiver(this.stopdownReceiver);
		mContext.unregisterReceiver(this.errordownReceiver);
	}

	final void inflaterToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public void requestRankForMarket() {
		// Asks only when the app has not been rated and the last prompt was not on today's date;
		// the current time is passed in seconds.
		if (!GlobalConfigMgr.getIsRank(mContext)
				&& !TimeUtil.checkSameDay(
						GlobalConfigMgr.getLastRankAlertTime(mContext),
						System.currentTimeMillis() / 1000)) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new RequestAppReviewConfig(mContext).executeOnExecutor(
						ExecutorUtil.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new RequestAppReviewConfig(mContext).execute();
			}
		}
	}

	private String TAG = "ZenviVelBox";
	/**
	 * Acts as a lock against repeated banner taps: cleared on entry and set again when the target
	 * is missing or the delayed click has fired.
	 */
	boolean isBannerClickHandled = true;

	@Override
	public void onBannerClickDownload(String packageName, int flag) {
		// 已经处理过了
		if (!isBannerClickHandled) {
			return;
		}
		isBannerClickHandled = false;

		// 即将处理的标志
		int listFlag = 1;
		// 如果是推荐安装列表，则flag为1，否则为0
		Position position = getPositionByPackageName(mList, packageName);
		if (null == position) {
			position = getPositionByPackageName(mMustInstallList, packageName);
			// listFlag 0 means the match, if any, came from the must-install list.
			listFlag = 0;
		}

		if (null == position) {
			// Not found in either list: the lock is released at once so the next tap is handled.
			LogHelper.e(TAG, "banner上的应用不存在于当前的推荐列表中或者必备列表中");
			isBannerClickHandled = true;
		} else {
			if (listFlag != 0) {
				app_layout.performClick();
			} else {
				must_app_layout.performClick();
			}
			Toast.makeText(
					mContext,
					mContext.getString(LayoutResIDUtils.getStringResIDByName(
							mContext, "yp_wait_for_init")), Toast.LENGTH_SHORT)
					.show();
			mToolListView.setSelection(position.position);
			// Clicking the cell is delayed so the list can scroll first; the runnable keeps
			// rescheduling itself until the row is visible.
			new Handler().postDelayed(new DownloadWhenAlreadyPositioned(
					position, flag), 500);
		}

	}

	/**
	 * Returns the first match as (row index, index within row); returns null when nothing matches.
	 * A null list, a row with null data or an entry with a null package name would throw.
	 */
	public Position getPositionByPackageName(ArrayList<ToolBoxListVO> listVO,
			String packageName) {
		for (int i = 0; i < listVO.size(); i++) {
			ToolBoxListVO vo = listVO.get(i);
			for (int j = 0; j < vo.data.size(); j++) {
				if (vo.data.get(j).packageName.equals(packageName)) {
					return new Position(i, j);
				}
			}
		}

		return null;
	}

	/**
	 * Runs on the main thread through Handler; retries every 500 ms until the target row is on
	 * screen, with no limit on the number of tries.
	 */
	class DownloadWhenAlreadyPositioned implements Runnable {

		private Position mPosition;
		private int clickType = 0;

		public DownloadWhenAlreadyPositioned(Position position, int clickType) {
			mPosition = position;
			this.clickType = clickType;
		}

		@Override
		public void run() {
			// The bounds use the row index, while the child index below adds 1 for the banner
			// header at list position 0. Example: first visible 2, row 4 gives child 4 - 2 + 1 =
			// 3.
			if (mToolListView.getFirstVisiblePosition() <= mPosition.position
					&& mPosition.position <= mToolListView
							.getLastVisiblePosition()) {
				ToolsAdapter.Holder holder = (ToolsAdapter.Holder) mToolListView
						.getChildAt(
								mPosition.position
										- mToolListView
												.getFirstVisiblePosition() + 1)
						.getTag();
				// The static flag is set before the cell is clicked, so the cell's click handler
				// can see where the request came from.
				switch (clickType) {
				case 0:// 表示点击的不是闪屏页
					ToolsAdapter.sIsFromBannerClick = true;
					break;
				case 1:// 表示是点击的闪屏页
					ToolBoxActivity.sIsFromSplashClick = true;
					break;
				}
				// innderPosition 0, 1 or 2 selects the matching cell in the three-app row; any
				// other value clicks nothing but still releases the lock.
				switch (mPosition.innderPosition) {
				case 0:
					holder.layout_1.performClick();
					break;
				case 1:
					holder.layout_2.performClick();
					break;
				case 2:
					holder.layout_3.performClick();
					break;
				}
				isBannerClickHandled = true;
			} else {
				mToolListView.setSelection(mPosition.position);
				new Handler().postDelayed(new DownloadWhenAlreadyPositioned(
						mPosition, clickType), 500);
			}
		}
	}

	/**
	 * Locates one app in the paged list: position is the row index and innderPosition the column,
	 * 0 to 2, inside that row.
	 */
	static class Position {
		/*** 应用所在的页面的位置 */
		int position;
		/*** 应用所在页面的一行的位置 */
		int innderPosition;

		public Position(int position, int innderPosition) {
			this.position = position;
			this.innderPosition = innderPosition;
		}
	}
}
