/*
 * Tool box screen with a recommended apps list (tab 1), a must-install list (tab 2) and an about
 * panel (tab 3), headed by an auto-scrolling banner. onCreate reads the jump type and switches,
 * builds the views, shows the cached lists, then starts tasks that replace the lists, deliver the
 * banner through mHandler and refresh the tab titles. Helper classes in this package use the
 * package-private fields directly: tab listeners call changeTabBtnState and TabChangeCallback,
 * download receivers set the adapter's download status, and banner clicks scroll to the matching
 * row and click it via DownloadWhenAlreadyPositioned.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import com.google.gson.Gson;
import com.cydavio.tibxnrdg.MarketControl;
import com.dorvitra.sdk.Task.RequestBannerTask;
import com.dorvitra.sdk.Task.RequestGlitterTask;
import com.dorvitra.sdk.Task.RequestdotoolsConfigSwitchTask;
import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.ConfigsManager;
import com.melneza.toolbox.Utils.DeviceUtil;
import com.melneza.toolbox.Utils.ExecutorUtil;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.NetworkUtils;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.ToolBoxListVO;
import com.cytatro.toolbox.bean.ToolBoxVO;
import com.cydavio.tibxnrdg.service.YBoxNotificationManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ToolBoxActivity extends FragmentActivity implements
		View.OnClickListener,BannerAdapter.OnBannerClickDownloadListener {
	/**
	 * for log
	 */
	private String TAG = "ZenviVelBox";
	
	ProgressBar mToolBoxPro;
	RelativeLayout mBannerLayout;
	private AutoScrollViewPager mBannerView;
	LinearLayout mZenvivelLogoLayout;
	private Button mRetryBtn,mPreviousBtn;
	private  LinearLayout tab_layout;
	private RelativeLayout mToolListLayout;
	private LinearLayout mPagesPointLayout;
	/**
	 * One dot per banner page, filled by addPagePoints and switched by BannerPageChangeListener.
	 */
	ImageView[] mPointImg;
	ListView mToolListView;
	ToolsAdapter mToolBoxsAdapter;
	Gson mGson = new Gson();
	LinearLayout app_layout, must_app_layout;
	private LinearLayout feedback_layout;
	TextView app_txt, must_app_txt;
	private TextView fb_txt;
	ImageView app_icon_img, must_app_icon_img;
	private ImageView feedback_icon_img;
	private Button mSettingBtn ;
	/**
	 * Rows of up to three must-install apps built by resetList; requestDiySearch replaces the
	 * object, so read the field each time instead of holding it.
	 */
	public ArrayList<ToolBoxListVO> mMustInstallList = new ArrayList<ToolBoxListVO>();
	private BannerAdapter mBannerAdapter;
	/**
	 * Stays 0 unless the launch intent carries jumpType; 1 marks an open from the notification and
	 * changes statistics names, the about panel and checkUpdate.
	 */
	int mJumpType = 0;
	/**
	 * Parsed from GlobalConfigMgr's setting URI in initSettingBtn; SettingClickListener may swap
	 * in an explicit SettingActivity intent.
	 */
	Intent mSettingIntent = null;
	private RelativeLayout info_ry,updata_ry,fb_ry;
	private LinearLayout more_info_ly;
	private LinearLayout more_layout;
	private TextView more_name_text;
	private ImageView more_app_icon;
	private PackageManager mPkgManager;
	private ApplicationInfo mPkgInfo;
	private TextView toolbox_titile_txt,aboutInfo,aboutName;
	private String appTitleName;

	/**
	 * Shared by the adapter and the tab listeners to switch the adapter's list and log the tab
	 * view.
	 */
	ToolsAdapter.ChangeTabCallBack mCallback = new TabChangeCallback(this);
	
	/**
	 * for app
	 */
	ArrayList<ToolBoxListVO> mList = new ArrayList<ToolBoxListVO>();
	/**
	 * Current tab: 1 apps, 2 must-install, 3 about panel; set only by changeTabBtnState and read
	 * by the fetch tasks to decide whether new rows reach the adapter.
	 */
	int mCurTabMode = 1;
	Context mContext;
	
	/**
	 *  for banner
	 */
	Handler mHandler = new MessageHandler(this);
	
	/**
	 * Set by DownloadWhenAlreadyPositioned for click type 1 just before it clicks the row.
	 */
	public static boolean sIsFromSplashClick = false;
	/**
	 * for update
	 */
	boolean isCheckUpdata ; 
	/**
	 * for statistic Banner show
	 */
	private boolean[] statisticHelper;
	
	/**
	 * Registered in onStart for the download, cancel and error actions and unregistered in
	 * onDestroy.
	 */
	public BroadcastReceiver downReceiver = new DownloadReceiver(this);
	public BroadcastReceiver stopdownReceiver = new StopDownloadReceiver(this);
	public BroadcastReceiver errordownReceiver = new ErrorDownloadReceiver(this);
	/**
	 * Guards onStart, which runs each time the screen returns to the foreground, so each receiver
	 * is registered once; onStop leaves them registered.
	 */
	private boolean mReceiversRegistered = false;
	
	/**
	 * if the banner click has executed
	 */
	boolean isBannerClickHandled = true;
	/**
	 * Builds the screen in dependency order: screen size and server URL first, the channel and
	 * switches before initView and initToolsBoxValues, initView before anything that touches its
	 * views, and the banner and glitter steps last because they use the header views and the
	 * loaded lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResIDUtils.getLayoutResIDByName(this, "yp_toolbox_layout"));
		// Helper classes use mContext for resource lookups and toasts, so it must be set before
		// initView.
		mContext = this;
		mPkgManager = mContext.getPackageManager();
		mPkgInfo = this.getApplicationInfo();
		/**
		 * 初始化屏幕宽高
		 */
		ToolBoxUtils.initScreenSize(this);
		ToolBoxUtils.initToolBoxServerUrlVersion();
		if (getIntent() != null) {
			// A missing extra leaves 0, the in-app case.
			mJumpType = getIntent().getIntExtra("jumpType", 0);
		}
		// Channel and switches are set before initView and initToolsBoxValues. resetList filters
		// rows by UMENG_CHANNEL, and the must-install tab and its request depend on
		// isShowZenvivelSwitch.
		YBOXConstants.UMENG_CHANNEL = ToolBoxUtils.getUMENG_CHANNEL(mContext);
		YBOXConstants.isSettingSwitchInNotifcationToolBox = GlobalConfigMgr.getSettingSwitchForNTBox(mContext);
		YBOXConstants.isShowZenvivelSwitch = ConfigsManager.getZenviVelSwitch(this);
		
		/**
		 * 初始化 初始化haed view 为 banner
		 */
		initView();
		new RequestdotoolsConfigSwitchTask(this).execute();
		/**
		 * 初始化toolBox数据
		 */
		initToolsBoxValues();
		/**
		 * 统计内容引导工具箱
		 */
		ToolBoxUtils.statisticFromToolsBoxForToolsActivity(getIntent(), this);
		
		switch (mJumpType) {
		case 0:
			/**
			 * UV
			 */
			new YBOXStatisticsTask("apps_ibox_uv",this,1).start();
			/**
			 * PV
			 */
			new YBOXStatisticsTask("apps_ibox_pv",this).start();
			break;
		case 1:	
			MobclickAgent.onEvent(this, "n_toolbox");// 友盟统计通知栏工具箱点击
			/**
			 * UV
			 */
			new YBOXStatisticsTask("notifcation_ibox_uv",this,1).start();
			/**
			 * PV
			 */
			new YBOXStatisticsTask("notifcation_ibox_pv",this).start();
			break;
		default:
			break;
		}
		/**
		 * 常驻通知栏
		 */
		YBoxNotificationManager.showCustomizeNotification(mContext);
		/**
		 * initialize banner data
		 */
		initBannerData();
		/**
		 * 判断是否需要下载glitter 推荐
		 */
		checkFromGlitterDownload();
		/**
		 * request the recommended app
		 */
		new RequestGlitterTask(mContext).start();
		
	}
	
	private void initView() {
		mToolBoxPro = (ProgressBar) findViewById(LayoutResIDUtils.getIdResIDByName(this, "toolbox_progress"));
		mZenvivelLogoLayout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(this, "zenvivel_logo_layout")); 
		mRetryBtn = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "retry_btn")); 
		mToolListLayout = (RelativeLayout) findViewById(LayoutResIDUtils.getIdResIDByName(this, "toolbox_layout_list"));
		mToolListView = (ListView) findViewById(LayoutResIDUtils.getIdResIDByName(this, "listview"));  
		mSettingBtn = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "setting_btn")); 
		tab_layout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(this, "tab_layout"));
		
		// The header goes in before setAdapter, which older platform versions require; it also
		// shifts every data row one list position down, which DownloadWhenAlreadyPositioned allows
		// for.
		mToolListView.addHeaderView(getHeadView());
		mToolBoxsAdapter = new ToolsAdapter(this,getLayoutInflater());
		// Jump type 1 is what the adapter treats as opened from the notification.
		mToolBoxsAdapter.setFromNotifcation(mJumpType==1);
		mToolBoxsAdapter.setmCallback(mCallback);
		mToolBoxsAdapter.setFeedbackTextColor(Color.parseColor("#D2D2D2"));
		mToolBoxsAdapter.setTabTitleTextNormalColor(Color.parseColor("#D6D6D6"));
		mToolBoxsAdapter.setTabTitleTextPressedColor(Color.parseColor("#ffffff"));
		mToolBoxsAdapter.setItemBg(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_corners"));
		// Feedback clicks inside the list are swallowed; feedback is reached through the about
		// panel's fb_ry row.
		mToolBoxsAdapter.setFbClickListener(new EmptyClickListener(this));
		initSettingBtn();
		mToolListView.setAdapter(mToolBoxsAdapter);
		
		mPreviousBtn = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "previousBtn"));
		mPreviousBtn.setOnClickListener(this);
		mRetryBtn.setOnClickListener(this);
		
		more_layout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "yp_toolbox_info"));
		more_name_text = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_name"));
		more_app_icon = (ImageView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_icon"));
		more_info_ly = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_info"));
		updata_ry = (RelativeLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_info_updata_ry"));
		info_ry = (RelativeLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_info_about_ry"));
		fb_ry = (RelativeLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_info_fb_ry"));
		aboutName = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_info_about_name"));
		aboutInfo = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_info_about_info_text"));
		
		toolbox_titile_txt = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "toolbox_title"));
		
		switch (mJumpType) {
		case 0:
			// Jump type 0 shows this app's label, version name and icon; jump type 1 shows fixed
			// resources instead. Other values leave the about panel as laid out.
			more_name_text.setText(mPkgManager.getApplicationLabel(mPkgInfo));
			aboutInfo.setText(DeviceUtil.getLocalVersion(
					ToolBoxActivity.this.getPackageName(), mContext
							).versionName);
			more_app_icon.setBackgroundResource(mPkgInfo.icon);
			aboutName.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_versionname"));
			break;
		case 1:
			more_name_text.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_zenvivel_name"));
			aboutInfo.setText("38");
			more_app_icon.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_luncher_icon"));
			aboutName.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_about_name"));
			break;
		}
		updata_ry.setOnClickListener(new CheckUpdateClickListener(this)); 
		info_ry.setOnClickListener(new NoopClickListener(this));
		fb_ry.setOnClickListener(new FeedbackClickListener(this));
		
		fb_txt = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "fb_txt"));
		feedback_layout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "feedback_layout"));
		feedback_icon_img = (ImageView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "feedback_icon"));
		app_txt = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "app_txt"));
		app_layout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "app_layout"));
		app_icon_img = (ImageView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "app_icon"));
		must_app_txt = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "must_app_txt"));
		must_app_layout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "must_app_layout"));
		must_app_icon_img = (ImageView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "must_app_icon"));
		
		// The three tabs share the screen width equally; with integer division 1080 px gives 360
		// px each.
		app_layout.getLayoutParams().width = YBOXConstants.SCREEN_WIDTH / 3;
		must_app_layout.getLayoutParams().width = YBOXConstants.SCREEN_WIDTH / 3;
		feedback_layout.getLayoutParams().width = YBOXConstants.SCREEN_WIDTH / 3;
		
		// Titles saved by RequestProConfigDiyBoxInfoTask on an earlier run; a language containing
		// zh selects the Chinese pair.
		if (DeviceUtil.getLocalLanguage().contains("zh")) {
			app_txt.setText(GlobalConfigMgr.getAppTitleNameCN(mContext));
			must_app_txt.setText(GlobalConfigMgr
					.getMustAppTitleNameCN(mContext));
		} else {
			app_txt.setText(GlobalConfigMgr.getAppTitleNameEN(mContext));
			must_app_txt.setText(GlobalConfigMgr
					.getMustAppTitleNameEN(mContext));
		}
		/**
		 * 判断是否需要显示反馈按钮
		 */
		if (!YBOXConstants.isShowFbBtn) {
			feedback_layout.setVisibility(View.GONE);
		}else{
			feedback_layout.setVisibility(View.VISIBLE);
		}
		
		
		// The feedback tab switches to tab mode 3 rather than opening feedback directly.
		feedback_layout.setOnClickListener(new FeedbackTabClickListener(this));
		
		/**
		 * 判断是否需要显示必备应用标签
		 */
		if (YBOXConstants.isShowZenvivelSwitch) {
			must_app_layout.setVisibility(View.VISIBLE);
		}else {
			must_app_layout.setVisibility(View.GONE);
		}
		
		app_layout.setOnClickListener(new AppsTabClickListener(this));
		must_app_layout.setOnClickListener(new MustInstallTabClickListener(this));
		
		/**
		 * 初始化 titile
		 */
		initStatusSDKCloseForMarket();

	}
	/**
	 * statusSDKClose标志位 显示 工具箱的样式
	 */
	private void initStatusSDKCloseForMarket() {
		// When the market closes the SDK only the about panel remains, titled yp_about; otherwise
		// the tab bar and list show under the tool box title. This runs last in initView, so it
		// overrides the visibility set earlier.
		if (MarketControl.isSDKCloseByMarket(mContext)) {
			tab_layout.setVisibility(View.GONE);
			mToolListLayout.setVisibility(View.GONE);
			more_layout.setVisibility(View.VISIBLE);
			toolbox_titile_txt.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_about"));
		}else {
			tab_layout.setVisibility(View.VISIBLE);
			mToolListLayout.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.GONE);
			toolbox_titile_txt.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_bottom_toolbox"));
		}
	}
	
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * With no network only the error toast appears. With a connection, jump type 0 asks Umeng,
	 * while jump type 1 shows the latest-version toast without any request; other jump types do
	 * nothing.
	 */
	public void checkUpdate() {
		if (!NetworkUtils.isNetworkAvaialble(mContext)) {
			inflaterToast(mContext,mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_netwrok_error")));
		} else {
			switch (mJumpType) {
			case 0:
				checkUpdateByUmeng();
				break;
			case 1:
				inflaterToast(mContext,mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_last_version"))); 
				break;
			}
			
		}
	}
	/**
	 * isCheckUpdata marks the check as user-started, so UpdateResponseListener shows its toast
	 * once and then clears the flag.
	 */
	public void checkUpdateByUmeng() {
		isCheckUpdata = true;
		UmengUpdateAgent.forceUpdate(mContext);
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
	}

	/**
	 * Shows the setting button only when the market keeps the SDK open and the stored switch
	 * allows it. If parsing the stored URI throws, the catch skips attaching the click listener,
	 * so clicks on the button have no effect.
	 */
	private void initSettingBtn() {
		try {
			/**
			 * 判断是否关闭sdk
			 */
			if (MarketControl.isSDKCloseByMarket(mContext)) {
				mSettingBtn.setVisibility(View.GONE);
				return;
			}
			/**
			 * 从全局标志位中获取 是否显示 setting开关
			 */
			if (GlobalConfigMgr.getSettingSwitchForNTBox(mContext)) {
				mSettingBtn.setVisibility(View.VISIBLE);
			} else {
				mSettingBtn.setVisibility(View.GONE);
			}
			/**
			 * 设置setting 点击后的 跳转行为
			 */
			mSettingIntent = Intent.parseUri(
					GlobalConfigMgr.getSettingIntentUri(mContext),
					0);
			mSettingBtn.setOnClickListener(new SettingClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the list when the current tab's rows are empty; it never shows the list again, and tab
	 * 3 is left alone.
	 */
	public void logicListViewVisible() {
		switch (mCurTabMode) {
		case 1:
			if (mList == null || mList.size() == 0) {
				mToolListView.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (mMustInstallList == null || mMustInstallList.size() == 0) {
				mToolListView.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Turns a fetched app list into rows of three for the adapter. It sets isInstall and isUpdate
	 * on each app, moves installed apps with an update to the front and other installed apps to
	 * the end, drops apps excluded for the current channel, then groups the rest. search.data is
	 * changed in place. Returns null only for a null list or data; on an exception it returns the
	 * rows built so far.
	 */
	final ArrayList<ToolBoxListVO> resetList(ToolBoxListVO search) {
		/**
		 * 若获取的为空返回null
		 */
		ArrayList<ToolBoxListVO> mList = null;

		// The local mList shadows the field; the field is not touched here.
		if (search == null || search.data == null)
			return mList;
		/**
		 * 初始化 空数据
		 */
		mList = new ArrayList<ToolBoxListVO>();
		ToolBoxListVO listVo = new ToolBoxListVO();
		listVo.data = new ArrayList<ToolBoxVO>();
		try {
			/**
			 * 检测 对应安装的appList是否安装过
			 */
			for (int i = 0; i < search.data.size(); i++) {
                 if (PackageUtils.isAppInstalled(mContext, search.data.get(i).packageName)) {
                	    search.data.get(i).isInstall = true;
				}else {
					search.data.get(i).isInstall = false;
				}
                 /**
                  * 检测是否是过期版本
                  */
                 if (ToolBoxUtils.isNewUpdate(mContext, search.data.get(i).packageName, search.data.get(i).versionCode)) {
                	 search.data.get(i).isUpdate = true;
                 }else {
                	 search.data.get(i).isUpdate = false;
                 }
			}
			/**
			 * 将已安装的app数据整理排列起来
			 */
			ArrayList<ToolBoxVO> isUpdateAppsList = new ArrayList<ToolBoxVO>();
			ArrayList<ToolBoxVO> isInstallAppsList = new ArrayList<ToolBoxVO>();
			// On the first outer pass the inner loop removes every installed app, stepping j back
			// after each removal so the next item is not skipped; later outer passes find none
			// left. Example: [A installed with update, B, C installed, D] leaves [B, D], with A
			// set aside for the front and C for the end.
			for (int i = 0; i < search.data.size(); i++) {
				if (i > search.data.size() - 1) {
					 continue ;
				}
				for (int j = 0; j < search.data.size(); j++) {
					if (search.data.get(j).isInstall) {
						if (search.data.get(j).isUpdate) {
							isUpdateAppsList.add(search.data.get(j));
						}else {
							isInstallAppsList.add(search.data.get(j));
				    	}
						search.data.remove(search.data.get(j));
						j--;
					}
				}
			}
			/**
			 * 更新app排在前面，未安装app按原顺序其次，已安装app排在最后
			 */
			if (isUpdateAppsList.size() > 0) {
				// Continuing the example, A goes first and C last, giving [A, B, D, C]; apps that
				// are not installed keep their order.
				search.data.addAll(0, isUpdateAppsList);
			}
		    if (isInstallAppsList.size() > 0) {
		    	search.data.addAll(isInstallAppsList);
			}
		    /**
			 * 动态删除渠道控制 appList
			 */
			ArrayList<ToolBoxVO> control =  new ArrayList<ToolBoxVO>();
			// Channel filter by substring match of UMENG_CHANNEL in extInfo1: with no extInfo3 or
			// a nonzero flag the app is dropped when it lists the channel, with flag 0 it is
			// dropped when it does not. An empty channel or empty extInfo1 keeps the app in every
			// branch. Example: channel c1 with extInfo1 "c1,c2" drops the app unless the flag is
			// 0.
			for (int i = 0; i <search.data.size(); i++) {
				if (search.data.get(i).extInfo3 == null) {
					/**
					 * 若 appList 的控制标志位为空 ，与非0同一逻辑
					 */
					if (TextUtils.isEmpty(YBOXConstants.UMENG_CHANNEL) || TextUtils.isEmpty(search.data.get(i).extInfo1)) 
						continue;
					/**
					 *  若 包含 渠道则 remove
					 */
					if (search.data.get(i).extInfo1.contains(YBOXConstants.UMENG_CHANNEL)) {
						control.add(search.data.get(i));
					}
				}else if(search.data.get(i).extInfo3.extInfo1_extField1 == 0){
					/**
					 * 若 渠道为空 不删除appList
					 */
					if (TextUtils.isEmpty(YBOXConstants.UMENG_CHANNEL) || TextUtils.isEmpty(search.data.get(i).extInfo1)) 
						continue;
					/**
					 *  若 不包含 渠道 remove
					 */
					if (!search.data.get(i).extInfo1.contains(YBOXConstants.UMENG_CHANNEL)) {
						control.add(search.data.get(i));
					}
					
				}else {
					/**
					 * 若 渠道为空 不删除appList
					 */
					if (TextUtils.isEmpty(YBOXConstants.UMENG_CHANNEL) || TextUtils.isEmpty(search.data.get(i).extInfo1)) 
						continue;
					/**
					 *  若 包含 此渠道 则remove（删除） 
					 */
					if (search.data.get(i).extInfo1.contains(YBOXConstants.UMENG_CHANNEL)) {
						control.add(search.data.get(i));
					}
				}
			}
			/**
			 * 整理后删除无用数据
			 */
			search.data.removeAll(control);
			/**
			 * 三个app为一行，通过泛型存储（循环整合）
			 */
			for (int i = 0; i < search.data.size(); i++) {
				// A row closes after every third app, and the open row is added after the last
				// app. Seven apps give rows of 3, 3 and 1; six apps close a full row at i = 5 and
				// then add the fresh empty row, which the step below removes.
				listVo.data.add(search.data.get(i));
				if ((i + 1) % 3 == 0 && i != 0) {
					mList.add(listVo);
					listVo = new ToolBoxListVO();
					listVo.data = new ArrayList<ToolBoxVO>();
				}
				if (i == search.data.size() - 1) {
					mList.add(listVo);
				}
			}
			/**
			 * 去除空数据
			 */
			if (mList.size() > 0) {
				// A trailing empty row arises when the app count is a positive multiple of three.
				if ( mList.get( mList.size() - 1 ).data != null ) {
					if (mList.get(mList.size() - 1).data.size()==0) {
						mList.remove(mList.size() - 1); 
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mList;
	}

	/**
	 * Opens this app's page through the market URI; when no activity can take the intent, a short
	 * toast appears instead.
	 */
	public void appRank(Context context) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "Couldn't launch the market !",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Inflates the banner header and keeps its pager, layout and dot container for later banner
	 * messages. The pager is full screen width and width / 4.5 high, e.g. 1080 px wide gives 240
	 * px.
	 */
	private View getHeadView() {
		View view = getLayoutInflater().inflate(LayoutResIDUtils.getLayoutResIDByName(mContext, "yp_toolbox_banner"), null);
		mBannerView = (AutoScrollViewPager) view.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "banner"));
		mBannerView.getLayoutParams().width = YBOXConstants.SCREEN_WIDTH;
		mBannerView.getLayoutParams().height = (int) (YBOXConstants.SCREEN_WIDTH / 4.5f);
		mBannerLayout = (RelativeLayout) view.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "banner_layout"));
		mPagesPointLayout = (LinearLayout) view.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "pages_point_layout"));
		return view;
		
	}
	
	/**
	 * Sets mCurTabMode and the pressed or normal backgrounds of the three tabs; modes 1 and 2 show
	 * the list and hide the about panel, mode 3 does the reverse. Any other mode changes nothing.
	 */
	final void changeTabBtnState(int mode) {
		switch (mode) {
		case 1:
			mCurTabMode = 1;
			mToolListLayout.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.GONE);
			app_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_pressed"));
			app_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_recommend_app_pressed"));
			must_app_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			must_app_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_installed_necessary_normal"));
			feedback_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			feedback_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_feedback_normal"));
			break;

		case 2:
			mCurTabMode = 2;
			mToolListLayout.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.GONE);
			app_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			app_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_recommend_app_normal"));
			must_app_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_pressed"));
			must_app_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_installed_necessary_pressed"));
			feedback_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			feedback_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_feedback_normal"));
			break;
		case 3:
			mCurTabMode = 3;
			mToolListLayout.setVisibility(View.GONE);
			more_layout.setVisibility(View.VISIBLE);
			feedback_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_pressed"));
			feedback_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_feedback_pressed"));
			app_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			app_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_recommend_app_normal"));
			must_app_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_top_banner_normal"));
			must_app_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_installed_necessary_normal"));
			
			break;
		}
	}
	/**
	 * RESET  CLEAR
	 */
	public void resetStatisticBannerHelper() {
		if (mBannerAdapter != null && mBannerAdapter.getDataCount() > 0) {
			statisticHelper = new boolean[mBannerAdapter.getDataCount()];
		}
	}
	
	/**
	 * Sends one show event per banner position, named from this package and the banner's package.
	 * The array is created lazily at the current banner count, and marked positions return at
	 * once, so the many onPageScrolled calls for one page log it once. Errors, such as a position
	 * past the array's end, are printed and ignored.
	 */
	public synchronized void statisticsBannerShow(int position) {
		try {
			if (statisticHelper == null) {
				statisticHelper = new boolean[mBannerAdapter.getDataCount()];
			}
			if (statisticHelper[position]) {
				/**
				 * 若已统计 则不再统计
				 */
				return;
			}else {
				statisticHelper[position] = true;
			}
			YBOXStatisticsTask ybox = new YBOXStatisticsTask(
					mContext.getPackageName() + "_ibox_scroll_banner_show_"
					+ mBannerAdapter.getPackageNameByPosition(position), mContext);
			ybox.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the banner from a JSON array text: one dot per entry, a new BannerAdapter whose
	 * clicks come back to onBannerClickDownload, then the page listener. The text is parsed first,
	 * so text that fails to parse leaves the banner and dots as they were.
	 */
	final void showToolBoxBanner(String bannerTxt) {
		try {
			JSONArray array = new JSONArray(bannerTxt);
			// mPointImg must exist before initPointView, because addPagePoints stores each new dot
			// in it.
			mPointImg = new ImageView[array.length()];
			initPointView( array.length());
			mBannerView.setVisibility(View.VISIBLE);
			mBannerAdapter = new BannerAdapter(array, mContext);
			mBannerAdapter.setOnBannerClickListener(this);
			mBannerView.setAdapter(mBannerAdapter);
			mBannerView.a();
			mBannerView.e();
			mBannerView.b();
			mBannerView.d();
			mBannerView.setOnPageChangeListener(new BannerPageChangeListener(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removes the old dots and adds count new ones, the first shown as selected.
	 */
	private void initPointView(int count) {
		clearPagesPoint();
		for (int i = 0; i < count; i++) {
			addPagePoints(i, new ImageView(mContext));
		}
	}
	private void clearPagesPoint() {
		if (mPagesPointLayout != null) {
			mPagesPointLayout.removeAllViews();
		}
	}

	private void addPagePoints(int i, ImageView point) {
		ImageView points = new ImageView(mContext);
		if (i == 0) {
			points.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "point_selected"));
		} else {
			points.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "point_normal"));
		}
		mPagesPointLayout.addView(points);
		mPointImg[i] = points;
	}
	
	/**
	 * Shows the cached lists at once and starts the network refresh; onCreate and the retry button
	 * both call it. Cached results from the toolSearch and diySearch files go through resetList
	 * into mList and mMustInstallList. When both are empty the logo and retry button appear;
	 * otherwise the current tab's list goes to the adapter and the logo hides.
	 */
	private void initToolsBoxValues() {
		/**
		 * 初始化拿缓存数据，网络更新再跟新
		 */
		mToolListView.setVisibility(View.VISIBLE);
		mList = new ArrayList<ToolBoxListVO>();
		mMustInstallList = new ArrayList<ToolBoxListVO>();
		// Reads back the last toolSearch reply saved by requestToolSearchTask; a null result
		// leaves the apps list empty.
		ToolBoxListVO searchVo = (ToolBoxListVO) SerializableUtils.readSerializableFile("toolSearch",this);
		if (searchVo != null) {
			mList.addAll(resetList(searchVo)); 
		}
		ToolBoxListVO diySearch = (ToolBoxListVO) SerializableUtils.readSerializableFile("diySearch",this);
		if (diySearch != null) {
			mMustInstallList.addAll(resetList(diySearch));
		}
		/**
		 * 网络更新数据
		 */
		new requestToolSearchTask(this).execute();
		/**
		 * 网络更新数据
		 */
		if (YBOXConstants.isShowZenvivelSwitch) {
			// The must-install fetch runs only when that tab is enabled; the tab listener fetches
			// again on each switch to it.
			new requestDiySearch(this).execute();
		}
		
		// This check sees only the cached rows; the fetch tasks hide the logo later when new rows
		// arrive for the current tab.
		if ((mList == null || mList.size() <= 0)
				&& (mMustInstallList == null || mMustInstallList.size() <= 0)) {
			mZenvivelLogoLayout.setVisibility(View.VISIBLE);
			mRetryBtn.setVisibility(View.VISIBLE);
		} else {
			switch (mCurTabMode) {
			case 1:
				mToolBoxsAdapter.setmList(mList);
				mToolBoxsAdapter.changeTabAppsTitle(1);
				break;
			case 2:
				mToolBoxsAdapter.setmList(mMustInstallList);
				mToolBoxsAdapter.changeTabAppsTitle(2);
				break;
			}
			mZenvivelLogoLayout.setVisibility(View.GONE);
		}

		if (mToolBoxsAdapter != null) {
			mToolBoxsAdapter.notifyDataSetChanged();
		}
		GlobalConfigMgr.changeToolBox(this, false);
	}

	/**
	 * The back button closes the screen; the retry button reloads the cached lists and fetches
	 * again.
	 */
	@Override
	public void onClick(View v) {
		if (v == mPreviousBtn) {
			backActivity();
		} else if (v == mRetryBtn) {
				initToolsBoxValues();
		}
	}

	private void backActivity() {
		finish();
	}
	/**
	 * Rechecks install state each time the screen returns, so rows show the packages installed
	 * now; only the apps list is rechecked.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (mToolBoxsAdapter != null && mList != null) {
				checkIsInstall();
				mToolBoxsAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Long toast, used by checkUpdate and UpdateResponseListener.
	 */
	final void inflaterToast(Context mContext, String txt) {
		Toast.makeText(mContext, txt, Toast.LENGTH_LONG).show();
	}

	/**
	 * The task receives mHandler, whose messages 3 and 4 show and hide the banner. From API 11 it
	 * runs on ExecutorUtil's pool, so it need not wait behind the AsyncTasks started earlier in
	 * onCreate; older versions use plain execute.
	 */
	public void initBannerData() {
		if (Build.VERSION.SDK_INT >= 11) {
			new RequestBannerTask(mContext,mHandler).executeOnExecutor(ExecutorUtil.THREAD_POOL_EXECUTOR);
		} else {
			new RequestBannerTask(mContext,mHandler).execute();
		}
	}
	
	/**
	 * Refreshes isInstall for each app in mList without changing the row order from resetList; a
	 * failure part way keeps the flags already updated.
	 */
	private void checkIsInstall() {
		try {
			/**
			 * 检测 对应安装的appList是否安装过
			 */
			for (int i = 0; i < mList.size(); i++) {
				for (int j = 0; j < mList.get(i).data.size(); j++) {
					if (PackageUtils.isAppInstalled(this, mList.get(i).data.get(j).packageName)) {
						mList.get(i).data.get(j).isInstall = true;
					} else {
						mList.get(i).data.get(j).isInstall = false;
					}
				}

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		/**
		 * 注册下载刷新的广播
		 */
		if (mReceiversRegistered) {
			return;
		}
		mReceiversRegistered = true;
		this.registerReceiver(downReceiver, new IntentFilter(
				"com.notifcation.action.download"));
		this.registerReceiver(stopdownReceiver, new IntentFilter(
				"com.notifcation.action.cancel"));
		this.registerReceiver(errordownReceiver, new IntentFilter(
				"com.notifcation.action.error"));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Unregisters the three receivers, then clears cached APK files on a background thread; an
	 * exception in any step skips the steps after it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			this.unregisterReceiver(downReceiver);
			this.unregisterReceiver(stopdownReceiver);
			this.unregisterReceiver(errordownReceiver);
			new clearCacheApkFiles(this).start();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Handles a banner or glitter download request: it finds the app's row, switches to its tab,
	 * scrolls to it and after 500 ms lets DownloadWhenAlreadyPositioned click it.
	 * isBannerClickHandled lets one request run at a time; calls that arrive while it is false are
	 * dropped. The apps list is searched first, so a package in both lists resolves to tab 1.
	 */
	@Override
	public void onBannerClickDownload(String packageName,int clickType) {
		if (isBannerClickHandled ) {
			isBannerClickHandled = false;
			boolean isAppsListClick = true;
			/**
			 * 点击banner后定位到列表中相对应的位置，并安装
			 */
			Position position = getPositionByPackageName(mList, packageName);
			if (position == null) {
				position = getPositionByPackageName(mMustInstallList, packageName);
				isAppsListClick = false;
			}
			
			if (position == null) {
				LogHelper.e(TAG, "banner上的应用不存在于当前的推荐列表中或者必备列表中");
				// Reopens the gate at once, since no follow-up runnable will do it.
				isBannerClickHandled = true;
			}else {
				if (isAppsListClick) {
					// performClick runs the tab listener synchronously, so the tab mode and the
					// adapter's list change before setSelection.
					app_layout.performClick();	
				}else {
					must_app_layout.performClick();
				}
				Toast.makeText(mContext,LayoutResIDUtils.getStringResIDByName(mContext, "yp_wait_for_exec"), Toast.LENGTH_SHORT).show();
				mToolListView.setSelection(position.position);
				Handler handler = new Handler();
				handler.postDelayed(new DownloadWhenAlreadyPositioned(this, position,clickType), 500);
					
			}
		}
		
	}
	
	/**
	 * 获取list中 packageName相等的item的位置
	 * @param packageName
	 * @return
	 */
	public Position getPositionByPackageName(ArrayList<ToolBoxListVO> list,String packageName) {
		// Returns the first match in row order, e.g. the fifth app overall is row 1, cell 1; null
		// when no row holds the package.
		for (int i = 0; i < list.size(); i++) {
			ToolBoxListVO lista = list.get(i);
			for (int j = 0; j < lista.data.size(); j++) {
				if (lista.data.get(j).packageName.equals(packageName)) {
					return new Position(i, j);
				}
			}
		}
		return null;
	}
  
	
	/**
	 * A non-empty glitter_downpkg extra starts the banner download flow with click type 1. Posting
	 * to the list view runs it on the UI thread after the current work, and onCreate has loaded
	 * the cached lists by then, so the lookup can find cached rows.
	 */
	public void checkFromGlitterDownload() {
		try {
			if (getIntent() != null) {
				String packageName = getIntent().getStringExtra("glitter_downpkg");
				if (!TextUtils.isEmpty(packageName)) {
					mToolListView.post(new GlitterDownloadRunnable(this,packageName));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
