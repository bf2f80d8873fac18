/*
 * Shows search results as thumbnail-and-title rows and opens AppPreview when a result is tapped.
 * The adapter is configured through setParameter; until that call getCount returns 0. After it,
 * getCount counts the result's data list, whose entries getView casts to SingData. Each bound row
 * converts its entry to VideoInfos and passes it to the preview as the "VideoInfo" extra.
 */
package com.zenvivel.rings.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.search_download.SearchDownLoadResult;
import com.zenvivel.rings.AppPreview;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchResultAdapter extends BaseAdapter {

	private SearchDownLoadResult downLoadResult;

	private LayoutInflater layoutInflater;

	private Activity activity;

	public void setParameter(Activity activity,
			SearchDownLoadResult resources) {
		this.downLoadResult = resources;
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// The activity field stands in for "setParameter has run", since that call sets the
		// activity and the result together.
		return activity == null?0:downLoadResult.getData().size();
	}

	@Override
	public Object getItem(int pos) {
		// Always returns null; getView reads each entry from the result list directly.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderSearchItemView holder;
		if (convertView == null) {
			holder = new HolderSearchItemView();
			convertView = layoutInflater.inflate(R.layout.v4_search_item_view, null);
			holder.img = (ImageView)convertView.findViewById(R.id.img);
			holder.videoName = (TextView)convertView.findViewById(R.id.video_name);
			convertView.setTag(holder);
		}else{
			holder = (HolderSearchItemView)convertView.getTag();
		}
		final SingData sinaData = (SingData) downLoadResult.getData().get(position);
		ImageLoader.getInstance().displayImage(sinaData.getPicUrl(), holder.img, 
				UILApplication.instance.options);
		holder.videoName.setText(sinaData.getTitle());
		// The entry is converted once per bind, before the listener is created, so a click passes
		// the object built for this position.
		final VideoInfos videoInfo = sinaData.toVideoInfos();
		holder.img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, AppPreview.class);
				intent.putExtra("VideoInfo", videoInfo);
				activity.startActivity(intent);
				// The transition is overridden right after startActivity, so the preview slides in
				// from the right while this screen slides out to the left.
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		return convertView;
	}

	static class HolderSearchItemView {
		ImageView img;
		TextView videoName;
	}

}
