/*
 * Binds the entries of the ring collection list for AppMyRing. Each row shows the entry's large
 * picture, name and id. A progress bar appears when the entry's id equals the activity's download
 * id. Default rings show a has-set mark instead of the set button. Tapping the picture or the set
 * button first checks connectivity through NetConnectUtil and shows a toast if that check fails.
 * Otherwise it calls setPos(2) and setInfo on the activity and posts message 25 or 27 to the
 * activity's UI handler, which handles the actual work.
 */
package com.zenvivel.rings.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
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

public class MyRingCollectionListApapter extends BaseAdapter {
	public AppMyRing activity;
	private LayoutInflater inflater;
	private List<VideoInfos> collectionList;

	/**
	 * Must be called before the list view binds rows, since the inflater and activity are only set
	 * here. The list is kept by reference, so changes the caller makes to it show up here.
	 */
	public void setParameter(AppMyRing appMyRing, List<VideoInfos> list) {
		this.activity = appMyRing;
		this.collectionList = list;
		inflater = LayoutInflater.from(appMyRing);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, although getItem and getView still index it directly.
		return collectionList != null ? collectionList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return collectionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes from the shared list itself. The list view only redraws after notifyDataSetChanged
	 * is called.
	 */
	public void remove(int pos) {
		collectionList.remove(pos);
	}

	private class ViewHolder {
		public ImageView bitbigmap;
		public TextView videoName;
		public TextView id;
		public ProgressBar progress;

		public View set;
		public View hasSet;
		public ImageView setFlag;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			// Inflating with a null root drops the root's layout params from the XML. The
			// annotation silences the lint warning about this.
			convertView = inflater.inflate(
					R.layout.app_my_ring_collection_item, null);
			holder = new ViewHolder();
			holder.bitbigmap = (ImageView) convertView
					.findViewById(R.id.collection_icon);
			holder.videoName = (TextView) convertView
					.findViewById(R.id.collection_resource_name);
			holder.id = (TextView) convertView
					.findViewById(R.id.collection_resource_id);
			holder.set = convertView
					.findViewById(R.id.app_my_ring_set_button);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.player_progress);
			holder.setFlag = (ImageView) convertView.findViewById(R.id.set_flag);
			holder.hasSet = convertView.findViewById(R.id.has_set);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final VideoInfos videoInfos = collectionList.get(position);
		
		// A new listener is set on every bind, so a recycled row never keeps an earlier entry's
		// click target.
		holder.bitbigmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetConnectUtil netUtil = new NetConnectUtil();
                if (!netUtil.isMobileConnected(activity)) {
                    Toast.makeText(
                            activity,
                            activity.getResources().getText(
                                    R.string.no_connected_tips),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                	activity.setPos(2);
                    activity.setInfo(videoInfos);
                    // preview message
                    activity.getUiHandler().sendEmptyMessage(25);
                }
            }
        });

		ImageLoader.getInstance().displayImage(
				videoInfos.getPicurlbig(), holder.bitbigmap,
				UILApplication.instance.options);
		holder.videoName.setText(videoInfos.getVideoName());
		holder.id.setText(videoInfos.getId() + "");
		
		// Only the entry currently being downloaded shows progress. Its DownloadFile is created
		// lazily, with a path made of the save folder plus the file name taken from the net URL,
		// and stored on the entry so later binds reuse it.
		if (activity.getDownloadId() == videoInfos.getId()) {
			if (videoInfos.getDownloads() == null) {
				DownloadFile file = new DownloadFile(new StringBuilder(
						String.valueOf(LingGanData.videoSavePath))
						.append(Tool.pathGetName(videoInfos.getNetUrl()))
						.toString(), videoInfos.getNetUrl(),
						videoInfos.getFilesize());
				videoInfos.setDownloads(file);
			}
			holder.progress.setVisibility(View.VISIBLE);
			// Both sizes are cast to int for the ProgressBar. For example, a net size of 2000000
			// with 500000 already written shows the bar at one quarter.
			int size = (int) videoInfos.getDownloads().getNetFileSize();
			int local = (int) videoInfos.getDownloads().localTempFileSize();
			holder.progress.setMax(size);
			holder.progress.setProgress(local);
		} else {
			holder.progress.setVisibility(View.GONE);
		}
		
		holder.set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NetConnectUtil netUtil = new NetConnectUtil();
				if (!netUtil.isMobileConnected(activity)) {
					Toast.makeText(
							activity,
							activity.getResources().getText(R.string.no_connected_tips),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					activity.setPos(2);
					activity.setInfo(videoInfos);
					// download message
					activity.getUiHandler().sendEmptyMessage(27);
				}
			}
		});

		// Every branch sets the visibility of the set button, the has-set mark and the flag, so a
		// recycled row never shows an earlier entry's state. A default ring hides the set button.
		// Otherwise the flag shows f_flag for a friend ring, or is hidden.
		if (LingGanData.isDefaultRing(videoInfos)) {
			holder.set.setVisibility(View.GONE);
			holder.setFlag.setImageResource(R.drawable.d_flag);
			holder.setFlag.setVisibility(View.VISIBLE);
			holder.hasSet.setVisibility(View.VISIBLE);
		} else {
			holder.hasSet.setVisibility(View.GONE);
			holder.set.setVisibility(View.VISIBLE);
			if (LingGanData.isFriendRing(videoInfos)) {
				holder.setFlag.setImageResource(R.drawable.f_flag);
				holder.setFlag.setVisibility(View.VISIBLE);
			} else {
				holder.setFlag.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
