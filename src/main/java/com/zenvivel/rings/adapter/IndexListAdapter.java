/*
 * Shows a list of videos as a grid with three per row for the recommend fragment. Row n shows
 * entries 3n, 3n+1 and 3n+2, placed in the views named right, mid and left in that order. Each
 * filled slot gets the video name, a picture loaded from getPicurl, a default or friend ring flag,
 * and a click listener that opens AppPreview with the video and the fragment's getPos() value as
 * menuSelectIndex. The mid and left slots are blanked when the last row is short. setParameter
 * supplies the fragment and the list and must run first, since it builds the inflater from the
 * fragment's activity.
 */
package com.zenvivel.rings.adapter;

import android.annotation.SuppressLint;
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
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.fragment.InnerRecommandFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexListAdapter extends BaseAdapter{

	private List<VideoInfos> list;
	private LayoutInflater inflater;
	/**
	 * Read at click time, not at bind time, for its activity and getPos() value, so each tap sends
	 * the fragment's current index.
	 */
	private InnerRecommandFragment fragment;
	
	public void setParameter(InnerRecommandFragment fragment,List<VideoInfos> list){
		this.list = list;
		inflater = LayoutInflater.from(fragment.getActivity());
		this.fragment = fragment;
	}
	@Override
	public int getCount() {
		// Rounded up, so a last row with one or two items shows too: 7 videos give 3 rows.
		return list==null?0:(list.size()+2)/3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			// The row is inflated without a parent, so the layout root's params are dropped; the
			// lint warning for this is suppressed on the method.
			convertView = inflater.inflate(R.layout.index_list_item, null);
			holder.rightImg = (ImageView) convertView.findViewById(R.id.right_img);
			holder.midImg = (ImageView) convertView.findViewById(R.id.mid_img);
			holder.leftImg = (ImageView) convertView.findViewById(R.id.left_img);
			
			holder.leftText = (TextView)convertView.findViewById(R.id.left_text);
			holder.midText = (TextView)convertView.findViewById(R.id.mid_text);
			holder.rightText = (TextView)convertView.findViewById(R.id.right_text);

			holder.rightSetFlag = (ImageView) convertView.findViewById(R.id.right_set_flag);
			holder.midSetFlag = (ImageView) convertView.findViewById(R.id.mid_set_flag);
			holder.leftSetFlag = (ImageView) convertView.findViewById(R.id.left_set_flag);
			
			convertView.setTag(holder);
		}else {
			holder = (HolderView) convertView.getTag();
		}
		
		// Each slot is checked against the size, since the last row may be short.
		if (position*3 < list.size()) {
			// Index 3n fills the right-named views. For example, with 7 videos, row 1 puts entries
			// 3, 4 and 5 into right, mid and left.
			final VideoInfos videoinfo = list.get(position*3);
			holder.rightText.setText(videoinfo.getVideoName());
			ImageLoader.getInstance().displayImage(videoinfo.getPicurl(), holder.rightImg, UILApplication.instance.options);
			// The default-ring check comes first, so a video that is both a default and a friend
			// ring shows d_flag.
			if (LingGanData.isDefaultRing(videoinfo)) {
				holder.rightSetFlag.setImageResource(R.drawable.d_flag);
				holder.rightSetFlag.setVisibility(View.VISIBLE);
			}else if(LingGanData.isFriendRing(videoinfo)){
				holder.rightSetFlag.setImageResource(R.drawable.f_flag);
				holder.rightSetFlag.setVisibility(View.VISIBLE);
			}else {
				holder.rightSetFlag.setVisibility(View.GONE);
			}

			// Each listener captures its own videoinfo, so the three slots in one row open three
			// different videos.
			holder.rightImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(fragment.getActivity(), AppPreview.class);
					intent.putExtra("VideoInfo", videoinfo);
					intent.putExtra("menuSelectIndex", fragment.getPos());
					fragment.getActivity().startActivity(intent);
					fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			});
		}
		if (position*3+1 < list.size()) {
			final VideoInfos videoinfo = list.get(position*3+1);
			holder.midText.setText(videoinfo.getVideoName());
			ImageLoader.getInstance().displayImage(videoinfo.getPicurl(), holder.midImg, UILApplication.instance.options);
			if (LingGanData.isDefaultRing(videoinfo)) {
				holder.midSetFlag.setImageResource(R.drawable.d_flag);
				holder.midSetFlag.setVisibility(View.VISIBLE);
			}else if(LingGanData.isFriendRing(videoinfo)){
				holder.midSetFlag.setImageResource(R.drawable.f_flag);
				holder.midSetFlag.setVisibility(View.VISIBLE);
			}else {
				holder.midSetFlag.setVisibility(View.GONE);
			}
			holder.midImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(fragment.getActivity(), AppPreview.class);
					intent.putExtra("VideoInfo", videoinfo);
					intent.putExtra("menuSelectIndex", fragment.getPos());
					fragment.getActivity().startActivity(intent);
					fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			});
		}else {
			// Cancels any pending image load first, so a late image from the row's earlier video
			// cannot land after the slot is cleared. Then the picture, text, flag and click
			// handler are reset. With 7 videos, row 2 holds only index 6, so mid (7) and left (8)
			// take this path.
			ImageLoader.getInstance().cancelDisplayTask(holder.midImg);
			holder.midImg.setImageDrawable(null);
			holder.midText.setText("");
			holder.midSetFlag.setVisibility(View.GONE);
			holder.midImg.setOnClickListener(null);
		}
		if (position*3+2 < list.size()) {
			final VideoInfos videoinfo = list.get(position*3+2);
			holder.leftText.setText(videoinfo.getVideoName());
			ImageLoader.getInstance().displayImage(videoinfo.getPicurl(), holder.leftImg, UILApplication.instance.options);
			if (LingGanData.isDefaultRing(videoinfo)) {
				holder.leftSetFlag.setImageResource(R.drawable.d_flag);
				holder.leftSetFlag.setVisibility(View.VISIBLE);
			}else if(LingGanData.isFriendRing(videoinfo)){
				holder.leftSetFlag.setImageResource(R.drawable.f_flag);
				holder.leftSetFlag.setVisibility(View.VISIBLE);
			}else {
				holder.leftSetFlag.setVisibility(View.GONE);
			}
			holder.leftImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(fragment.getActivity(), AppPreview.class);
					intent.putExtra("VideoInfo", videoinfo);
					intent.putExtra("menuSelectIndex", fragment.getPos());
					fragment.getActivity().startActivity(intent);
					fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			});
		}else {
			// Same reset as for the mid slot: cancel the load, then clear the picture, text, flag
			// and click handler.
			ImageLoader.getInstance().cancelDisplayTask(holder.leftImg);
			holder.leftImg.setImageDrawable(null);
			holder.leftText.setText("");
			holder.leftSetFlag.setVisibility(View.GONE);
			holder.leftImg.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	/**
	 * Holds all nine child views, three per slot, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class HolderView{
		public TextView leftText;
		public TextView midText;
		public TextView rightText;
		public ImageView rightImg;
		public ImageView midImg;
		public ImageView leftImg;
		public ImageView rightSetFlag;
		public ImageView midSetFlag;
		public ImageView leftSetFlag;
	}

}
