/*
 * Lists the user's own video rings, one row per VideoInfos entry, each with a thumbnail built from
 * the local video file, the video name and ring flag icons. Tapping the picture opens AppPreview
 * with that entry. Tapping the set button passes the entry to the hosting V4AppDIY activity.
 * setParameter supplies the activity and the list, and it must run before the adapter is
 * displayed, because getView relies on the inflater it creates.
 */
package com.zenvivel.rings.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.AppPreview;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.V4AppDIY;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.CommonFunctions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiyAdapter extends BaseAdapter{

	private Activity activity;
	private LayoutInflater layoutInflater;
	private List<VideoInfos> list;
	/**
	 * Keeps the caller's list reference itself, so later changes to that list show after
	 * notifyDataSetChanged.
	 */
	public void setParameter(Activity activity, List<VideoInfos> list) {
		this.activity = activity;
		this.list = list;
		layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// Before setParameter the list is null, so an adapter attached early shows no rows instead
		// of failing.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class HolderView{
		ImageView img;
		TextView videoName;
		public ImageView setButton;
		public ImageView hasSet;
		ImageView setFlag;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			// Passing the parent with attachToRoot false gives the row the parent's layout params,
			// while the list view stays the one that adds it.
			convertView = layoutInflater.inflate(R.layout.diy_item, parent, false);
			holderView.img =(ImageView) convertView.findViewById(R.id.img);
			holderView.videoName =(TextView) convertView.findViewById(R.id.video_name);
			holderView.setButton = (ImageView) convertView.findViewById(R.id.set_button);
			holderView.hasSet = (ImageView) convertView.findViewById(R.id.has_set);
			holderView.setFlag = (ImageView) convertView.findViewById(R.id.set_flag);
			convertView.setTag(holderView);
		}else {
			holderView = (HolderView) convertView.getTag();
		}
		final VideoInfos infos = list.get(position);
		holderView.videoName.setText(infos.getVideoName());
		String imgPath = CommonFunctions.getVideoThumbnail(infos.getLocalUrl());
		ImageLoader.getInstance().displayImage("file://" + imgPath, holderView.img, UILApplication.instance.options);
		// Listeners are set on every bind, not only when the row is created, so a recycled row
		// opens the entry it now shows rather than the one it first held.
		holderView.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AppPreview.class);
				intent.putExtra("VideoInfo", infos);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		// A default ring hides the set button and shows the has-set mark with d_flag. Any other
		// entry shows the button, hides the mark, and shows f_flag only for a friend ring. Every
		// branch sets each of these views, so nothing carries over from a recycled row.
		if (LingGanData.isDefaultRing(infos)) {
			holderView.setButton.setVisibility(View.GONE);
			holderView.setFlag.setImageResource(R.drawable.d_flag);
			holderView.setFlag.setVisibility(View.VISIBLE);
			holderView.hasSet.setVisibility(View.VISIBLE);
		}else {
			holderView.setButton.setVisibility(View.VISIBLE);
			holderView.hasSet.setVisibility(View.GONE);
			if (LingGanData.isFriendRing(infos)) {
				holderView.setFlag.setImageResource(R.drawable.f_flag);
				holderView.setFlag.setVisibility(View.VISIBLE);
			}else {
				holderView.setFlag.setVisibility(View.GONE);
			}
		}
		// Tapping requires the activity from setParameter to be a V4AppDIY, otherwise the cast
		// throws ClassCastException.
		holderView.setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((V4AppDIY)activity).setting(infos);
			}
		});
		
		return convertView;
	}

}
