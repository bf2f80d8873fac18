/*
 * Feeds a list view in which each row shows two videos side by side: row n takes list entries 2n
 * on the left and 2n+1 on the right. getView inflates or reuses a row and fills each half the same
 * way: thumbnail through ImageLoader, a badge for new videos, name, author (shortened and marked
 * once VideoDownsNums reports the download finished), a selection icon, a marker for the current
 * video and, for the video being downloaded, a progress bar. Every bound id is also appended to
 * the shared MainActivity.lookContent buffer. Clicks either close an open sliding menu or post a
 * message carrying the video to one of the activity's handlers.
 */
package com.zenvivel.rings.adapter;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.MainActivity;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TabelGroupAdapter extends BaseAdapter {

	/**
	 * Supplies the sliding menu, both handlers and the download state read during binding and
	 * clicks.
	 */
	public MainActivity gactiviy;
	
	private LayoutInflater mInflater; 
	/**
	 * Held by reference and read again on every call, so its size decides both the row count and
	 * which halves are filled.
	 */
	private List<VideoInfos> videoList;
	
	public TabelGroupAdapter(MainActivity actiities,List<VideoInfos> videoList){
		this.gactiviy=actiities;
		this.videoList=videoList;
		mInflater = LayoutInflater.from(actiities);
	}
	
	@Override
	public int getCount() {
		// Rounded up, so an odd count shows the last video alone: 5 videos give 3 rows.
		return (videoList.size()+1)/2;
	}

	/**
	 * Returns the row index rather than a video, so callers that need the video must look it up at
	 * position*2 or position*2+1.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// Holder pattern: the holder caches only the two half containers, so a recycled row skips
		// inflation, but every inner view is still looked up on each bind.
		TabelGroupHolder groupHolder=null;
		
		if(convertView == null )
		{
			groupHolder = new TabelGroupHolder();
			convertView = (RelativeLayout)mInflater.inflate(R.layout.tablegroupitem, viewGroup, false);
			groupHolder.leftgroup=(LinearLayout) convertView.findViewById(R.id.leftgroup);
			groupHolder.rightgroup=(LinearLayout) convertView.findViewById(R.id.rightgroup);
			
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (TabelGroupHolder)convertView.getTag();
		}
		
		// Both halves share the same inner ids, so each lookup is scoped to its own half
		// container.
		RelativeLayout leftgroupvideo = (RelativeLayout) groupHolder.leftgroup.findViewById(R.id.groupvideo);
		ImageView leftgroupvideobit = (ImageView) groupHolder.leftgroup.findViewById(R.id.groupvideobit);
		ImageView leftgroupvideobitnews = (ImageView) groupHolder.leftgroup.findViewById(R.id.groupvideobitnews);
		TextView leftclassifyvideoname=(TextView) groupHolder.leftgroup.findViewById(R.id.groupvideoname);
		TextView leftclassifyvideosinger=(TextView) groupHolder.leftgroup.findViewById(R.id.groupvideosinger);
		RelativeLayout leftgroupvideoshebutton = (RelativeLayout) groupHolder.leftgroup.findViewById(R.id.groupvideoshebutton);
		ImageView leftgroupvideoshebuttonbit = (ImageView) groupHolder.leftgroup.findViewById(R.id.groupvideoshebuttonbit);
		// With the rounded-up row count this always holds for valid positions: for 5 videos the
		// last row is 2, and 2*2 = 4 < 5.
		if(position*2<videoList.size())
		{
			final VideoInfos videoinfo=videoList.get(position*2);
			final int id=videoinfo.getId();
			// Ids are buffered as "id," text; once the buffer passes 100 characters it is moved
			// whole onto lookCon and restarted. Because this runs on every bind, scrolling back
			// appends the same ids again.
			if(MainActivity.lookContent.length()>100){
				MainActivity.lookCon.addElement(MainActivity.lookContent);
				MainActivity.lookContent="";
			}
			MainActivity.lookContent=MainActivity.lookContent+videoinfo.getId()+",";
			String bit=videoinfo.getPicurlbig();
			ImageLoader.getInstance().displayImage(bit,leftgroupvideobit, UILApplication.instance.options);

			if(LingGanData.isNewVideo(videoinfo))
				leftgroupvideobitnews .setVisibility(View.VISIBLE);
			else
				leftgroupvideobitnews .setVisibility(View.GONE);
			
		 	leftclassifyvideoname.setText(videoinfo.getVideoName()); 
		 	String names=videoinfo.getVideoAuthor();
		 	// A finished download cuts the author to at most four characters and adds a fixed
		 	// suffix: "ABCDEFG" becomes "ABCD" plus the suffix.
		 	if(VideoDownsNums.finishLoad(videoinfo)){
		 		if(names.length()>4)
		 			names=names.substring(0, 4);
		 		names=names+"(已经下载)";
		 	} 
		 	leftclassifyvideosinger.setText(names);
		 	
		 	// Both branches set an icon, so a recycled row never keeps the previous video's
		 	// selection state.
		 	if(id==MainActivity.selectID){
		 		leftgroupvideoshebuttonbit.setImageResource(R.drawable.shezhidakai);
			}else{
				leftgroupvideoshebuttonbit.setImageResource(R.drawable.shezhiguanbi);
			}
		 	RelativeLayout curlingsheng = (RelativeLayout)groupHolder.leftgroup.findViewById(R.id.curlingsheng); 
		 	
		 	// Reads curVideos' id directly, so curVideos must be set before any row is bound.
		 	if(id==LingGanData.curVideos.getId()){
		 		curlingsheng.setVisibility(View.VISIBLE);
		 	}else{
		 		curlingsheng.setVisibility(View.GONE);
		 	}

			RelativeLayout onlaodsets = (RelativeLayout)groupHolder.leftgroup.findViewById(R.id.onlaodsets); 
			ProgressBar progress = (ProgressBar) groupHolder.leftgroup.findViewById(R.id.player_progress);
			
			// Only the video whose id matches onLoadSetId shows progress; both byte counts are
			// cast to int, so a 2,000,000-byte file with 500,000 bytes stored shows a quarter-full
			// bar.
			if(MainActivity.onLoadSetId==id){
		 		onlaodsets.setVisibility(View.VISIBLE);
		 		progress.setVisibility(View.VISIBLE);
		 		int max=(int)gactiviy.downloadInfo.getDownloads().getNetFileSize();
		 		int value=(int)gactiviy.downloadInfo.getDownloads().localTempFileSize();
				progress.setMax(max);  
				progress.setProgress(value);
			}else{
				progress.setVisibility(View.GONE);
		 		onlaodsets.setVisibility(View.GONE);
			}
			
			// The whole tile opens the video: with the menu open the tap only hides it, otherwise
			// message 18 goes to mHandler and a preview is counted.
			leftgroupvideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {  
					// Cleared on every tap, including one that only closes the menu.
					LingGanData.NewVideoId=null;
					if(gactiviy.slidingMenu.isMenuShown()){
		 				gactiviy.slidingMenu.hideMenu();
		 			}else{
						Message msg = new Message();
						msg.obj=videoinfo;
						msg.what=18;
				    	gactiviy.mHandler.sendMessage(msg);
				    	LingGanData.countSingPreview(id);
					}
				}
			});
			
			// The settings button posts message 2 to mUIHandler instead, under the same menu
			// guard, without clearing NewVideoId or counting a preview.
			leftgroupvideoshebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(gactiviy.slidingMenu.isMenuShown()){
		 				gactiviy.slidingMenu.hideMenu();
		 			}else{
						Message msg = new Message();
						msg.obj=videoinfo;
						msg.what=2;
				    	gactiviy.mUIHandler.sendMessage(msg);
					}
				}
			});
			
		}
		
		// The right half repeats the left half's binding step for step; a change to one block must
		// be made in the other.
		RelativeLayout rightgroupvideo = (RelativeLayout) groupHolder.rightgroup.findViewById(R.id.groupvideo);
		ImageView rightgroupvideobit = (ImageView) groupHolder.rightgroup.findViewById(R.id.groupvideobit);
		ImageView rightgroupvideobitnews = (ImageView) groupHolder.rightgroup.findViewById(R.id.groupvideobitnews);
		TextView rightclassifyvideoname=(TextView) groupHolder.rightgroup.findViewById(R.id.groupvideoname);
		TextView rightclassifyvideosinger=(TextView) groupHolder.rightgroup.findViewById(R.id.groupvideosinger);
		RelativeLayout rightgroupvideoshebutton = (RelativeLayout) groupHolder.rightgroup.findViewById(R.id.groupvideoshebutton);
		ImageView rightgroupvideoshebuttonbit = (ImageView) groupHolder.rightgroup.findViewById(R.id.groupvideoshebuttonbit);
	 	// For 5 videos, row 2 would need index 5, which is not below 5, so that row's right half
	 	// is hidden.
	 	if(position*2+1<videoList.size()){
	 		// Reset to visible because a recycled row may come from a last row whose right half
	 		// was hidden.
	 		groupHolder.rightgroup.setVisibility(View.VISIBLE);
	 		final VideoInfos rightvideoinfo=videoList.get(position*2+1);
	 		final int id=rightvideoinfo.getId();
	 		
			if(MainActivity.lookContent.length()>100){
				MainActivity.lookCon.addElement(MainActivity.lookContent);
				MainActivity.lookContent="";
			}
			MainActivity.lookContent=MainActivity.lookContent+rightvideoinfo.getId()+",";
			String bit=rightvideoinfo.getPicurlbig();
			ImageLoader.getInstance().displayImage(bit,rightgroupvideobit, UILApplication.instance.options);
			
			if(LingGanData.isNewVideo(rightvideoinfo))
				rightgroupvideobitnews .setVisibility(View.VISIBLE);
			else
				rightgroupvideobitnews .setVisibility(View.GONE);
			
			rightclassifyvideoname.setText(rightvideoinfo.getVideoName());   
			String names=rightvideoinfo.getVideoAuthor();
		 	if(VideoDownsNums.finishLoad(rightvideoinfo)){
		 		if(names.length()>4)
		 			names=names.substring(0, 4);
		 		names=names+"(已经下载)";
		 	} 
		 	rightclassifyvideosinger.setText(names); 
		 	if(id==MainActivity.selectID){
		 		rightgroupvideoshebuttonbit.setImageResource(R.drawable.shezhidakai);
			}else{
				rightgroupvideoshebuttonbit.setImageResource(R.drawable.shezhiguanbi);
			}
		 	
		 	RelativeLayout curlingsheng = (RelativeLayout)groupHolder.rightgroup.findViewById(R.id.curlingsheng); 
		 	if(id==LingGanData.curVideos.getId()){
		 		curlingsheng.setVisibility(View.VISIBLE);
		 	}else{
		 		curlingsheng.setVisibility(View.GONE);
		 	}
		 	
		 	RelativeLayout onlaodsets = (RelativeLayout)groupHolder.rightgroup.findViewById(R.id.onlaodsets); 
			ProgressBar progress = (ProgressBar) groupHolder.rightgroup.findViewById(R.id.player_progress);
			if(MainActivity.onLoadSetId==id){
		 		onlaodsets.setVisibility(View.VISIBLE);
		 		progress.setVisibility(View.VISIBLE);
		 		int max=(int)gactiviy.downloadInfo.getDownloads().getNetFileSize();
		 		int value=(int)gactiviy.downloadInfo.getDownloads().localTempFileSize();
				progress.setMax(max);  
				progress.setProgress(value);
			}else{
				progress.setVisibility(View.GONE);
		 		onlaodsets.setVisibility(View.GONE);
			}
			
			rightgroupvideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LingGanData.NewVideoId=null;
					if(gactiviy.slidingMenu.isMenuShown()){
		 				gactiviy.slidingMenu.hideMenu();
		 			}else{
						Message msg = new Message();
						msg.obj=rightvideoinfo;
						msg.what=18;
				    	gactiviy.mHandler.sendMessage(msg);
				    	LingGanData.countSingPreview(id);
					}
				}
			});
			rightgroupvideoshebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(gactiviy.slidingMenu.isMenuShown()){
		 				gactiviy.slidingMenu.hideMenu();
		 			}else{
						Message msg = new Message();
						msg.obj=rightvideoinfo;
						msg.what=2;
				    	gactiviy.mUIHandler.sendMessage(msg);
					}
				}
			});
			
		}else{
			// INVISIBLE rather than GONE keeps the half's space in the layout.
			groupHolder.rightgroup.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Holds the two half containers stored as the row view's tag.
	 */
	public class TabelGroupHolder{
		LinearLayout leftgroup;
		LinearLayout rightgroup;
	}

}
