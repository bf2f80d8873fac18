/*
 * Binds the recommended ring list for AppMyRing, with download progress on the item the activity
 * is fetching and a set button on each row. The adapter has no constructor arguments; it takes its
 * activity and list through setParameter, which must run before any row is drawn. Until then
 * getCount reports 0 because the list is null. Both the thumbnail and the set button check
 * connectivity first. They then store the item with list marker 0 and post message 25 or 26 to the
 * activity's UI handler.
 */
package com.zenvivel.rings.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.AppMyRing;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.DownloadFile;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.NetConnectUtil;
import com.zenvivel.rings.util.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRingRecommandListApapter extends BaseAdapter {
	
	private AppMyRing activity;

	private List<VideoInfos> recommandList;

	private LayoutInflater inflater;

	/**
	 * This call also creates the inflater, so calling it again with another activity replaces all
	 * three fields. The list is kept by reference, not copied.
	 */
	public void setParameter(AppMyRing activity,
			List<VideoInfos> recommandList) {
		this.activity = activity;
		this.recommandList = recommandList;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return recommandList != null?recommandList.size():0;
	}

	public Object getItem(int position) {
		return recommandList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_my_ring_recommand_item, null);
			viewHolder = new ViewHolder();
			viewHolder.bitbigmap = 
					(ImageView)convertView.findViewById(R.id.collection_icon);
			viewHolder.videoName = 
					(TextView)convertView.findViewById(R.id.collection_resource_name);
			viewHolder.id = 
					(TextView)convertView.findViewById(R.id.collection_resource_id);
			viewHolder.set = convertView.findViewById(R.id.app_my_ring_set_button);
			viewHolder.progress = 
					(ProgressBar)convertView.findViewById(R.id.player_progress);
			viewHolder.setFlag = 
					(ImageView)convertView.findViewById(R.id.set_flag);
			viewHolder.hasSet = convertView.findViewById(R.id.has_set);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		final VideoInfos videoInfos = recommandList.get(position);
		viewHolder.bitbigmap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Without a connection, only a toast is shown and the activity's selection stays
				// as it was.
				if (!new NetConnectUtil().isMobileConnected(activity)) {
					Toast.makeText(activity, 
							activity.getResources().getText(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
					return;
				}
				activity.setPos(0);
				activity.setInfo(videoInfos);
				activity.getUiHandler().sendEmptyMessage(25);
			}
		});
		ImageLoader.getInstance().displayImage(videoInfos.getPicurl(), viewHolder.bitbigmap, 
				UILApplication.instance.options);
		viewHolder.videoName.setText(videoInfos.getVideoName());
		viewHolder.id.setText(videoInfos.getId()+"");
		
		// Only the row matching the activity's current download id shows progress. Other rows hide
		// the bar so a recycled row does not keep it. Sizes are read only on bind, so progress
		// advances only when the activity refreshes the list.
		if (activity.getDownloadId() == videoInfos.getId()) { // 下载中
			// Built once per item from the save directory plus the URL's file name, the URL, and
			// the expected size. It is then cached on the item.
			if (videoInfos.getDownloads() == null) {
				videoInfos.setDownloads(new DownloadFile(
						LingGanData.videoSavePath+Tool.pathGetName(videoInfos.getNetUrl()), 
						videoInfos.getNetUrl(), 
						videoInfos.getFilesize()));
			}
			viewHolder.progress.setVisibility(View.VISIBLE);
			// Both sizes are cast to int for ProgressBar. For example, a total of 8,000,000 with
			// 2,000,000 local fills a quarter of the bar.
			int totalSize = (int)videoInfos.getDownloads().getNetFileSize();
			int localSize = (int)videoInfos.getDownloads().localTempFileSize();
			viewHolder.progress.setMax(totalSize);
			viewHolder.progress.setProgress(localSize);
		}else{
			viewHolder.progress.setVisibility(View.GONE);
		}
		// 设置
		viewHolder.set.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// This is the same connectivity check as the thumbnail uses, so neither
					// message is posted while offline.
					if (!new NetConnectUtil().isMobileConnected(activity)) {
						Toast.makeText(activity, 
								activity.getResources().getText(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
						return;
					}
					
					activity.setPos(0);
					activity.setInfo(videoInfos);
					activity.getUiHandler().sendEmptyMessage(26);
				}
			});
		
		// Default rings swap the set button for the already-set marker and show the default flag.
		// Other rows show the set button, hide the marker, and show the friend flag or no flag.
		// Every branch sets each view because rows are recycled.
		if (LingGanData.isDefaultRing(videoInfos)) {
			viewHolder.setFlag.setImageResource(R.drawable.d_flag);
			viewHolder.setFlag.setVisibility(View.VISIBLE);
			viewHolder.hasSet.setVisibility(View.VISIBLE);
			viewHolder.set.setVisibility(View.GONE);
		}else{
			
			viewHolder.set.setVisibility(View.VISIBLE);
			viewHolder.hasSet.setVisibility(View.GONE);
			
			if (LingGanData.isFriendRing(videoInfos)) {
				viewHolder.setFlag.setImageResource(R.drawable.f_flag);
				viewHolder.setFlag.setVisibility(View.VISIBLE);
			}else{
				viewHolder.setFlag.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder{
		public ImageView bitbigmap;
		public TextView videoName;
		public TextView id;
		public View set;
		public ProgressBar progress;
		public ImageView setFlag;
		public View hasSet;
	}
	
}
