/*
 * Shows a ViewPager page for each entry of a JSON banner array, each page being a full-size
 * ImageView built once in the constructor and reused by position. instantiateItem loads an entry's
 * "banner" image through Universal Image Loader only when the entry is open and targeted at this
 * app. It also hooks the page click to openUrl, which starts a click statistic and then routes the
 * entry's "open_url" to the market helper, an in-app web view, or the download listener. Each
 * position's open_url is kept in statisticInfos for the statistic provider methods.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.MarketUtils;
import com.cydavio.tibxnrdg.statistic.StatisticDatasourceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdapter extends PagerAdapter implements StatisticDatasourceProvider{
	
	/**
	 * One ImageView per entry of the constructor's array; instantiateItem and destroyItem index
	 * this list directly by pager position, so its size is fixed at construction.
	 */
	private ArrayList<View> mListView;
	
	private DisplayImageOptions options;
	JSONArray mBannerArray;
	private Context context;
	private ImageLoader mImageLoader;
	// 保存每个位置的 open_url
	private Map<Integer, String> statisticInfos;
	
	public BannerAdapter(JSONArray bannerArray,Context context){
		mListView = new ArrayList<View>();
		this.mBannerArray = bannerArray;
		this.context = context;
		// Views are reset before loading and bitmaps cached in memory and on disk, so a page
		// rebuilt after scrolling back redisplays without refetching.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
		mImageLoader = ImageLoader.getInstance();
		for(int i=0;i<bannerArray.length();i++){
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			mListView.add(image);
		}
		statisticInfos = new HashMap<Integer, String>();
	}
	
	/**
	 * Only swaps the data; the pager rebuilds pages after notifyDataSetChanged, and the view list
	 * keeps the size set by the constructor.
	 */
	public void setBannerObj(JSONArray bannerArray){
		mBannerArray = bannerArray;
	}
	
	@Override
	public int getCount() {
		if(mBannerArray!=null){
			return mBannerArray.length();
		}
		return 0;
	}
	
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		// each page is destroyed and re-instantiated with the current array.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		if(arg0 == arg1){
			return true;
		}
		return false;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the cached view for the position; it is the same instance instantiateItem
		// returned for it.
		container.removeView(mListView.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v = mListView.get(position);
		try {
			if ((mBannerArray != null) && mBannerArray.length() > 0) {
				// optInt gives 0 for a missing is_open, so such a page shows no image but still
				// gets its click listener.
				if (mBannerArray.getJSONObject(position).optInt("is_open") == 1) {
					// Passes the entry only when it has an app_packge object, otherwise null,
					// which isShowImage treats as show.
					if(isShowImage(mBannerArray.getJSONObject(position).optJSONObject("app_packge") != null ? mBannerArray.getJSONObject(position) : null)){
						mImageLoader.displayImage(mBannerArray.getJSONObject(position).optString("banner"), (ImageView) v, options);
					}
				}
				
				// Empty open_url values are not stored, so getPackageNameByPosition returns null
				// for them.
				if(!TextUtils.isEmpty(mBannerArray.getJSONObject(position).optString("open_url"))) {
					statisticInfos.put(position, mBannerArray.getJSONObject(position).optString("open_url"));
				}
				
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							openUrl(mBannerArray.getJSONObject(position).optString("open_url"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			// A bad entry is printed and swallowed; the view is still added and returned so the
			// pager gets a page for the position.
			e.printStackTrace();
		}
		container.addView(v);
		return v;
	}
	
	public void openUrl(String url){
		if(!TextUtils.isEmpty(url)){
			//统计
			new YBOXStatisticsTask(context.getPackageName()+"_ibox_scroll_banner_click_"+url, context).start();
			if(url.indexOf("market")==0){
				String packageName = url.replaceAll("market://", "");
				MarketUtils.appRank(context,packageName);
			}else if(url.indexOf("http://")==0){
				context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
			}
			else if(url.indexOf("download://")==0){
				String packageName = url.replaceAll("download://", "");
				if(mOnBannerClickDownloadListener!=null){
					mOnBannerClickDownloadListener.onBannerClickDownload(packageName, 0);
					new YBOXStatisticsTask(packageName+"_"+context.getPackageName()+"_ibox_scroll_banner_download_onclick", context).start();
				}
			}
		}
	}
	
	/**
	 * True for null or for an app_packge name of "All" or this app's package; an object without
	 * app_packge, or naming another package, gives false.
	 */
	public boolean isShowImage(JSONObject obj){
		if(obj!=null){
			if(obj!=null && obj.optJSONObject("app_packge")!=null){
				if(obj.optJSONObject("app_packge").optString("name").equals("All") || obj.optJSONObject("app_packge").optString("name").equals(context.getPackageName())){
					return true;
				}
			}
		}else{
			return true;
		}
		return false;
	}
	
	private int defaultImgResId = 0;
	
	/**
	 * 0 means not yet resolved, so the lookup by the name banner_default runs again on each call
	 * while the result stays 0.
	 */
	public int getDefaultImgResId() {
		if(defaultImgResId == 0){
			defaultImgResId = LayoutResIDUtils.getDrawableResIDByName(context, "banner_default");
		}
		return defaultImgResId;
	}
	
public void setErrorImgResId(int errorImgResId) {
	this.errorImgResId = errorImgResId;
}

private int errorImgResId = 0;
	
	/**
	 * Same lazy rule as getDefaultImgResId, so setting 0 through setErrorImgResId falls back to
	 * banner_default.
	 */
	public int getErrorImgResId() {
		if(errorImgResId == 0){
			errorImgResId = LayoutResIDUtils.getDrawableResIDByName(context, "banner_default");
		}
		return errorImgResId;
	}
	
	
	
	public  interface OnBannerClickDownloadListener{
		/**
		 * openUrl passes 0 as the second argument.
		 */
		public void onBannerClickDownload(String pkgName,int indexof);
	}
	
	private OnBannerClickDownloadListener mOnBannerClickDownloadListener;
	public void setOnBannerClickListener(OnBannerClickDownloadListener onBannerClickListener){
		this.mOnBannerClickDownloadListener = onBannerClickListener;
	}

	@Override
	public int getDataCount() {
		return getCount();
	}

	@Override
	public String getPackageNameByPosition(int position) {
		// Returns the open_url stored for the position, or null if that page was never
		// instantiated or had an empty open_url.
		return statisticInfos.get(position);
	}

}
