/*
 * Binds the recommended network ring list into rows for AppMyRingForSet, with a progress bar on
 * the one item the activity is downloading. The activity owns both the list and the current
 * download id. Sizes and the download id are read only when a row is bound, so the activity has to
 * refresh the list for the progress to move. Tapping a thumbnail first checks connectivity through
 * NetConnectUtil. It then stores the item with list marker 0 and posts message 33 to the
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

import com.zenvivel.rings.AppMyRingForSet;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.DownloadFile;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.NetConnectUtil;
import com.zenvivel.rings.util.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRingForSetRecommandListApapter extends BaseAdapter {
	
	private AppMyRingForSet activity;

	private List<VideoInfos> recommandList;

	private LayoutInflater inflater;

	public MyRingForSetRecommandListApapter(AppMyRingForSet activity,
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
		
		viewHolder.hasSet.setVisibility(View.GONE);
		
		final VideoInfos videoInfos = recommandList.get(position);
		viewHolder.bitbigmap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// With no connection, only a short toast is shown. The activity is not touched, so
				// setPos and setInfo keep their previous values.
				if (!new NetConnectUtil().isMobileConnected(activity)) {
					Toast.makeText(activity, 
							activity.getResources().getText(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
					return;
				}
				activity.setPos(0);
				activity.setInfo(videoInfos);
				activity.getUiHandler().sendEmptyMessage(33);
			}
		});
		ImageLoader.getInstance().displayImage(videoInfos.getPicurl(), viewHolder.bitbigmap, 
				UILApplication.instance.options);
		viewHolder.videoName.setText(videoInfos.getVideoName());
		viewHolder.id.setText(videoInfos.getId()+"");
		
		// Only the row whose id equals the activity's download id shows progress. All other rows
		// hide the bar, which matters because a recycled row may still have it visible.
		if (activity.getDownloadId() == videoInfos.getId()) { // 下载中
			// The DownloadFile is built lazily from three things: the save directory plus the file
			// name taken from the net URL, the URL itself, and the expected size. It is stored on
			// the item, so later binds reuse it instead of building a new one.
			if (videoInfos.getDownloads() == null) {
				videoInfos.setDownloads(new DownloadFile(
						LingGanData.videoSavePath+Tool.pathGetName(videoInfos.getNetUrl()), 
						videoInfos.getNetUrl(), 
						videoInfos.getFilesize()));
			}
			viewHolder.progress.setVisibility(View.VISIBLE);
			// ProgressBar takes int values, so both sizes are cast. For example, a total of
			// 5,000,000 bytes with 1,250,000 on disk draws the bar a quarter full.
			int totalSize = (int)videoInfos.getDownloads().getNetFileSize();
			int localSize = (int)videoInfos.getDownloads().localTempFileSize();
			viewHolder.progress.setMax(totalSize);
			viewHolder.progress.setProgress(localSize);
		}else{
			viewHolder.progress.setVisibility(View.GONE);
		}
		viewHolder.set.setVisibility(View.GONE);
		
		// The flag rule is the same as in the other ring lists: default takes precedence over
		// friend, and otherwise the flag is hidden.
		if (LingGanData.isDefaultRing(videoInfos)) {
			viewHolder.setFlag.setImageResource(R.drawable.d_flag);
			viewHolder.setFlag.setVisibility(View.VISIBLE);
		}else if (LingGanData.isFriendRing(videoInfos)) {
			viewHolder.setFlag.setImageResource(R.drawable.f_flag);
			viewHolder.setFlag.setVisibility(View.VISIBLE);
		}else{
			viewHolder.setFlag.setVisibility(View.GONE);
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
