/*
 * Binds a list of VideoInfos to rows of the collection list on an AppCollection screen, and reuses
 * inflated rows through a ViewHolder kept in each row's tag. Tapping a row's icon stores that item
 * in the activity's info field and posts message 24 to its uIHandler, so the activity decides what
 * follows. A row shows its progress bar only while the item's id equals the static
 * AppCollection.onLoadSetId. The list is kept by reference, not copied, so remove edits the
 * caller's list.
 */
package com.zenvivel.rings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivel.rings.AppCollection;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionListApapter extends BaseAdapter {

	public AppCollection activity;
	private List<VideoInfos> collectionList;
	private LayoutInflater inflater;
	
	public CollectionListApapter(AppCollection activity, List<VideoInfos> collectionList) {
		this.activity = activity;
		this.collectionList = collectionList;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for no rows from it.
		return collectionList != null ? collectionList.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return collectionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids of later rows shift after remove.
		return position;
	}
	
	public void remove(int position){
		// Only the backing list changes here; the view redraws after the caller calls
		// notifyDataSetChanged.
		collectionList.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a new row is inflated; a recycled row brings its
		// holder back through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_collection_list_item, null);
			holder = new ViewHolder();
			holder.bitbigmap = (ImageView) convertView.findViewById(R.id.collection_icon);
			holder.videoName = (TextView) convertView.findViewById(R.id.collection_resource_name);
			holder.videoAuthor = (TextView) convertView.findViewById(R.id.collection_resource_singer);
			holder.id = (TextView) convertView.findViewById(R.id.collection_resource_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final VideoInfos videoInfos = collectionList.get(position);
		// The listener is replaced on every bind, so a recycled row reports the item now at its
		// position, not the one it first showed.
		holder.bitbigmap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.info = videoInfos;
				activity.uIHandler.sendEmptyMessage(24);
			}
		});
		ImageLoader.getInstance().displayImage(videoInfos.getPicurlbig(), holder.bitbigmap,UILApplication.options);
		holder.videoName.setText(videoInfos.getVideoName());
		holder.videoAuthor.setText(videoInfos.getVideoAuthor());
		holder.id.setText("" + videoInfos.getId());
		ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.player_progress);
		// Example: with onLoadSetId 7, only the row whose item id is 7 shows a bar. If the net
		// size is 2000000 and the local temp size is 500000, the bar is a quarter full.
		if (AppCollection.onLoadSetId == videoInfos.getId()) {
			progress.setVisibility(View.VISIBLE);
			int filesize = (int) videoInfos.getDownloads().getNetFileSize();
			int curSize = (int) videoInfos.getDownloads().localTempFileSize();
			progress.setMax(filesize);
			progress.setProgress(curSize);
		} else {
			// A recycled row may still have a visible bar from an earlier item, so it is hidden
			// explicitly.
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
