/*
 * Shows VideoInfos for an AppSerachColumn screen as rows of a topshowvideoview layout. Each row
 * has a thumbnail loaded through Universal Image Loader, the name, the author, and two counts from
 * getShareNum and getLoadNum. Tapping the thumbnail or the description block sends a Message with
 * what 18 and the item as obj to the activity's mHandler. It then calls
 * LingGanData.countSingPreview with the item's id. Rows are recycled through a holder in the tag,
 * and both listeners are rebound on each bind.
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

import com.zenvivel.rings.AppSerachColumn;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SerachColumnAdapter extends BaseAdapter {
	public AppSerachColumn gactiviy;
	private List<VideoInfos> videoList;
	private LayoutInflater mInflater;

	public SerachColumnAdapter(AppSerachColumn gactiviy, List<VideoInfos> videoList) {
		this.gactiviy = gactiviy;
		this.videoList = videoList;
		this.mInflater = LayoutInflater.from(gactiviy);
	}

	@Override
	public int getCount() {
		// There is no null check, so the list must be non-null before the view asks for rows.
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the VideoInfos, so callers must read the item from their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before recycling and declared final so that both click listeners can
		// capture it.
		final VideoInfos videoinfo = videoList.get(position);
		InnerSerachColumnHolder inner;
		if (convertView == null) {
			inner = new InnerSerachColumnHolder();
			// Passing the parent with false applies its layout params without attaching the row
			// yet. The cast requires the layout's root to be a RelativeLayout.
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
		// Both tap targets run the same steps, so tapping the image and tapping the text act the
		// same.
		inner.Serachhowplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh Message is built per tap, since a sent Message belongs to the handler's
				// queue.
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
		// Appending "" turns each count into a string, so setText treats it as text rather than as
		// a resource id.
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
