/*
 * Shows a ranked list of videos for the recommend fragment, one row per entry. Each row's position
 * becomes a TOP label, and the first three rows also get a badge image. Every row shows the video
 * picture from CommonFunctions.getVideoInfoPicUrl, its name and a default or friend ring flag.
 * Tapping the picture opens AppPreview with the video and the fragment's getPos() value as
 * menuSelectIndex. setParameter keeps the caller's LinkedList itself and builds the inflater, so
 * it must run before the adapter is displayed.
 */
package com.zenvivel.rings.adapter;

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
import com.zenvivel.rings.util.CommonFunctions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class IndexRankApapter extends BaseAdapter {
	private LinkedList<VideoInfos> list;
	private LayoutInflater inflater;
	private InnerRecommandFragment recommandFragment;
	
	public void setParameter(InnerRecommandFragment recommandFragment,LinkedList<VideoInfos> subjectsBodyCon){
		this.list = subjectsBodyCon;
		inflater = LayoutInflater.from(recommandFragment.getActivity());
		this.recommandFragment = recommandFragment;
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the entry itself, or null while no list has been set.
		return list==null?null:list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	/**
	 * Caches the row's child views in its tag, so a recycled row skips the findViewById lookups.
	 */
	static class HolderView{
		ImageView img;
		ImageView rankFlag;
		TextView videoName;
		TextView rankName;
		ImageView setFlag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.rank_item, parent,false);
			holderView.img = (ImageView) convertView.findViewById(R.id.img);
			holderView.rankName = (TextView) convertView.findViewById(R.id.rank_name);
			holderView.videoName = (TextView) convertView.findViewById(R.id.video_name);
			holderView.setFlag = (ImageView) convertView.findViewById(R.id.set_flag);
			holderView.rankFlag = (ImageView) convertView.findViewById(R.id.rank_flag);
			convertView.setTag(holderView);
		}else {
			holderView = (HolderView) convertView.getTag();
		}
		final VideoInfos info = list.get(position);
		ImageLoader.getInstance().displayImage(CommonFunctions.getVideoInfoPicUrl(info), holderView.img, UILApplication.instance.options);
		// The default-ring check comes first, so a video matching both shows d_flag. The GONE
		// branch clears any flag left over from a recycled row.
		if (LingGanData.isDefaultRing(info)) {
			holderView.setFlag.setImageResource(R.drawable.d_flag);
			holderView.setFlag.setVisibility(View.VISIBLE);
		}else if(LingGanData.isFriendRing(info)){
			holderView.setFlag.setImageResource(R.drawable.f_flag);
			holderView.setFlag.setVisibility(View.VISIBLE);
		}else {
			holderView.setFlag.setVisibility(View.GONE);
		}
		// Set on every bind so a recycled row opens the video it now shows. The fragment position
		// is read when the picture is tapped.
		holderView.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(recommandFragment.getActivity(), AppPreview.class);
				intent.putExtra("VideoInfo", info);
				intent.putExtra("menuSelectIndex", recommandFragment.getPos());
				recommandFragment.getActivity().startActivity(intent);
				recommandFragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		// Ranks are 1-based. Position 0 becomes rank 1, showing icon_king1 and the label TOP 1.
		// Position 3 becomes rank 4, with its badge hidden, showing TOP 4.
		int rankId = position+1 ;
		switch (rankId) {
		case 1:
			holderView.rankFlag.setVisibility(View.VISIBLE);
			holderView.rankFlag.setImageResource(R.drawable.icon_king1);
			break;
		case 2:
			holderView.rankFlag.setVisibility(View.VISIBLE);
			holderView.rankFlag.setImageResource(R.drawable.icon_king2);
			break;
		case 3:
			holderView.rankFlag.setVisibility(View.VISIBLE);
			holderView.rankFlag.setImageResource(R.drawable.icon_king3);
			break;

		default:
			// Hiding the badge here stops a recycled row that once held a top-three entry from
			// keeping its badge.
			holderView.rankFlag.setVisibility(View.GONE);
			break;
		}
		// The label is shown on every row, including the first three, which also carry a badge.
		holderView.rankName.setVisibility(View.VISIBLE);
		holderView.rankName.setText("TOP "+rankId);
		holderView.videoName.setText(info.getVideoName());
		return convertView;
	}

}
