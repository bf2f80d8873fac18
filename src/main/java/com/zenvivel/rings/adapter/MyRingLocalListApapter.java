/*
 * Binds the local ring list for AppMyRing, where each row can be opened from its thumbnail or set
 * through its set button. The list is held by reference, so remove changes the activity's list and
 * needs a notifyDataSetChanged from the caller. Both taps store the item with list marker 1 on the
 * activity and post a message to its UI handler. The thumbnail posts 25 and the set button posts
 * 26; the handler does the actual work.
 */
package com.zenvivel.rings.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.AppMyRing;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.StrUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRingLocalListApapter extends BaseAdapter {
	
	private AppMyRing activity;

	private List<VideoInfos> videoLocalInfoCon;

	private LayoutInflater inflater;
	
	public MyRingLocalListApapter(AppMyRing activity,
			List<VideoInfos> videoLocalInfoCon) {
		this.activity = activity;
		this.videoLocalInfoCon = videoLocalInfoCon;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return videoLocalInfoCon != null?videoLocalInfoCon.size():0;
	}

	public Object getItem(int position) {
		return videoLocalInfoCon.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void remove(int pos){
		videoLocalInfoCon.remove(pos);
	}
	
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_my_ring_local_item, null);
			viewHolder = new ViewHolder();
			viewHolder.bitbigmap = 
					(ImageView)convertView.findViewById(R.id.collection_icon);
			viewHolder.videoName = 
					(TextView)convertView.findViewById(R.id.collection_resource_name);
			viewHolder.id = 
					(TextView)convertView.findViewById(R.id.collection_resource_id);
			viewHolder.set = convertView.findViewById(R.id.app_my_ring_set_button);
			viewHolder.setFlag = 
					(ImageView)convertView.findViewById(R.id.set_flag);
			viewHolder.hasSet = convertView.findViewById(R.id.has_set);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		// Listeners are replaced on every bind, so a click on a recycled row always targets the
		// item now at this position.
		final VideoInfos videoInfos = videoLocalInfoCon.get(position);
		viewHolder.bitbigmap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only items in state 3 are forwarded. Any other state shows a short toast and
				// leaves the activity's selection unchanged.
				if (videoInfos.getState() == 3) {
					activity.setPos(1);
					activity.setInfo(videoInfos);
					activity.getUiHandler().sendEmptyMessage(25);
				}else {
					Toast.makeText(activity, "设置未完成", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		if (StrUtil.isNotEmpty(videoInfos.getLocalBitPath())) {
			ImageLoader.getInstance().displayImage("file://"+videoInfos.getLocalBitPath(), viewHolder.bitbigmap, 
					UILApplication.instance.options);
		}else{
			ImageLoader.getInstance().displayImage(videoInfos.getPicurl(), viewHolder.bitbigmap, 
					UILApplication.instance.options);
		}
		
		viewHolder.videoName.setText(videoInfos.getVideoName());
		viewHolder.id.setText(videoInfos.getId()+"");
		
		// Unlike the thumbnail, the set button posts 26 without checking the item's state.
		viewHolder.set.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				activity.setPos(1);
				activity.setInfo(videoInfos);
				activity.getUiHandler().sendEmptyMessage(26);
			}
		});
		
		// Default rings hide the set button and show both the default flag and the already-set
		// marker. Other rings show the set button, hide the marker, and show either the friend
		// flag or no flag. Each branch sets all three views because rows are recycled.
		if (LingGanData.isDefaultRing(videoInfos)) {
			viewHolder.set.setVisibility(View.GONE);
			viewHolder.setFlag.setImageResource(R.drawable.d_flag);
			viewHolder.setFlag.setVisibility(View.VISIBLE);
			viewHolder.hasSet.setVisibility(View.VISIBLE);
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
		public ImageView setFlag;
		public View hasSet;
	}
	
}
