/*
 * Binds the locally stored ring videos into rows for the ring-setting screen of AppMyRingForSet.
 * The adapter keeps the activity's list by reference, so remove and the activity's own edits act
 * on the same list. Each row shows a thumbnail, a name, an id and a default or friend flag.
 * Tapping the thumbnail stores the item and list marker 1 on the activity, then posts message 33
 * to the activity's UI handler, which does the rest.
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

import com.zenvivel.rings.AppMyRingForSet;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.StrUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRingForSetLocalListApapter extends BaseAdapter {
	
	private AppMyRingForSet activity;

	private List<VideoInfos> videoLocalInfoCon;

	private LayoutInflater inflater;
	
	public MyRingForSetLocalListApapter(AppMyRingForSet activity,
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
	
	/**
	 * Deletes from the shared list only. The caller has to call notifyDataSetChanged afterwards,
	 * or the ListView keeps the old count and rows.
	 */
	public void remove(int pos){
		videoLocalInfoCon.remove(pos);
	}
	
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled, so the child views are looked up only when a row is first inflated
		// and are cached in a ViewHolder tag; later calls just rebind.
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
		
		// The already-set marker and the set button are hidden on every bind rather than once, so
		// each row is in a known state whatever view it reuses.
		viewHolder.hasSet.setVisibility(View.GONE);
		
		final VideoInfos videoInfos = videoLocalInfoCon.get(position);
		viewHolder.bitbigmap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				activity.setPos(1);
				activity.setInfo(videoInfos);
				activity.getUiHandler().sendEmptyMessage(33);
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
		viewHolder.set.setVisibility(View.GONE);
		
		// Default wins over friend, so an item matching both shows only the default flag. Every
		// branch sets the flag's visibility, so a recycled row never keeps a stale flag.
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
		public ImageView setFlag;
		public View hasSet;
	}
	
}
