/*
 * Shows collected videos on an AppCollectionVideo screen, one reused row per VideoInfos, using the
 * same row layout as the plain collection list. Tapping a row's icon puts that item in the
 * activity's info field and sends message 24 to the activity's mHandler. The activity opens the
 * item from there. The static AppCollectionVideo.onLoadSetId picks the one row whose download
 * progress is drawn, from the item's network file size and local temp file size. The list is kept
 * by reference, so remove changes the caller's own list.
 */
package com.zenvivel.rings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivel.rings.AppCollectionVideo;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionVideoListApapter extends BaseAdapter {

	public AppCollectionVideo activity;
	private List<VideoInfos> collectionList;
	private LayoutInflater inflater;

	public CollectionVideoListApapter(AppCollectionVideo activity,
			List<VideoInfos> collectionList) {
		this.activity = activity;
		this.collectionList = collectionList;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return collectionList != null ? collectionList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return collectionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions and are not stable across remove.
		return position;
	}

	public void remove(int position) {
		// The adapter does not notify its observers here; the caller has to call
		// notifyDataSetChanged.
		collectionList.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only newly inflated rows look up their children; recycled rows reuse the holder stored
		// as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_collection_list_item,
					null);
			holder = new ViewHolder();
			holder.bitbigmap = (ImageView) convertView
					.findViewById(R.id.collection_icon);
			holder.videoName = (TextView) convertView
					.findViewById(R.id.collection_resource_name);
			holder.videoAuthor = (TextView) convertView
					.findViewById(R.id.collection_resource_singer);
			holder.id = (TextView) convertView
					.findViewById(R.id.collection_resource_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final VideoInfos videoInfos = collectionList.get(position);
		// A new listener is set each bind so that a reused icon points at the current item.
		holder.bitbigmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activity.info = videoInfos;
				activity.mHandler.sendEmptyMessage(24);
			}
		});
		ImageLoader.getInstance().displayImage(videoInfos.getPicurlbig(),
				holder.bitbigmap, UILApplication.options);
		holder.videoName.setText(videoInfos.getVideoName());
		holder.videoAuthor.setText(videoInfos.getVideoAuthor());
		holder.id.setText("" + videoInfos.getId());
		ProgressBar progress = (ProgressBar) convertView
				.findViewById(R.id.player_progress);
		// Example: a net size of 1000 and a temp size of 250 give a bar at 250 of 1000. Rows whose
		// id differs from onLoadSetId hide the bar.
		if (AppCollectionVideo.onLoadSetId == videoInfos.getId()) {
			progress.setVisibility(View.VISIBLE);
			int filesize = (int) videoInfos.getDownloads().getNetFileSize();
			int curSize = (int) videoInfos.getDownloads().localTempFileSize();
			progress.setMax(filesize);
			progress.setProgress(curSize);
		} else {
			// Hiding is needed because a recycled row may still show a bar from an earlier item.
			progress.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView bitbigmap;
		public TextView videoName;
		public TextView videoAuthor;
		public TextView id;
	}
}
