/*
 * Shows VideoInfos for an AppSerachSelect screen, using the same row layout and holder shape as
 * the search column list. Each bind loads the thumbnail through Universal Image Loader and fills
 * name, author, share count and load count. A tap on the image or on the description area posts a
 * Message with what 18 carrying the item to the activity's mHandler. It then records a preview
 * through LingGanData.countSingPreview with the item's id. Rows come back through the holder
 * stored as the view tag.
 */
package com.zenvivel.rings.adapter;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.AppSerachSelect;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SerachSelectAdapter extends BaseAdapter {
	public AppSerachSelect gactiviy;
	private List<VideoInfos> videoList;
	private LayoutInflater mInflater;

	public SerachSelectAdapter(AppSerachSelect gactiviy, List<VideoInfos> videoList) {
		this.gactiviy = gactiviy;
		this.videoList = videoList;
		this.mInflater = LayoutInflater.from(gactiviy);
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is read directly.
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		// The item here is the position itself, not the VideoInfos at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read first and kept final so that the listeners created below can refer to
		// it.
		final VideoInfos videoinfo = videoList.get(position);
		InnerSerachColumnHolder inner;
		if (convertView == null) {
			inner = new InnerSerachColumnHolder();
			// Inflating against the parent without attaching gives the row correct layout params.
			// The layout root must be a RelativeLayout for the cast.
			convertView = (RelativeLayout) mInflater.inflate(R.layout.topshowvideoview, parent, false);
			inner.Serachhowplay= (ImageView) convertView.findViewById(R.id.topshowvideobit);
			inner.topshowvideodesc = (RelativeLayout) convertView.findViewById(R.id.topshowvideodesc);
			inner.topshowvideoname= (TextView) convertView.findViewById(R.id.topshowvideoname);
			inner.topshowvideosinger = (TextView) convertView.findViewById(R.id.topshowvideosinger);
			inner.shoucangNum = (TextView) convertView.findViewById(R.id.groupvideoshounum);
			inner.shezhiNum= (TextView) convertView.findViewById(R.id.groupvideoshenum);
			convertView.setTag(inner);
		} else {
			inner = (InnerSerachColumnHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(videoinfo.getPicurl(), inner.Serachhowplay, UILApplication.options);
		// Listeners are replaced on every bind so that a reused row opens its current item.
		inner.Serachhowplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap needs its own Message, because a Message that has been sent cannot be
				// reused.
				Message msg=new Message();
				msg.obj=videoinfo;
				msg.what=18;
				gactiviy.mHandler.sendMessage(msg);
				LingGanData.countSingPreview(videoinfo.getId());
			}
		});
		inner.topshowvideodesc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.obj=videoinfo;
				msg.what=18;
				gactiviy.mHandler.sendMessage(msg);
				LingGanData.countSingPreview(videoinfo.getId());
			}
		});
		inner.topshowvideoname.setText(videoinfo.getVideoName());
		inner.topshowvideosinger.setText(videoinfo.getVideoAuthor());
		// Adding "" makes the numbers strings, so setText shows them instead of resolving them as
		// resource ids.
		inner.shoucangNum.setText(videoinfo.getShareNum()+"");
		inner.shezhiNum.setText(videoinfo.getLoadNum()+"");
		return convertView;
	}

	public class InnerSerachColumnHolder {
		ImageView Serachhowplay;
		RelativeLayout topshowvideodesc;
		TextView topshowvideoname;
		TextView topshowvideosinger;

		TextView shoucangNum;
		TextView shezhiNum;
	}
}
