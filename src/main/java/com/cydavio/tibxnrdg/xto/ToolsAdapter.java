/*
 * Feeds a list screen in which each row shows up to three recommended apps, and turns a tap on a
 * tile into launching, installing, opening a market app or downloading that app. getView fills
 * each tile's icon, name, rating, badges and button label from one ToolBoxListVO row. It also
 * overlays download progress, using the name, counters and status the caller pushes in through the
 * setters. A click goes to downloadOrRun, which drops taps that come too fast and sends statistics
 * keyed by the current tab and source flags. It then either starts the installed app or passes the
 * work to downAPKByUrl, which chooses between a local install, a market jump and a download
 * service.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.HttpUtils;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.MarketUtils;
import com.melneza.toolbox.Utils.NetworkUtils;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.NotificationAppConfigVO;
import com.cytatro.toolbox.bean.ToolBoxListVO;
import com.dorvitra.sdk.download.DownLoadAPKNotifcationService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Each list position is one row of up to three apps taken from mList.get(position).data. Tiles are
 * numbered 1 to 3 and map to data indexes 0 to 2.
 */
public class ToolsAdapter extends BaseAdapter {
	ArrayList<ToolBoxListVO> mList = new ArrayList<ToolBoxListVO>();
	Context mContext;
	private LayoutInflater mInflater;
	private int feedbackTextColor;
	/**
	 * Static, so the double-tap guard is shared by every adapter instance. A tap in one list can
	 * block a tap in another within the window.
	 */
	private static long lastDownloadClickTime;
	private ToolsAdapter.ChangeTabCallBack mCallback;
	DisplayImageOptions options;
	private ImageLoader mUilImageLoader;
	/**
	 * mDownName, the two counters and downAppStatus describe the single download being shown.
	 * getView finds the tile to overlay by comparing each entry's name with mDownName.
	 */
	private String mDownName;
	private int mDownloadCount;
	private int mDownloadCurrent;
	/**
	 * One-shot flag that the next downloadOrRun call reads and then clears, so only that call is
	 * counted as a banner click.
	 */
	public static boolean sIsFromBannerClick = false;
	private int downAppStatus;
	
	/**
	 * -1 means keep the layout's own background and text colour. Any other value is applied when a
	 * row view is inflated.
	 */
	private int itemBg = -1;
	private int itemFontColor = -1;
	
	/**
	 * 0 means not set yet; getDefaultImgResId resolves it by name on demand.
	 */
	private int defaultImgResId = 0;
	private int errorImgResId = 0;
	
	private boolean isFromNotifcation = false;
	/** Tab 1 为常用应用(应用推荐)
	 *  Tab 2 为必装应用
	 */
	private int mTabMode = 1;//Tab状态值
	private Shader mTabTextShader;
	private int tabTitleTextNormalColor;
	private int tabTitleTextPressedColor;
	private String mustAppTitleName;

	private OnClickListener fbClickListener;

	private OnTouchListener fbTouchListener;
	
	public void setDefaultImgResId(int defaultImgResId) {
		this.defaultImgResId = defaultImgResId;
	}
	
	public int getDefaultImgResId() {
		// Looked up by resource name only while the field is still 0. The result is then stored,
		// so later calls return it directly.
		if(defaultImgResId == 0){
			defaultImgResId = LayoutResIDUtils.getDrawableResIDByName(mContext, "default_small_app_icon");
		}
		return defaultImgResId;
	}

	public void setErrorImgResId(int errorImgResId) {
		this.errorImgResId = errorImgResId;
	}

	public void setFromNotifcation(boolean isFromNotifcation) {
		this.isFromNotifcation = isFromNotifcation;
	}

	public void setTabTextShader(Shader tabTextShader) {
		this.mTabTextShader = tabTextShader;
	}

	public void setItemBg(int itemBg){
		this.itemBg = itemBg;
	}

	public void setMustAppTitleName(String mustAppTitleName) {
		this.mustAppTitleName = mustAppTitleName;
	}

	public void setTabTitleTextNormalColor(int tabTitleTextNormalColor) {
		this.tabTitleTextNormalColor = tabTitleTextNormalColor;
	}

	public void setTabTitleTextPressedColor(int tabTitleTextPressedColor) {
		this.tabTitleTextPressedColor = tabTitleTextPressedColor;
	}

	public void setFeedbackTextColor(int feedbackTextColor) {
		this.feedbackTextColor = feedbackTextColor;
	}

	public void setmCallback(ChangeTabCallBack mCallback) {
		this.mCallback = mCallback;
	}

	public void setmDownName(String mDownName) {
		this.mDownName = mDownName;
	}

	public void setmDownloadCount(int mDownloadCount) {
		this.mDownloadCount = mDownloadCount;
	}

	public void setmDownloadCurrent(int mDownloadCurrent) {
		this.mDownloadCurrent = mDownloadCurrent;
	}

	public void setDownAppStatus(int downAppStatus) {
		this.downAppStatus = downAppStatus;
	}

	/**
	 * Both collaborators must be set before getView runs. The shared ImageLoader instance is
	 * initialised here with the default configuration each time an adapter is built.
	 */
	public ToolsAdapter(Context context, LayoutInflater inflater) {
		this.mContext = context;
		this.mInflater = inflater;

		// Resetting the view before loading clears a recycled tile's old icon while the new one
		// loads. Icons are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(LayoutResIDUtils.getDrawableResIDByName(mContext, "default_small_app_icon")).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
		.displayer(new SimpleBitmapDisplayer()).build();
		mUilImageLoader = ImageLoader.getInstance();
		mUilImageLoader
			.init(ImageLoaderConfiguration.createDefault(mContext));
	}
	
	public void setmList(ArrayList<ToolBoxListVO> mList) {
		this.mList = mList;
	}
	
	public void setItemFontColor(int itemFontColor) {
		this.itemFontColor = itemFontColor;
	}

	
	public void setFbClickListener(OnClickListener fbClickListener) {
		this.fbClickListener = fbClickListener;
	}

	public void setFbTouchListener(OnTouchListener fbTouchListener) {
		this.fbTouchListener = fbTouchListener;
	}

	@Override
	public int getCount() {
		// Counts rows, not apps. Five apps packed three per row would be two positions.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from mList by position. This method and getItemId carry no row
		// data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ToolsAdapter.Holder holder;
		
		// Views are inflated and looked up by resource name only once per recycled row, then kept
		// in the Holder stored as the view's tag.
		if (convertView == null) {
			
			holder = new ToolsAdapter.Holder();
			convertView = mInflater.inflate(LayoutResIDUtils.getLayoutResIDByName(mContext, "yp_app_list_item"), null);

			holder.layout_1 = (LinearLayout)convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "layout_1"));
			holder.nameTxt_1 = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "name_1"));
			holder.imageView_1 = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "imageview_1"));
			holder.rank_1 = (RatingBar) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "rating_1"));
			holder.install_1_btn = (Button) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "install_1_btn"));
			holder.newLogo_1 = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "new_logo_txt_1"));
			holder.progress_1 = (ProgressBar) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "progress_1"));
			holder.download_success_1 = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "download_success_txt_1"));
			holder.hot_1 = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "hot_1"));
			
			holder.layout_2 = (LinearLayout)convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "layout_2"));
			holder.nameTxt_2 = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "name_2"));
			holder.imageView_2 = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "imageview_2"));
			holder.rank_2 = (RatingBar) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "rating_2"));
			holder.install_2_btn = (Button) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "install_2_btn"));
			holder.newLogo_2 = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "new_logo_txt_2"));
			holder.progress_2 = (ProgressBar) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "progress_2"));
			holder.download_success_2 = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "download_success_txt_2"));
			holder.hot_2 = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "hot_2"));
			
			holder.layout_3 = (LinearLayout)convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "layout_3"));
			holder.nameTxt_3 = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "name_3"));
			holder.imageView_3 = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "imageview_3"));
			holder.rank_3 = (RatingBar) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "rating_3"));
			holder.install_3_btn = (Button) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "install_3_btn"));
			holder.newLogo_3 = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "new_logo_txt_3"));
			holder.progress_3 = (ProgressBar) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "progress_3"));
			holder.download_success_3 = (TextView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "download_success_txt_3"));
			holder.hot_3 = (ImageView) convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "hot_3"));
			
			// These colours are applied only at inflation. A setter called after rows exist
			// affects only rows inflated later, not recycled ones.
			if(itemBg != -1){
				holder.layout_1.setBackgroundResource(itemBg);
				holder.layout_2.setBackgroundResource(itemBg);
				holder.layout_3.setBackgroundResource(itemBg);
			}
			if(itemFontColor != -1){
				holder.nameTxt_1.setTextColor(itemFontColor);
				holder.nameTxt_2.setTextColor(itemFontColor);
				holder.nameTxt_3.setTextColor(itemFontColor);
			}
			
			convertView.setTag(holder);
		}else{
			holder = (ToolsAdapter.Holder) convertView.getTag();
		}
		// Three equal tile widths after 8 * 4 pixels are reserved. For example, a 1080-pixel
		// screen gives (1080 - 32) / 3 = 349 pixels per tile.
		holder.layout_1.getLayoutParams().width = (YBOXConstants.SCREEN_WIDTH - 8 * 4) / 3;
		holder.layout_2.getLayoutParams().width = (YBOXConstants.SCREEN_WIDTH - 8 * 4) / 3;
		holder.layout_3.getLayoutParams().width = (YBOXConstants.SCREEN_WIDTH - 8 * 4) / 3;
		
		// When data is null nothing below runs, so a recycled view keeps whatever it showed
		// before.
		if(mList.get(position).data != null){
			//数据存在
			holder.layout_1.setVisibility(View.VISIBLE);
			
			// Tile 1 is bound with no size check. An empty data list makes get(0) throw, and no
			// catch covers this part.
			mUilImageLoader.displayImage(mList.get(position).data.get(0).icon, holder.imageView_1, options);
			if(mList.get(position).data.get(0).extInfo3 !=null && mList.get(position).data.get(0).extInfo3.downloadRecommend == 1){
				holder.hot_1.setVisibility(View.VISIBLE);
			}else{
				holder.hot_1.setVisibility(View.GONE);
			}
			holder.nameTxt_1.setText(mList.get(position).data.get(0).name);
			// The rate is halved for the rating bar, so a rate of 8 shows as 4 stars.
			holder.rank_1.setRating(mList.get(position).data.get(0).rate / 2.0F);
			holder.newLogo_1.setVisibility(mList.get(position).data.get(0).isUpdate ? View.VISIBLE : View.GONE);
			// Download overlay for tile 1. Statuses 1 and 3 on the entry named mDownName hide the
			// rating. The success label shows only when the service is not downloading and the
			// status is not 3; otherwise progress shows mDownloadCurrent out of mDownloadCount.
			// For example, status 1 with no download running shows the success label.
			try {
				// The try also absorbs a null entry name, which would throw from equals.
				if(mList != null && mList.get(position) != null && mList.get(position).data != null && mList.get(position).data.size() > 0){
					if(mList.get(position).data.get(0).name.equals(mDownName) && (downAppStatus == 1 || downAppStatus == 3)){
						holder.rank_1.setVisibility(View.GONE);
						if(!DownLoadAPKNotifcationService.isDownLoading && downAppStatus != 3){
							holder.download_success_1.setVisibility(View.VISIBLE);
							holder.progress_1.setVisibility(View.GONE);
						}else{
							holder.progress_1.setVisibility(View.VISIBLE);
							holder.progress_1.setMax(mDownloadCount);
							holder.progress_1.setProgress(mDownloadCurrent);
							holder.download_success_1.setVisibility(View.GONE);
						}
					}else{
						holder.rank_1.setVisibility(View.VISIBLE);
						holder.progress_1.setVisibility(View.GONE);
						holder.download_success_1.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Same overlay rules for tile 2, skipped when the row has fewer than two entries.
				if(mList != null && mList.get(position) != null && mList.get(position).data != null && mList.get(position).data.size() > 1){
					if(mList.get(position).data.get(1).name.equals(mDownName) && (downAppStatus == 1 || downAppStatus == 3)){
						holder.rank_2.setVisibility(View.GONE);
						if(!DownLoadAPKNotifcationService.isDownLoading && downAppStatus != 3){
							holder.download_success_2.setVisibility(View.VISIBLE);
							holder.progress_2.setVisibility(View.GONE);
						}else{
							holder.progress_2.setVisibility(View.VISIBLE);
							holder.progress_2.setMax(mDownloadCount);
							holder.progress_2.setProgress(mDownloadCurrent);
							holder.download_success_2.setVisibility(View.GONE);
						}
					}else{
						holder.rank_2.setVisibility(View.VISIBLE);
						holder.progress_2.setVisibility(View.GONE);
						holder.download_success_2.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try {
				// Same overlay rules for tile 3, skipped when the row has fewer than three
				// entries.
				if(mList != null && mList.get(position) != null && mList.get(position).data != null && mList.get(position).data.size() > 2){
					if(mList.get(position).data.get(2).name.equals(mDownName) && (downAppStatus == 1 || downAppStatus == 3)){
						holder.rank_3.setVisibility(View.GONE);
						if(!DownLoadAPKNotifcationService.isDownLoading && downAppStatus != 3){
							holder.download_success_3.setVisibility(View.VISIBLE);
							holder.progress_3.setVisibility(View.GONE);
						}else{
							holder.progress_3.setVisibility(View.VISIBLE);
							holder.progress_3.setMax(mDownloadCount);
							holder.progress_3.setProgress(mDownloadCurrent);
							holder.download_success_3.setVisibility(View.GONE);
						}
					}else{
						holder.rank_3.setVisibility(View.VISIBLE);
						holder.progress_3.setVisibility(View.GONE);
						holder.download_success_3.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Listeners are re-set on every call so a recycled view acts on its current position.
			// They capture the final position and holder.
			holder.layout_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadOrRun(mList.get(position).data.get(0).isInstall, mList.get(position).data.get(0).packageName, mList.get(position).data.get(0).name, mList.get(position).data.get(0).downloadUrl, mList.get(position).data.get(0).versionCode, mList.get(position).data.get(0).updateDate, mList.get(position).data.get(0).icon,mList.get(position).data.get(0).extInfo3!=null?mList.get(position).data.get(0).extInfo3.marketPackage:null);

					// After the click is handled, the progress bar replaces the rating only for an
					// app that is not installed, in a non-GP build, with no success label showing
					// and no extInfo3.
					if(!mList.get(position).data.get(0).isInstall && !YBOXConstants.isGPVersion && !holder.download_success_1.isShown() && mList.get(position).data.get(0).extInfo3 == null){
						showProcess(holder.progress_1, holder.rank_1);
					}
				}
			});
			// Tiles 2 and 3 index data 1 and 2. Those tiles are made INVISIBLE when their entry is
			// absent, and invisible views get no clicks.
			holder.layout_2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					downloadOrRun(mList.get(position).data.get(1).isInstall, mList.get(position).data.get(1).packageName, mList.get(position).data.get(1).name, mList.get(position).data.get(1).downloadUrl, mList.get(position).data.get(1).versionCode, mList.get(position).data.get(1).updateDate, mList.get(position).data.get(1).icon,mList.get(position).data.get(1).extInfo3!=null?mList.get(position).data.get(1).extInfo3.marketPackage:null);
					if(!mList.get(position).data.get(1).isInstall && !YBOXConstants.isGPVersion && !holder.download_success_2.isShown() && mList.get(position).data.get(1).extInfo3 == null){
						showProcess(holder.progress_2, holder.rank_2);
					}
				}
			});
			holder.layout_3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					downloadOrRun(mList.get(position).data.get(2).isInstall, mList.get(position).data.get(2).packageName, mList.get(position).data.get(2).name, mList.get(position).data.get(2).downloadUrl, mList.get(position).data.get(2).versionCode, mList.get(position).data.get(2).updateDate, mList.get(position).data.get(2).icon,mList.get(position).data.get(2).extInfo3!=null?mList.get(position).data.get(2).extInfo3.marketPackage:null);
					if(!mList.get(position).data.get(2).isInstall && !YBOXConstants.isGPVersion &&  !holder.download_success_3.isShown()&& mList.get(position).data.get(2).extInfo3 == null){
						showProcess(holder.progress_3, holder.rank_3);
					}
				}
			});
			// With three entries, tiles 2 and 3 are fully bound here; tile 1 was bound above.
			if(mList.get(position).data.size() == 3){
				holder.layout_2.setVisibility(View.VISIBLE);
				holder.layout_3.setVisibility(View.VISIBLE);
				
				mUilImageLoader.displayImage(mList.get(position).data.get(1).icon, holder.imageView_2, options);
				if(mList.get(position).data.get(1).extInfo3 !=null &&mList.get(position).data.get(1).extInfo3.downloadRecommend == 1){
					holder.hot_2.setVisibility(View.VISIBLE);
				}else{
					holder.hot_2.setVisibility(View.GONE);
				}
				holder.nameTxt_2.setText(mList.get(position).data.get(1).name);
				holder.rank_2.setRating(mList.get(position).data.get(1).rate / 2.0F);
				holder.newLogo_2.setVisibility(mList.get(position).data.get(1).isUpdate ? View.VISIBLE : View.GONE);
				
				mUilImageLoader.displayImage(mList.get(position).data.get(2).icon, holder.imageView_3, options);
				if(mList.get(position).data.get(2).extInfo3 !=null &&mList.get(position).data.get(2).extInfo3.downloadRecommend == 1){
					holder.hot_3.setVisibility(View.VISIBLE);
				}else{
					holder.hot_3.setVisibility(View.GONE);
				}
				holder.nameTxt_3.setText(mList.get(position).data.get(2).name);
				holder.rank_3.setRating(mList.get(position).data.get(2).rate / 2.0F);
				holder.newLogo_3.setVisibility(mList.get(position).data.get(2).isUpdate ? View.VISIBLE : View.GONE);
			}else if(mList.get(position).data.size() == 2){
				holder.layout_1.setVisibility(View.VISIBLE);
				holder.layout_2.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the empty tile's width, so the remaining tiles
				// stay in their columns.
				holder.layout_3.setVisibility(View.INVISIBLE);
				
				mUilImageLoader.displayImage(mList.get(position).data.get(0).icon, holder.imageView_1, options);
				if(mList.get(position).data.get(0).extInfo3 !=null &&mList.get(position).data.get(0).extInfo3.downloadRecommend== 1){
					holder.hot_1.setVisibility(View.VISIBLE);
				}else{
					holder.hot_1.setVisibility(View.GONE);
				}
				holder.nameTxt_1.setText(mList.get(position).data.get(0).name);
				holder.rank_2.setRating(mList.get(position).data.get(1).rate / 2.0F);
				
				mUilImageLoader.displayImage(mList.get(position).data.get(1).icon, holder.imageView_2, options);
				if(mList.get(position).data.get(1).extInfo3 !=null &&mList.get(position).data.get(1).extInfo3.downloadRecommend == 1){
					holder.hot_2.setVisibility(View.VISIBLE);
				}else{
					holder.hot_2.setVisibility(View.GONE);
				}
				holder.nameTxt_2.setText(mList.get(position).data.get(1).name);
				holder.rank_2.setRating(mList.get(position).data.get(1).rate / 2.0F);
				holder.newLogo_2.setVisibility(mList.get(position).data.get(1).isUpdate ? View.VISIBLE : View.GONE);
				
			}else{
				// One entry, or more than three, shows only tile 1.
				holder.layout_2.setVisibility(View.INVISIBLE);
				holder.layout_3.setVisibility(View.INVISIBLE);
			}
			
			// Buttons are labelled in tile order. An installed app gets update or open text,
			// depending on isUpdate. In a shorter row, get(1) or get(2) throws and the empty catch
			// stops here, leaving the hidden tiles' buttons unchanged.
			try {
				if(mList.get(position).data.get(0)!= null && mList.get(position).data.get(0).isInstall ){
					holder.install_1_btn.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_btn_installed"));
					holder.install_1_btn.setText(mList.get(position).data.get(0).isUpdate ? mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext,"yp_update")) : mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_open")));
				}else{
					holder.install_1_btn.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_btn_install"));
					// Status 3 on the entry named mDownName switches the install label to the
					// re-download string.
					if(mList.get(position).data.get(0).name.equals(mDownName) && downAppStatus == 3){
						holder.install_1_btn.setText(mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_re_download")));
					}else{
						// setText with an int loads that string resource.
						holder.install_1_btn.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_install"));
					}
				}
				if(mList.get(position).data.get(1)!= null && mList.get(position).data.get(1).isInstall ){
					holder.install_2_btn.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_btn_installed"));
					holder.install_2_btn.setText(mList.get(position).data.get(1).isUpdate ? mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_update")) : mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_open")));
				}else{
					holder.install_2_btn.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_btn_install"));
					if(mList.get(position).data.get(1).name.equals(mDownName) && downAppStatus == 3){
						holder.install_2_btn.setText(mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_re_download")));
					}else{
						holder.install_2_btn.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_install"));
					}
				}
				if(mList.get(position).data.get(2)!= null && mList.get(position).data.get(2).isInstall ){
					holder.install_3_btn.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_btn_installed"));
					holder.install_3_btn.setText(mList.get(position).data.get(2).isUpdate ? mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_update")) : mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_open")));
				}else{
					holder.install_3_btn.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "yp_btn_install"));
					if(mList.get(position).data.get(2).name.equals(mDownName) && downAppStatus == 3){
						holder.install_3_btn.setText(mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_re_download")));
					}else{
						holder.install_3_btn.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_install"));
					}
				}
			} catch (Exception e) {
			}
		}
		return convertView;
	}

	/**
	 * Returns true for a tap less than 2000 ms after the last accepted one, and then resets the
	 * stamp. Taps at 10000, 11000 and 11500 ms return false, true and false: the second is
	 * rejected, and the reset lets the third through.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long lastPlayTime = time - lastDownloadClickTime;
		if (lastPlayTime < 2000) {
			lastDownloadClickTime = 0;
			return true;
		}
		lastDownloadClickTime = time;
		return false;
	}
	
	/**
	 * Holds one set of views per tile, so binding avoids repeated id lookups.
	 */
	public static class Holder {
		public LinearLayout layout_1;
		public LinearLayout layout_2;
		public LinearLayout layout_3;
		TextView nameTxt_1;
		ImageView imageView_1;
		Button install_1_btn;
		RatingBar rank_1;
		TextView newLogo_1;
		private Button setting_btn;
		ProgressBar progress_1;
		TextView download_success_1;
		ImageView hot_1;
		
		TextView nameTxt_2;
		ImageView imageView_2;
		Button install_2_btn;
		RatingBar rank_2;
		TextView newLogo_2;
		ProgressBar progress_2;
		TextView download_success_2;
		ImageView hot_2;
		
		TextView nameTxt_3;
		ImageView imageView_3;
		Button install_3_btn;
		RatingBar rank_3;
		TextView newLogo_3;
		ProgressBar progress_3;
		TextView download_success_3;
		ImageView hot_3;
	}

	/**
	 * Runs on a tile click. It returns early on a fast repeat tap, counts the tap, then launches
	 * the app if it is installed and up to date, or goes to the store or the download path
	 * otherwise.
	 */
	final void downloadOrRun(boolean isInstall, String pkg, String apkName, String url, String versionCode, String updateDate,
			String icon, NotificationAppConfigVO.marketPackage mp) {
		
		if (isFastDoubleClick()) {
			return;
		}
		// Both source flags are copied and cleared before use, so they describe this tap only and
		// do not carry over to the next one.
		boolean isFromSplashClick = ToolBoxActivity.sIsFromSplashClick;
		boolean isFromBannerClick = ToolsAdapter.sIsFromBannerClick;
		ToolsAdapter.sIsFromBannerClick = false;
		if(isFromSplashClick) {
			ToolBoxActivity.sIsFromSplashClick = false;
		}
		
		//非屏保、非横幅点击时统计条目点击
		if(!isFromSplashClick && !isFromBannerClick){
			switch (mTabMode) {
			case 1:
				new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_"+ (isFromNotifcation ? "notifcation_apps_item_pv" : "ibox_apps_item_pv"),mContext).start();
				break;
			case 2:
				new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_"+ (isFromNotifcation ? "notifcation_zenvivel_item_pv" : "ibox_zenvivel_item_pv"),mContext).start();
				break;
			}
		}
		
		// The app is launched only when installed and ToolBoxUtils reports no newer version. A tap
		// on the host app's own package does nothing.
		if (isInstall && !ToolBoxUtils.isNewUpdate(mContext, pkg, versionCode)) {
			if(pkg.equals(mContext.getPackageName())) {
			} else {
				PackageUtils.startupApp(mContext, pkg);
				if(isFromSplashClick) {
					LogHelper.d("Statistics", "glitter_apps_open");
					MobclickAgent.onEvent(mContext, "glitter_apps_open");
				} else {
					if(isFromNotifcation){
						new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_toolbox_from_notifcation_listitem_open",mContext).start();
					}else{
						new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_toolbox_from_apps_listitem_open",mContext).start();
					}
				}
			}
		} else {
			// In a GP build the store page is opened and the download URL is requested in the
			// background. Otherwise the APK path handles install, market or download.
			if (YBOXConstants.isGPVersion) {
				ToolBoxUtils.jump2GooglePlay(mContext, pkg);
				new addDownCountTask(url).execute();
			} else {
				downAPKByUrl(url, apkName, updateDate, icon, pkg, versionCode, mp, isFromNotifcation, isFromSplashClick, isFromBannerClick);
			}
		}
	}
	/**
	 * Sends one GET to the given URL off the main thread. Errors are printed and the response is
	 * ignored.
	 */
	private class addDownCountTask extends AsyncTask<Void, Void, Void> {

		String downloadUrl = "";

		public addDownCountTask(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpUtils.commonGet(mContext, downloadUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Shows an empty 0 of 100 progress bar in place of v, and only when no download is running.
	 * With no network it shows a toast instead and changes nothing.
	 */
	final void showProcess(final ProgressBar progressBar, View v) {
		if (!DownLoadAPKNotifcationService.isDownLoading) {
			if (!NetworkUtils.isNetworkAvaialble(mContext)) {
				Toast.makeText(mContext, mContext.getString(LayoutResIDUtils.getStringResIDByName(
						mContext, "yp_network_unusual")), Toast.LENGTH_SHORT).show();
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setMax(100);
				progressBar.setProgress(0);
				v.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Only indexes 1 and 2 change the mode; any other value leaves it as it was.
	 */
	public void changeTabAppsTitle(int index) {
		switch (index) {
		case 1:
			mTabMode = 1;
			break;
		case 2:
			mTabMode = 2;
			break;
		}
	}

	
	/**
	 * Set through setmCallback.
	 */
	public interface ChangeTabCallBack {
		public void changeAppsList();
		public void changeMustInstallList();
	}

	/**
	 * Checks the branches in order: a finished local file, a running download, a market app, and
	 * finally a new download.
	 */
	private void downAPKByUrl(String url, String apkName, String updateDate,
			String icon, String pkg, String versionCode, NotificationAppConfigVO.marketPackage mp, boolean isFromNotifcation, boolean isFromSplashClick, boolean isFromBannerClick) {
		// The file name comes from the package and version code, so each version has its own file
		// path.
		String p = ToolBoxUtils.DOWNDIR + ToolBoxUtils.getMD5APKName(pkg, versionCode);
		File file = new File(p);
		// A local file is installed only while no download is running. While one is running, the
		// next branch wins even if the file exists.
		if (file.exists() && !DownLoadAPKNotifcationService.isDownLoading) {
			installAPK(p, mContext);
			if(isFromSplashClick) {
				LogHelper.d("Statistics", "glitter_apps_install");
				MobclickAgent.onEvent(mContext, "glitter_apps_install");
			} else {
				//点击已附载完成的安装，统计安装
				if(isFromNotifcation){
					new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_toolbox_from_notifcation_listitem_install",mContext).start();
				}else{
					new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_toolbox_from_apps_listitem_install",mContext).start();
				}
			}
		} else if (DownLoadAPKNotifcationService.isDownLoading) {
			// The int overload of makeText loads the string resource.
			Toast.makeText(
					mContext,
					LayoutResIDUtils.getStringResIDByName(mContext,
							"yp_alert_have_one_loading"), Toast.LENGTH_LONG)
					.show();
		} else if (mp != null && !TextUtils.isEmpty(mp.packageName)
				&& PackageUtils.isAppInstalled(mContext, mp.packageName) && MarketUtils.jumpMarket(mp.packageName, mp.searchViewName, pkg, mContext)) {
			if(isFromSplashClick) {
				LogHelper.d("Statistics", "glitter_apps_market");
				MobclickAgent.onEvent(mContext, "glitter_apps_market");
			} else {
				if(isFromNotifcation){
					new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_toolbox_from_notifcation_listitem_market",mContext).start();
				}else{
					new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_toolbox_from_apps_listitem_market",mContext).start();
				}
			}
		}else {
			try {
				// Splash and banner taps start the download without a download statistic.
				if(!isFromSplashClick && !isFromBannerClick){//屏保广告download不统计
					if(isFromNotifcation){
						new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_toolbox_from_notifcation_listitem_download",mContext).start();
					}else{
						new YBOXStatisticsTask(pkg +"_" + mContext.getPackageName()+"_toolbox_from_apps_listitem_download",mContext).start();
					}
				}
				// The service receives everything it needs, including the path computed above and
				// the three source flags.
				Intent intent = new Intent(mContext,DownLoadAPKNotifcationService.class);
				intent.putExtra("url", url);
				intent.putExtra("path", p);
				intent.putExtra("apkName", apkName);
				intent.putExtra("pkg", pkg);
				intent.putExtra("versionCode", versionCode);
				intent.putExtra("isFromNotifcation", isFromNotifcation);
				intent.putExtra("isFromSplashClick", isFromSplashClick);
				intent.putExtra("isFromBannerClick", isFromBannerClick);
				// Set only for tab mode 2, so receivers see the extra as absent for other tabs.
				if(mTabMode == 2){
					intent.putExtra("isMustApp", true);
				}
				// Status 1 is the value getView tests, so the next redraw shows the overlay for
				// the tile named mDownName.
				this.downAppStatus = 1;
				mContext.startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	private void installAPK(String apkPath, Context context) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


}
