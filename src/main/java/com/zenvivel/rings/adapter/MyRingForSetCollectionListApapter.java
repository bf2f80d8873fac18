/*
 * Binds the ring collection list for AppMyRingForSet using the same row layout as the AppMyRing
 * collection. Each row shows the picture, name, id and, for the entry matching the activity's
 * download id, a progress bar. The set button and has-set mark are hidden on every bind, so the
 * picture is the only tap target. After NetConnectUtil's connectivity check passes, the tap calls
 * setPos(2) and setInfo on the activity and posts message 33 to its UI handler. Otherwise it shows
 * a toast.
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

public class MyRingForSetCollectionListApapter extends BaseAdapter {
	public AppMyRingForSet activity;
	private LayoutInflater inflater;
	private List<VideoInfos> collectionList;

	/**
	 * The activity and list are fixed when the adapter is built. The list is held by reference, so
	 * remove edits the caller's list.
	 */
	public MyRingForSetCollectionListApapter(AppMyRingForSet appMyRing,
			List<VideoInfos> list) {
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
		// This screen never shows the has-set mark, so it is hidden on every bind, including for
		// recycled rows.
		holder.hasSet.setVisibility(View.GONE);

		final VideoInfos videoInfos = collectionList.get(position);
		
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
                    activity.getUiHandler().sendEmptyMessage(33);
                }
            }
        });

		ImageLoader.getInstance().displayImage(
				videoInfos.getPicurlbig(), holder.bitbigmap,
				UILApplication.instance.options);
		holder.videoName.setText(videoInfos.getVideoName());
		holder.id.setText(videoInfos.getId() + "");
		
		// Only the entry currently being downloaded shows progress. Its DownloadFile is created
		// lazily from the save folder plus the file name in the net URL, then stored on the entry
		// for later binds.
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
			// Both sizes are cast to int for the ProgressBar. For example, 3000000 total with
			// 1500000 written shows the bar half full.
			int size = (int) videoInfos.getDownloads().getNetFileSize();
			int local = (int) videoInfos.getDownloads().localTempFileSize();
			holder.progress.setMax(size);
			holder.progress.setProgress(local);
		} else {
			holder.progress.setVisibility(View.GONE);
		}
		// The set button is hidden for every row and gets no listener here.
		holder.set.setVisibility(View.GONE);

		// The default-ring check comes first, so an entry that is both default and friend shows
		// d_flag. The final branch hides the flag so recycled rows do not keep an old one.
		if (LingGanData.isDefaultRing(videoInfos)) {
			holder.setFlag.setImageResource(R.drawable.d_flag);
			holder.setFlag.setVisibility(View.VISIBLE);
		} else if (LingGanData.isFriendRing(videoInfos)) {
			holder.setFlag.setImageResource(R.drawable.f_flag);
			holder.setFlag.setVisibility(View.VISIBLE);
		} else {
			holder.setFlag.setVisibility(View.GONE);
		}
		return convertView;
	}

}
