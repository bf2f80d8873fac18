/*
 * Shows a settings screen with a notification on/off switch and a grid of configured apps, and
 * lets the user swap any grid slot for another app picked from a dialog. onCreate loads the saved
 * app configuration into mOrderApp, which the grid's Adapter renders. Tapping a cell records that
 * app in mCurWithReplaceAPP and opens a dialog whose candidate list a background request fills.
 * Picking a candidate calls replaceAppByDialog. It swaps the entry in mOrderApp, writes the list
 * under both configuration keys, and adds the replaced app to a saved list so it can be offered
 * again later.
 */
package com.cydavio.tibxnrdg.xto;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydavio.tibxnrdg.ZenviVelControl;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.ImageUtil;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.APP;
import com.cytatro.toolbox.bean.NotificationAppConfigVO;
import com.cytatro.toolbox.bean.ToolBoxListVO;
import com.cytatro.toolbox.bean.ToolBoxVO;
import com.cydavio.tibxnrdg.service.YBoxNotificationManager;

import java.util.ArrayList;

public class SettingActivity extends FragmentActivity {
	private Button mBackBtn;
	/**
	 * Reflects and drives the notification state; its initial check state comes from SwitchControl
	 * before the listener is attached, so the first setChecked does not trigger open or close.
	 */
	private CheckBox mNotifcationSwitchBtn;
	private NotificationAppConfigVO mNotifcationVO;
	Context mContext;
	private GridView mGridView;
	private Adapter mAdapter;
	LayoutInflater mInflater;
	Gson mGson = new Gson();
	/**
	 * Apps shown in the main grid, in display order; it is also the list persisted as the new
	 * configuration after each replacement.
	 */
	public ArrayList<APP> mOrderApp = new ArrayList<APP>();
	/**
	 * Candidates shown in the replacement dialog; RequestToolSearchTask replaces this list with a
	 * new instance on each run.
	 */
	public ArrayList<ToolBoxVO> mDialogAppList = new ArrayList<ToolBoxVO>();
	/**
	 * Zero means not yet resolved; see getDefaultImgResId.
	 */
	private int defaultImgResId = 0;
	AppListAdapter mAppListAdapter;
	ImageLoader mImageLoader;
	DisplayImageOptions options;
	ZenviVelControl mZenviVelControl;
	/**
	 * Grid entry whose slot is being replaced; set by a grid click, read while building and
	 * applying the dialog choice, then reset to an empty APP.
	 */
	APP mCurWithReplaceAPP;
	AlertDialog mAppDialog;
	/**
	 * Holds the last icon loaded by syncIconPath.
	 */
	private Bitmap mIconCacheBmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResIDUtils.getLayoutResIDByName(this, "yp_toolbox_setting_layout"));
		mInflater = getLayoutInflater();
		mZenviVelControl = new ZenviVelControl(SettingActivity.this);
		mContext = SettingActivity.this;
		mBackBtn = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "previousBtn"));
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mNotifcationSwitchBtn = (CheckBox) findViewById(LayoutResIDUtils.getIdResIDByName(this, "notifcation_switch"));
		mNotifcationSwitchBtn.setChecked(SwitchControl.getNotifcationSwitch());
		mNotifcationSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mZenviVelControl.openNotifcationSwitch(SettingActivity.this);
				} else {
					mZenviVelControl.closeNotifcation();
				}
			}
		});

		// The grid adapter reads mOrderApp, so it is bound first and refreshed once the saved
		// configuration has been appended.
		mGridView = (GridView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "gridview"));
		mAdapter = new Adapter(this);
		mGridView.setAdapter(mAdapter);
		mNotifcationVO = getOrderAppConfig();
		if (mNotifcationVO != null) {
			orderAppConfigInstallList();
			mAdapter.notifyDataSetChanged();
		}

		// Cells are drawn only after onCreate returns, so setting up the loader here still comes
		// before any getView call that uses it.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Prefers the configuration saved from this screen and falls back to the locally stored
	 * notification configuration when the first read yields null.
	 */
	private NotificationAppConfigVO getOrderAppConfig() {
		NotificationAppConfigVO mNotifcationVO = (NotificationAppConfigVO) SerializableUtils.readSerializableFile(ToolBoxUtils.IBOXDIR,
				YBOXConstants.Serializable_Setting_OrderAppConfig_KEY, NotificationAppConfigVO.class);
		if (mNotifcationVO == null) {
			mNotifcationVO = (NotificationAppConfigVO) SerializableUtils.readSerializableFile(ToolBoxUtils.IBOXDIR, YBOXConstants.Serializable_Local_NotificationAppConfig_KEY,
					NotificationAppConfigVO.class);
		}

		return mNotifcationVO;
	}

	/**
	 * Appends every configured app to mOrderApp, marking installed ones. It only sets isInstall to
	 * true and never clears it, so a stored true value stays as is. Calling it twice would
	 * duplicate the grid entries.
	 */
	private void orderAppConfigInstallList() {
		if (mNotifcationVO != null && mNotifcationVO.data != null) {
			for (APP mCurAPP : mNotifcationVO.data) {
				if (PackageUtils.isAppInstalled(mContext, mCurAPP.packageName)) {
					mCurAPP.isInstall = true;
				}
				
				mOrderApp.add(mCurAPP);
			}
		}
	}

	/**
	 * Resolves the drawable once and caches it. If the lookup itself returns 0, it is repeated on
	 * every call.
	 */
	public int getDefaultImgResId() {
		if (defaultImgResId == 0) {
			defaultImgResId = LayoutResIDUtils.getDrawableResIDByName(mContext, "default_small_app_icon");
		}
		return defaultImgResId;
	}

	final void showAppListDialog(String curCode) {
		LayoutInflater mLayoutInflater = getLayoutInflater();
		View mLayoutView = mLayoutInflater.inflate(LayoutResIDUtils.getLayoutResIDByName(mContext, "yp_app_gridview_layout"), null);
		// The dialog is shown from an empty builder and its content is then replaced with the
		// inflated grid layout.
		mAppDialog = new AlertDialog.Builder(mContext).show();
		mAppDialog.setCancelable(true);
		mAppDialog.setContentView(mLayoutView);
		GridView gridview = (GridView) mLayoutView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "gridview"));
		gridview.setNumColumns(4);
		mAppListAdapter = new AppListAdapter(this);
		gridview.setAdapter(mAppListAdapter);
		// The dialog opens with an empty grid; the task fills mDialogAppList and notifies
		// mAppListAdapter when it finishes.
		new RequestToolSearchTask(this).execute();
	}

	/**
	 * Replaces the grid entry whose package matches mCurWithReplaceAPP with the chosen item, then
	 * persists the whole list. The persistence runs even if no entry matched.
	 */
	public void replaceAppByDialog(ToolBoxVO item) {
		for (int i = 0; i < mOrderApp.size(); i++) {
			if (mCurWithReplaceAPP != null) {
				if (mOrderApp.get(i).packageName.equals(mCurWithReplaceAPP.packageName)) {
					mOrderApp.set(i, getAPPByappConfigArray(item));
					mAdapter.notifyDataSetChanged();
					if (mAppDialog != null) {
						mAppDialog.dismiss();
					}
					break;
				}
			}
		}

		// The new configuration wraps the live mOrderApp list itself, with result set to 0.
		NotificationAppConfigVO mReNotifcationVO = new NotificationAppConfigVO();
		mReNotifcationVO.result = 0;
		mReNotifcationVO.data = mOrderApp;
		// Must run before mCurWithReplaceAPP is reset below, because it records that outgoing app.
		addReplaceDownAPP(mContext);
		// Writing under the setting key makes getOrderAppConfig pick this list up next time; the
		// local key is updated too so both reads agree.
		SerializableUtils.inputSerializableFile(ToolBoxUtils.IBOXDIR, mReNotifcationVO, YBOXConstants.Serializable_Setting_OrderAppConfig_KEY);
		SerializableUtils.inputSerializableFile(ToolBoxUtils.IBOXDIR, mReNotifcationVO, YBOXConstants.Serializable_Local_NotificationAppConfig_KEY);
		YBoxNotificationManager.showCustomizeNotification(mContext);
		mCurWithReplaceAPP = new APP();
	}

	/**
	 * Adds the outgoing app, converted to a ToolBoxVO, to the saved replaced-apps list unless an
	 * entry with the same package is already there. For example, replacing the same app twice
	 * stores it only once.
	 */
	public void addReplaceDownAPP(Context context) {

		int repeat_times = 0;
		ArrayList<ToolBoxVO> mAppList = new ArrayList<ToolBoxVO>();

		mAppList = getReplaceDownAPPList();
		if (mAppList != null) {
			for (ToolBoxVO mCurAPP : mAppList) {
				if (mCurWithReplaceAPP != null && mCurAPP.packageName.equals(mCurWithReplaceAPP.packageName)) {
					repeat_times++;
				}
			}
		}

		// Remember the replaced app only once
		if (repeat_times == 0) {
			if (mAppList == null) {
				mAppList = new ArrayList<ToolBoxVO>();
			}
			mAppList.add(syncAppConfigArrayANDToolSearch(mCurWithReplaceAPP));
			SerializableUtils.inputSerializableFile(ToolBoxUtils.IBOXDIR, mAppList, YBOXConstants.Serializable_Setting_OrderReplaceDownAppConfig_KEY);
		}
	}

	/**
	 * Returns null when nothing is stored or the read throws, so callers check for null.
	 */
	public ArrayList<ToolBoxVO> getReplaceDownAPPList() {

		ArrayList<ToolBoxVO> mAppList = null;
		try {
			mAppList = (ArrayList<ToolBoxVO>) SerializableUtils.readListSerializableFile(ToolBoxUtils.IBOXDIR, YBOXConstants.Serializable_Setting_OrderReplaceDownAppConfig_KEY,
					new TypeToken<ArrayList<ToolBoxVO>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAppList;
	}

	/**
	 * Converts a server candidate into the APP form used by the grid and the saved configuration.
	 * The icon from extInfo2 wins over the plain icon when it is non-empty.
	 */
	public APP getAPPByappConfigArray(ToolBoxVO item) {

		APP mAPP = new APP();
		mAPP.packageName = item.packageName;
		if (item.extInfo2 != null && !TextUtils.isEmpty(item.extInfo2.icon)) {
			mAPP.icon = item.extInfo2.icon;
		} else {
			mAPP.icon = item.icon;
		}
		// loadImageSync blocks the calling thread, here the click handler's, until the icon is
		// fetched, then caches it to the icon directory.
		syncIconPath(mAPP.icon);
		mAPP.name = item.name;
		mAPP.versionCode = item.versionCode;
		if (PackageUtils.isAppInstalled(mContext, item.packageName)) {
			mAPP.isInstall = true;
		} else {
			mAPP.isInstall = false;
		}

		NotificationAppConfigVO.download mDownload = new NotificationAppConfigVO.download();
		mDownload.auto = item.downloadAuto;
		if (item.extInfo3 != null) {
			// Any non-zero flag means true, so 0 maps to false and both 1 and 2 map to true.
			mDownload.doneAlert = item.extInfo3.downloadDoneAlert == 0 ? false : true;
			mAPP.marketPackage = item.extInfo3.marketPackage;

		}
		mDownload.url = item.downloadUrl;
		mAPP.download = mDownload;

		NotificationAppConfigVO.detail mdetail = new NotificationAppConfigVO.detail();
		mdetail.open = item.detailOpen;
		mdetail.url = item.detailUrl;
		mAPP.detail = mdetail;

		return mAPP;
	}

	/**
	 * Reverse of getAPPByappConfigArray. extInfo2.state is set to 1 because the dialog builder
	 * only accepts entries with state 1. If a step throws, the fields filled so far are kept and
	 * the partly built item is still returned.
	 */
	public ToolBoxVO syncAppConfigArrayANDToolSearch(APP mCurWithReplaceAPP) {
		ToolBoxVO item = new ToolBoxVO();
		try {
			ToolBoxVO.extInfo2 mExtinfo2 = new ToolBoxVO.extInfo2();
			mExtinfo2.state = 1;
			mExtinfo2.icon = mCurWithReplaceAPP.icon;
			item.extInfo2 = mExtinfo2;
			ToolBoxVO.extInfo3 mExtinfo3 = new ToolBoxVO.extInfo3();
			if (mCurWithReplaceAPP.download != null) {
				mExtinfo3.downloadDoneAlert = mCurWithReplaceAPP.download.doneAlert ? 1 : 0;
			}
			mExtinfo3.marketPackage = mCurWithReplaceAPP.marketPackage;
			item.extInfo3 = mExtinfo3;
			item.packageName = mCurWithReplaceAPP.packageName;
			item.downloadAuto = mCurWithReplaceAPP.download.auto;
			item.downloadUrl = mCurWithReplaceAPP.download.url;
			item.versionCode = mCurWithReplaceAPP.versionCode;
			item.name = mCurWithReplaceAPP.name;
			item.icon = mCurWithReplaceAPP.icon;
			item.code = mCurWithReplaceAPP.code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Saves the fetched bitmap under the last path segment of the URL. If loading yields null,
	 * nothing is written.
	 */
	public void syncIconPath(String url) {

		mIconCacheBmp = mImageLoader.loadImageSync(url);
		if (mIconCacheBmp != null) {
			ImageUtil.saveCompressBitmapToLocalDir(mIconCacheBmp, ToolBoxUtils.ICONDIR + getNameByUrl(url));
		}
	}

	private String getNameByUrl(String url) {
		// For example, "icons/app.png" gives "app.png". Without a slash, lastIndexOf returns -1
		// and the whole string is returned.
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}

	/**
	 * Renders mOrderApp in the main grid. getItem and getItemId return placeholders, and rows are
	 * read directly from the list by position.
	 */
	static class Adapter extends BaseAdapter {
		final SettingActivity activity;

		Adapter(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.mOrderApp.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Inflates and caches the child views only for a fresh cell; recycled cells reuse the
			// Holder stored in their tag.
			if (convertView == null) {
				holder = new Holder(this);
				convertView = (View) activity.mInflater.inflate(LayoutResIDUtils.getLayoutResIDByName(activity.mContext, "yp_setting_app_item"), null);
				holder.app_icon = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "app_icon"));
				holder.no_app_icon = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "no_app_icon"));
				holder.no_install_layout = (FrameLayout) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "no_install_layout"));
				holder.install_layout = (RelativeLayout) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "install_layout"));
				holder.layout = (LinearLayout) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "layout"));
				holder.app_name = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "app_name"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.app_name.setText(activity.mOrderApp.get(position).name);
			// Installed apps use the installed layout with white text; others use the alternate
			// layout and icon view with grey text.
			if (activity.mOrderApp.get(position).isInstall) {
				holder.no_install_layout.setVisibility(View.GONE);
				holder.install_layout.setVisibility(View.VISIBLE);
				activity.mImageLoader.displayImage(activity.mOrderApp.get(position).icon, holder.app_icon, activity.options);
				holder.app_name.setTextColor(Color.parseColor("#ffffff"));
			} else {
				holder.install_layout.setVisibility(View.GONE);
				holder.no_install_layout.setVisibility(View.VISIBLE);
				activity.mImageLoader.displayImage(activity.mOrderApp.get(position).icon, holder.no_app_icon, activity.options);
				holder.app_name.setTextColor(Color.parseColor("#8A8A8A"));
			}

			// Listeners are set again on every bind so a recycled cell always points at its
			// current position.
			holder.app_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.mCurWithReplaceAPP = activity.mOrderApp.get(position);
					activity.showAppListDialog(activity.mOrderApp.get(position).code);
				}
			});

			holder.no_app_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.mCurWithReplaceAPP = activity.mOrderApp.get(position);
					activity.showAppListDialog(activity.mOrderApp.get(position).code);
				}
			});
			return convertView;
		}

		public static class Holder {
			final Adapter adapter;
			public ImageView app_icon;
			public ImageView no_app_icon;
			public TextView app_name;
			public FrameLayout no_install_layout;
			public RelativeLayout install_layout;
			public LinearLayout layout;

			public Holder(Adapter adapter) {
				this.adapter = adapter;
			}
		}
	}

	/**
	 * Same cell scheme as Adapter, but over mDialogAppList and using extInfo2.icon. Tapping an
	 * icon applies that candidate as the replacement.
	 */
	static class AppListAdapter extends BaseAdapter {
		final SettingActivity activity;

		AppListAdapter(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.mDialogAppList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder(this);
				convertView = (View) activity.mInflater.inflate(LayoutResIDUtils.getLayoutResIDByName(activity.mContext, "yp_setting_dialog_app_item"), null);
				holder.app_icon = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "app_icon"));
				holder.no_app_icon = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "no_app_icon"));
				holder.no_install_layout = (FrameLayout) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "no_install_layout"));
				holder.install_layout = (RelativeLayout) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "install_layout"));
				holder.layout = (LinearLayout) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "layout"));
				holder.app_name = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(activity.mContext, "app_name"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.app_name.setText(activity.mDialogAppList.get(position).name);
			if (activity.mDialogAppList.get(position).isInstall) {
				holder.no_install_layout.setVisibility(View.GONE);
				holder.install_layout.setVisibility(View.VISIBLE);
				activity.mImageLoader.displayImage(activity.mDialogAppList.get(position).extInfo2.icon, holder.app_icon, activity.options);
				holder.app_name.setTextColor(Color.parseColor("#ffffff"));
			} else {
				holder.install_layout.setVisibility(View.GONE);
				holder.no_install_layout.setVisibility(View.VISIBLE);
				activity.mImageLoader.displayImage(activity.mDialogAppList.get(position).extInfo2.icon, holder.no_app_icon, activity.options);
				holder.app_name.setTextColor(Color.parseColor("#8a8a8a"));
			}

			holder.app_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.replaceAppByDialog(activity.mDialogAppList.get(position));
				}
			});

			holder.no_app_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.replaceAppByDialog(activity.mDialogAppList.get(position));
				}
			});

			return convertView;
		}

		public static class Holder {
			final AppListAdapter adapter;
			public ImageView app_icon;
			public ImageView no_app_icon;
			public TextView app_name;
			public FrameLayout no_install_layout;
			public RelativeLayout install_layout;
			public LinearLayout layout;

			public Holder(AppListAdapter adapter) {
				this.adapter = adapter;
			}
		}
	}

	/**
	 * Fetches replacement candidates for this package from the toolbox server off the main thread,
	 * then filters and merges them into mDialogAppList on the main thread.
	 */
	static class RequestToolSearchTask extends AsyncTask<Void, Void, String> {

		final SettingActivity activity;

		RequestToolSearchTask(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// The query passes this app's package name so the server can return its candidate
				// list.
				String json = HttpUtils.commonGet(activity.mContext, YBOXConstants.TOOLBOX_SERVER + "service/toolSearch.do?pkg=" + activity.mContext.getPackageName());
				// An empty response is treated like a failure, and null is passed to
				// onPostExecute.
				if (!TextUtils.isEmpty(json)) {
					return json;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Any exception during parsing or filtering is printed and leaves the dialog list
			// unchanged.
			try {
				ToolBoxListVO tmpToolSearchVOList = activity.mGson.fromJson(result, ToolBoxListVO.class);
				ArrayList<ToolBoxVO> list = new ArrayList<ToolBoxVO>();

				// Remove entries not meant for this channel
				for (int i = 0; i < tmpToolSearchVOList.data.size(); i++) {
					// A zero extInfo1_extField1 makes extInfo1 an allow list and any other value
					// makes it a deny list, both only when the channel constant and extInfo1 are
					// non-empty. With channel "c1", an entry flagged 0 listing "c1,c2" is kept; an
					// entry flagged 1 listing "c1" is removed.
					if (tmpToolSearchVOList.data.get(i).extInfo3 != null && tmpToolSearchVOList.data.get(i).extInfo3.extInfo1_extField1 == 0) {
						if (!TextUtils.isEmpty(YBOXConstants.UMENG_CHANNEL) && !TextUtils.isEmpty(tmpToolSearchVOList.data.get(i).extInfo1)) {
							if (!tmpToolSearchVOList.data.get(i).extInfo1.contains(YBOXConstants.UMENG_CHANNEL)) {
								list.add((ToolBoxVO) tmpToolSearchVOList.data.get(i));
							}
						}
					} else if (!TextUtils.isEmpty(YBOXConstants.UMENG_CHANNEL) && !TextUtils.isEmpty(tmpToolSearchVOList.data.get(i).extInfo1)) {
						if (tmpToolSearchVOList.data.get(i).extInfo1.contains(YBOXConstants.UMENG_CHANNEL)) {
							list.add((ToolBoxVO) tmpToolSearchVOList.data.get(i));
						}
					}
				}

				tmpToolSearchVOList.data.removeAll(list);
				activity.mDialogAppList = new ArrayList<ToolBoxVO>();
				if (tmpToolSearchVOList != null && tmpToolSearchVOList.data != null) {
					// Each grid app is appended as a state-1 entry so that, in the de-duplication
					// below, it takes priority over a server entry with the same package.
					for (APP mCurApp : activity.mOrderApp) {
						ToolBoxVO tmpToolBoxVO = new ToolBoxVO();
						ToolBoxVO.extInfo2 mExtinfo2 = new ToolBoxVO.extInfo2();
						mExtinfo2.state = 1;
						mExtinfo2.icon = mCurApp.icon;
						tmpToolBoxVO.extInfo2 = mExtinfo2;
						ToolBoxVO.extInfo3 mExtinfo3 = new ToolBoxVO.extInfo3();
						if (mCurApp.download != null) {
							mExtinfo3.downloadDoneAlert = mCurApp.download.doneAlert ? 1 : 0;
						}
						mExtinfo3.marketPackage = mCurApp.marketPackage;
						tmpToolBoxVO.extInfo3 = mExtinfo3;
						tmpToolBoxVO.packageName = mCurApp.packageName;
						tmpToolBoxVO.downloadUrl = mCurApp.download.url;
						tmpToolBoxVO.downloadAuto = mCurApp.download.auto;
						tmpToolBoxVO.versionCode = mCurApp.versionCode;
						tmpToolBoxVO.name = mCurApp.name;
						tmpToolBoxVO.icon = mCurApp.icon;
						tmpToolBoxVO.code = mCurApp.code;
						tmpToolSearchVOList.data.add(tmpToolBoxVO);
					}

					ArrayList<ToolBoxVO> mAppList = new ArrayList<ToolBoxVO>();
					mAppList = activity.getReplaceDownAPPList();
					if (mAppList != null && mAppList.size() > 0) {
						// Saved replaced apps go last, so they win over both server and grid
						// entries with the same package.
						tmpToolSearchVOList.data.addAll(mAppList);
					}

					// Drop earlier duplicates by package name
					ArrayList<ToolBoxVO> list1 = new ArrayList<ToolBoxVO>();
					// Entry i is marked when any later entry shares its package, so only the last
					// occurrence of each package stays. Server entries come first, then grid apps,
					// then saved replaced apps, so later sources take priority. Removal relies on
					// the list's equality check.
					for (int i = 0; i < tmpToolSearchVOList.data.size(); i++) {
						for (int j = tmpToolSearchVOList.data.size() - 1; j > i; j--) {
							if (tmpToolSearchVOList.data.get(i).packageName.equals(tmpToolSearchVOList.data.get(j).packageName)) {
								list1.add((ToolBoxVO) tmpToolSearchVOList.data.get(i));
							}
						}
					}
					tmpToolSearchVOList.data.removeAll(list1);
					for (ToolBoxVO item : tmpToolSearchVOList.data) {
						// Keeps only state-1 entries other than the app being replaced, marking
						// installed ones. Nothing is added while no slot is selected.
						if (item.extInfo2 != null && item.extInfo2.state == 1 && activity.mCurWithReplaceAPP != null) {
							if (!item.packageName.equals(activity.mCurWithReplaceAPP.packageName)) {
								if (PackageUtils.isAppInstalled(activity.mContext, item.packageName)) {
									item.isInstall = true;
								}
								activity.mDialogAppList.add(item);
							}
						}

					}
					// Leave out apps that are already in the ordered list
					ArrayList<ToolBoxVO> list2 = new ArrayList<ToolBoxVO>();

					// Grid apps appended above are removed here, so the dialog offers only apps
					// not already in the grid.
					for (int i = 0; i < activity.mDialogAppList.size(); i++) {
						for (APP orderApp : activity.mOrderApp) {
							if (activity.mDialogAppList.get(i).packageName.equals(orderApp.packageName)) {
								list2.add((ToolBoxVO) activity.mDialogAppList.get(i));
								break;
							}
						}
					}
					activity.mDialogAppList.removeAll(list2);
					// With nothing to offer, the user gets a toast and the dialog closes instead
					// of showing an empty grid.
					if (activity.mDialogAppList != null && activity.mDialogAppList.size() == 0) {
						Toast.makeText(activity.mContext, activity.getString(LayoutResIDUtils.getStringResIDByName(activity.mContext, "yp_no_replace_app")), Toast.LENGTH_SHORT).show();
						activity.mAppDialog.cancel();
					} else {
						activity.mAppListAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
