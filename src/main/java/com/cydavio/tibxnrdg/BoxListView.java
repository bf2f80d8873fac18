/*
 * Builds a toolbox panel by inflating the yp_toolbox_list layout, finding its child views by
 * resource name through LayoutResIDUtils, and adding the inflated tree to this LinearLayout. While
 * it is built, it reads the host app's label, icon and versionName from PackageManager.
 * MarketControl.isSDKCloseByMarket then decides whether the tool list or the about section is
 * visible, and the title is set to match. The style and about fields are only stored and returned
 * here. The view getters hand the inner list, progress bar, retry button and layouts to other code
 * to fill and drive.
 */
package com.cydavio.tibxnrdg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.StringUtil;

public class BoxListView extends LinearLayout {
	private LinearLayout mTabLayout;
	private ListView mToolListView;
	private RelativeLayout mToolBoxLayout;
	private RelativeLayout mToolListLayout;
	private int mToolBoxBg;
	private int mLogoImg;
	private ProgressBar mToolBoxPro;
	private Button mRetryBtn;
	private LayoutInflater mInflater;

	/**
	 * Both start at -1. This class only stores and returns them.
	 */
	private int listItemBg = -1;
	private int listItemFontColor = -1;
	private int tabTitleTextNormalColor;
	private int tabTitleTextPressedColor;

	/**
	 * Resource id 0 is never a valid resource, so these hold 0 until a setter gives a real
	 * drawable id.
	 */
	private int defaultImgResId = 0;
	private int errorImgResId = 0;

	private boolean isShowTabLayout = true;

	private LinearLayout mZenvivelLogoLayout;

	private PackageManager manager;

	private ApplicationInfo info;

	private String appName;
	private String aboutName;
	private String aboutInfo;
	/**
	 * Defaults for the about section: colours parsed from hex strings, and text sizes as plain
	 * floats whose unit is decided by whatever code applies them.
	 */
	private int aboutItemBg = Color.parseColor("#626262");
	private float infoTextSize = 16;
	private int aboutItemTextColor = Color.parseColor("#aaaaaa");
	private float appNameTextSize = 23;
	private int appNameTextColor = Color.parseColor("#a5a5a5");

	private OnClickListener feedbackOnClickListener;
	private int feedbackTextColor;

	private LinearLayout mMorelayout;
	private Context mContext;
	private TextView mToolboxTitleTxt;

	/**
	 * mInflater and mContext must both be set before initView, because it inflates through the one
	 * and uses the other for id lookups and PackageManager.
	 */
	public BoxListView(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initView();
	}

	/**
	 * The XML constructor does the same setup as the code-only one, so both paths end with the
	 * same inflated tree.
	 */
	public BoxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * Only stores the flag. Nothing in this class changes mTabLayout's visibility from it.
	 */
	public void setIsShowTabLayout(boolean isShowTab) {
		this.isShowTabLayout = isShowTab;
	}

	public boolean getIsShowTabLayout() {
		return isShowTabLayout;
	}

	public float getInfoTextSize() {
		return infoTextSize;
	}

	public void setInfoTextSize(float infoTextSize) {
		this.infoTextSize = infoTextSize;
	}

	public float getAppNameTextSize() {
		return appNameTextSize;
	}

	public void setAppNameTextSize(float appNameTextSize) {
		this.appNameTextSize = appNameTextSize;
	}

	public int getAboutItemTextColor() {
		return aboutItemTextColor;
	}

	public void setAboutItemTextColor(int aboutItemTextColor) {
		this.aboutItemTextColor = aboutItemTextColor;
	}

	public int getAppNameTextColor() {
		return appNameTextColor;
	}

	public void setAppNameTextColor(int appNameTextColor) {
		this.appNameTextColor = appNameTextColor;
	}

	private void initView() {
		// Inflating with a null root drops the XML root's layout params. addView at the end
		// attaches the tree with this LinearLayout's default params.
		View myView = mInflater.inflate(LayoutResIDUtils.getLayoutResIDByName(
				getContext(), "yp_toolbox_list"), null);
		mTabLayout = (LinearLayout) myView.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "tab_layout"));
		mToolListView = (ListView) myView.findViewById(LayoutResIDUtils
				.getIdResIDByName(getContext(), "listview"));
		mToolListLayout = (RelativeLayout) myView
				.findViewById(LayoutResIDUtils.getIdResIDByName(getContext(),
						"toolbox_layout_list"));
		mToolBoxLayout = (RelativeLayout) myView
				.findViewById(LayoutResIDUtils.getIdResIDByName(getContext(),
						"toolbox_layout"));
		mMorelayout = (LinearLayout) myView.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "yp_toolbox_info"));
		mToolboxTitleTxt = (TextView) myView.findViewById(LayoutResIDUtils
				.getIdResIDByName(mContext, "toolbox_title"));

		mRetryBtn = (Button) myView.findViewById(LayoutResIDUtils
				.getIdResIDByName(getContext(), "retry_btn"));

		// mToolBoxBg still holds its default 0 here, and passing resource id 0 to
		// setBackgroundResource removes any background.
		mToolBoxLayout.setBackgroundResource(mToolBoxBg);
		mZenvivelLogoLayout = (LinearLayout) myView
				.findViewById(LayoutResIDUtils.getIdResIDByName(getContext(),
						"zenvivel_logo_layout"));

		mToolBoxPro = (ProgressBar) myView.findViewById(LayoutResIDUtils
				.getIdResIDByName(getContext(), "toolbox_progress"));

		// The label, icon and versionName are cached once here. getAppName and getAboutInfo read
		// them again only when the cached string is empty.
		manager = mContext.getPackageManager();
		info = mContext.getApplicationInfo();
		String appName = (String) manager.getApplicationLabel(info);
		this.appName = appName;
		int logo = info.icon;
		mLogoImg = logo;
		// This local shadows the ApplicationInfo field. From here on, info is the version string,
		// while this.info keeps the ApplicationInfo that getAppName needs later.
		String info = null;
		try {
			// If the package lookup throws NameNotFoundException, the trace is printed and
			// aboutInfo is left null.
			info = manager.getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		aboutInfo = info;

		// Must run after the view lookups above, because it sets visibility and text on
		// mToolListLayout, mMorelayout and mToolboxTitleTxt.
		initStatusSDKCloseForMarket();
		addView(myView);
	}

	private void initStatusSDKCloseForMarket() {
		boolean isZenviVelMarketBox = MarketControl
				.isSDKCloseByMarket(mContext);
		// Exactly one of the two areas is visible. When the market closes the SDK, the about
		// layout shows under the yp_about title. Otherwise the tool list shows under the
		// yp_bottom_toolbox title.
		if (isZenviVelMarketBox) {
			mToolListLayout.setVisibility(View.GONE);
			mMorelayout.setVisibility(View.VISIBLE);
			mToolboxTitleTxt.setText(LayoutResIDUtils.getStringResIDByName(
					mContext, "yp_about"));
		} else {
			mToolListLayout.setVisibility(View.VISIBLE);
			mMorelayout.setVisibility(View.GONE);
			mToolboxTitleTxt.setText(LayoutResIDUtils.getStringResIDByName(
					mContext, "yp_bottom_toolbox"));
		}
	}

	public LinearLayout getTabLayout() {
		return mTabLayout;
	}

	public ListView getmToolListView() {
		return mToolListView;
	}

	public RelativeLayout getmToolBoxLayout() {
		return mToolBoxLayout;
	}

	public RelativeLayout getmToolListLayout() {
		return mToolListLayout;
	}

	public int getmToolBoxBg() {
		return mToolBoxBg;
	}

	public LinearLayout getmZenvivelLogoLayout() {
		return mZenvivelLogoLayout;
	}

	public Button getmRetryBtn() {
		return mRetryBtn;
	}

	public ProgressBar getmToolBoxPro() {
		return mToolBoxPro;
	}

	public int getListItemBg() {
		return listItemBg;
	}

	public void setListItemBg(int listItemBg) {
		this.listItemBg = listItemBg;
	}

	public int getListItemFontColor() {
		return listItemFontColor;
	}

	public void setListItemFontColor(int listItemFontColor) {
		this.listItemFontColor = listItemFontColor;
	}

	public int getTabTitleTextNormalColor() {
		return tabTitleTextNormalColor;
	}

	public void setTabTitleTextNormalColor(int tabTitleTextNormalColor) {
		this.tabTitleTextNormalColor = tabTitleTextNormalColor;
	}

	public int getTabTitleTextPressedColor() {
		return tabTitleTextPressedColor;
	}

	public void setTabTitleTextPressedColor(int tabTitleTextPressedColor) {
		this.tabTitleTextPressedColor = tabTitleTextPressedColor;
	}

	public int getLogoImg() {
		return mLogoImg;
	}

	public String getAppName() {

		// An empty cached name is read again from PackageManager through the ApplicationInfo kept
		// in the field, not the local that shadowed it in initView.
		if (StringUtil.isEmpty(appName)) {
			this.appName = (String) manager.getApplicationLabel(info);
		}
		return appName;
	}

	public int getAboutItemBg() {
		return aboutItemBg;
	}

	public void setAboutItemBg(int aboutItemBg) {
		this.aboutItemBg = aboutItemBg;
	}

	/**
	 * No default and never derived, so this returns null until setAboutName is called.
	 */
	public String getAboutName() {
		return aboutName;
	}

	public void setAboutName(String aboutName) {
		this.aboutName = aboutName;
	}

	public String getAboutInfo() {
		// Repeats the versionName lookup whenever the cached value is null or empty. A failure
		// during construction can therefore succeed on a later call, and a repeated failure
		// returns the empty value unchanged.
		if (StringUtil.isEmpty(aboutInfo)) {
			try {
				this.aboutInfo = manager.getPackageInfo(
						mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return aboutInfo;
	}

	public int getFeedbackTextColor() {
		return feedbackTextColor;
	}

	public void setFeedbackTextColor(int feedbackTextColor) {
		this.feedbackTextColor = feedbackTextColor;
	}

	/**
	 * The listener is only kept for callers to fetch. No view in this class has it attached.
	 */
	public void setFeedbackOnClickListener(OnClickListener feedbackOnClickListener) {
		this.feedbackOnClickListener = feedbackOnClickListener;
	}

	public OnClickListener getFeedbackOnClickListener() {
		return feedbackOnClickListener;
	}

	public int getDefaultImgResId() {
		return defaultImgResId;
	}

	public void setDefaultImgResId(int defaultImgResId) {
		this.defaultImgResId = defaultImgResId;
	}

	public int getErrorImgResId() {
		return errorImgResId;
	}

	public void setErrorImgResId(int errorImgResId) {
		this.errorImgResId = errorImgResId;
	}

}
