/*
 * Feeds a ListView whose first row is a swiping banner and whose other rows each show up to three
 * videos from the list given to setParameter. getView picks the row kind from getItemViewType.
 * Item rows fill their right, middle and left slots from consecutive list entries and open
 * AppPreview on a tap. The banner row is set up once, when its view is first inflated: it attaches
 * the given pager adapter, hands the pager to the fragment and registers this adapter as its page
 * listener. onPageSelected then keeps the dot strip, the stored banner position and the fragment's
 * timer in step. setParameter must run before any view is requested, since the inflater, fragment
 * and list are only set there.
 */
package com.zenvivel.rings.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivel.rings.AppPreview;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.fragment.InnerRecommandFragment;
import com.zenvivel.rings.util.CommonFunctions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexRecommandAdapter extends BaseAdapter implements
		ViewPager.OnPageChangeListener {
	/**
	 * Values returned by getItemViewType must fall in the range 0 to getViewTypeCount() - 1, so
	 * these two are 0 and 1.
	 */
	private final static int TYPE_ITEM = 0;
	private final static int TYPE_BANNER = 1;

	/**
	 * The inflater, list, fragment and banner adapter stay null until setParameter runs, so
	 * getView must not be reached before it.
	 */
	private LayoutInflater inflater;
	private List<VideoInfos> list;
	private InnerRecommandFragment fragment;
	private FragmentStatePagerAdapter bannerAdapter;
	/**
	 * The pager and dot strip of the banner row that was last inflated, kept so that
	 * onPageSelected can reach them outside getView.
	 */
	private ViewPager bannerViewPager;
	private LinearLayout bannerPoint;
	/**
	 * The row count that getCount reports. It is 0 until setParameter receives a non-null list, so
	 * the list view shows nothing before that.
	 */
	private int size = 0;

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the banner. Every later position is a row of up to three videos, so
		// item positions are offset by one.
		if (position == 0) {
			return TYPE_BANNER;
		}
		return TYPE_ITEM;
	}

	public void setParameter(InnerRecommandFragment fragment,
			List<VideoInfos> list, FragmentStatePagerAdapter bannerAdapter) {
		this.list = list;
		this.fragment = fragment;
		this.bannerAdapter = bannerAdapter;
		// The inflater comes from the fragment's activity, so the fragment must already be
		// attached when this is called.
		inflater = LayoutInflater.from(fragment.getActivity());
		if (null != list) {
			// One banner row plus one row per three items, rounded up. For example, 7 items gives
			// 3 + 1 = 4 rows. An empty list gives 1, the banner only. A null list leaves size as it
			// was.
			size = (list.size() + 2) / 3 + 1;
		}
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Rows do not map to single list entries, so no item object is returned. getView reads the
		// list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_ITEM:
			final HolderView holder;
			// A recycled view keeps its holder in its tag. Only a new inflation looks up the child
			// views, and every field filled here is read on later binds.
			if (convertView == null) {
				holder = new HolderView();
				convertView = inflater.inflate(R.layout.index_list_item, parent,
						false);
				holder.items = convertView.findViewById(R.id.items);

				// 屏幕右边
				holder.rightImg = (ImageView) convertView
						.findViewById(R.id.right_img);
				holder.midImg = (ImageView) convertView
						.findViewById(R.id.mid_img);
				holder.leftImg = (ImageView) convertView
						.findViewById(R.id.left_img);

				holder.leftText = (TextView) convertView
						.findViewById(R.id.left_text);
				holder.midText = (TextView) convertView
						.findViewById(R.id.mid_text);
				holder.rightText = (TextView) convertView
						.findViewById(R.id.right_text);

				holder.rightSetFlag = (ImageView) convertView
						.findViewById(R.id.right_set_flag);

				holder.midSetFlag = (ImageView) convertView
						.findViewById(R.id.mid_set_flag);

				holder.leftSetFlag = (ImageView) convertView
						.findViewById(R.id.left_set_flag);

				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			VideoInfos videoinfo = null;

			// Row 0 is the banner, so item rows start at index 0. Row idx covers list entries
			// idx*3 to idx*3+2. For example, position 3 gives idx 2 and entries 6, 7 and 8.
			final int idx = position - 1;
			if (idx * 3 < list.size()) {

				videoinfo = list.get(idx * 3);
				holder.rightText.setText(videoinfo.getVideoName());
				ImageLoader.getInstance().displayImage(
						CommonFunctions.getVideoInfoPicUrl(videoinfo),
						holder.rightImg, UILApplication.instance.options);

				// The default-ring check runs first, so an entry that is both default and friend
				// shows the d_flag. Neither case hides the flag, which matters for recycled rows.
				if (LingGanData.isDefaultRing(videoinfo)) {
					holder.rightSetFlag.setImageResource(R.drawable.d_flag);
					holder.rightSetFlag.setVisibility(View.VISIBLE);
				} else if (LingGanData.isFriendRing(videoinfo)) {
					holder.rightSetFlag.setImageResource(R.drawable.f_flag);
					holder.rightSetFlag.setVisibility(View.VISIBLE);
				} else {
					holder.rightSetFlag.setVisibility(View.GONE);
				}
				// The anonymous listener needs a final reference. videoinfo is reassigned for the
				// middle and left slots further down.
				final VideoInfos infos = videoinfo;
				holder.rightImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens AppPreview with the tapped entry and the fragment's current
						// position as extras, then plays a slide-in-from-right transition.
						Intent it = new Intent(fragment.getActivity(),
								AppPreview.class);
						it.putExtra("VideoInfo", infos);
						it.putExtra("menuSelectIndex", fragment.getPos());
						fragment.getActivity().startActivity(it);
						fragment.getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);

					}
				});
			}
			// On the last row the list can run out after one or two entries. The else branch then
			// blanks the slot.
			if (idx * 3 + 1 < list.size()) {
				videoinfo = list.get(idx * 3 + 1);
				holder.midText.setText(videoinfo.getVideoName());
				ImageLoader.getInstance().displayImage(
						CommonFunctions.getVideoInfoPicUrl(videoinfo),
						holder.midImg, UILApplication.instance.options);

				if (LingGanData.isDefaultRing(videoinfo)) {
					holder.midSetFlag.setImageResource(R.drawable.d_flag);
					holder.midSetFlag.setVisibility(View.VISIBLE);
				} else if (LingGanData.isFriendRing(videoinfo)) {
					holder.midSetFlag.setImageResource(R.drawable.f_flag);
					holder.midSetFlag.setVisibility(View.VISIBLE);
				} else {
					holder.midSetFlag.setVisibility(View.GONE);
				}

				final VideoInfos infos = videoinfo;
				holder.midImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(fragment.getActivity(),
								AppPreview.class);
						it.putExtra("VideoInfo", infos);
						it.putExtra("menuSelectIndex", fragment.getPos());
						fragment.getActivity().startActivity(it);
						fragment.getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}
				});
			} else {
				// A recycled row may still carry the image, text, flag and click handler of an
				// earlier entry. Cancelling the pending load stops a late image from landing in
				// this now-empty slot.
				ImageLoader.getInstance().cancelDisplayTask(holder.midImg);
				holder.midImg.setImageDrawable(null);
				holder.midText.setText("");
				holder.midSetFlag.setVisibility(View.GONE);
				holder.midImg.setOnClickListener(null);
			}
			if (idx * 3 + 2 < list.size()) {
				videoinfo = list.get(idx * 3 + 2);
				holder.leftText.setText(videoinfo.getVideoName());
				ImageLoader.getInstance().displayImage(
						CommonFunctions.getVideoInfoPicUrl(videoinfo),
						holder.leftImg, UILApplication.instance.options);

				if (LingGanData.isDefaultRing(videoinfo)) {
					holder.leftSetFlag.setImageResource(R.drawable.d_flag);
					holder.leftSetFlag.setVisibility(View.VISIBLE);
				} else if (LingGanData.isFriendRing(videoinfo)) {
					holder.leftSetFlag.setImageResource(R.drawable.f_flag);
					holder.leftSetFlag.setVisibility(View.VISIBLE);
				} else {
					holder.leftSetFlag.setVisibility(View.GONE);
				}

				final VideoInfos infos = videoinfo;
				holder.leftImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(fragment.getActivity(),
								AppPreview.class);
						it.putExtra("VideoInfo", infos);
						it.putExtra("menuSelectIndex", fragment.getPos());
						fragment.getActivity().startActivity(it);
						fragment.getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);

					}
				});

			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.leftImg);
				holder.leftImg.setImageDrawable(null);
				holder.leftText.setText("");
				holder.leftSetFlag.setVisibility(View.GONE);
				holder.leftImg.setOnClickListener(null);
			}
			break;
		case TYPE_BANNER:
			final BannerHolderView bannerHolderView;
			// The banner is wired only on first inflation. A recycled banner view keeps its
			// adapter, listener and dots, and the fields still point at the pager and dot strip
			// set here.
			if (convertView == null) {
				bannerHolderView = new BannerHolderView();
				convertView = inflater.inflate(R.layout.index_banner_item,
						parent, false);
				bannerHolderView.bannerViewPager = (ViewPager) convertView
						.findViewById(R.id.banner_pageview);
				bannerHolderView.bannerPoint = (LinearLayout) convertView
						.findViewById(R.id.banner_point);

				bannerHolderView.bannerViewPager.setAdapter(bannerAdapter);
				bannerViewPager = bannerHolderView.bannerViewPager;
				// The fragment receives the pager so it can drive it, for example from the timer
				// it restarts in onPageSelected.
				fragment.setBannerViewPager(bannerViewPager);

				bannerHolderView.bannerViewPager.setOnPageChangeListener(this);
				// Restores the page last stored by onPageSelected, so a re-inflated banner resumes
				// where it was.
				bannerHolderView.bannerViewPager
						.setCurrentItem(LingGanData.getBannerPos());

				bannerPoint = bannerHolderView.bannerPoint;
				// One dot per banner entry, or none when the banner data is null. The highlighted
				// dot is the current page minus one, because real pages start at 1 (see
				// onPageSelected).
				buildTipPoint(bannerHolderView.bannerPoint,
						LingGanData.bannerResult.getData() == null ? 0 : LingGanData.bannerResult.getData().size(),
						bannerHolderView.bannerViewPager.getCurrentItem() - 1);
				convertView.setTag(bannerHolderView);
			} else {
				bannerHolderView = (BannerHolderView) convertView.getTag();
			}
			break;
		}
		return convertView;
	}

	static class HolderView {
		public View items;
		public ImageView rightImg;
		public TextView rightText;
		public ImageView midImg;
		public TextView midText;
		public ImageView leftImg;
		public TextView leftText;
		public ImageView rightSetFlag;
		public ImageView midSetFlag;
		public ImageView leftSetFlag;
	}

	static class BannerHolderView {
		/**
		 * The banner field is never assigned here. Only the pager and dot strip are filled.
		 */
		public View banner;
		public ViewPager bannerViewPager;
		public LinearLayout bannerPoint;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.d("bobowa", "onPageSelected==" + position);
		// Pages 1 to n, where n is the banner data size, are the real pages. Page 0 and page n+1
		// are edges that jump without animation to the matching real page, so the pager can wrap
		// around. For example, with n = 4, page 0 jumps to 4 and page 5 jumps to 1.
		if (position == 0) {
			bannerViewPager.setCurrentItem(
					LingGanData.bannerResult.getData().size(), false);
		} else if (position == LingGanData.bannerResult.getData().size() + 1) {
			bannerViewPager.setCurrentItem(1, false);
		} else {
			// On a real page, dot position - 1 is highlighted. The page is stored so a rebuilt
			// banner can return to it, and the fragment's timer is restarted.
			buildTipPoint(bannerPoint, LingGanData.bannerResult.getData()
					.size(), position - 1);
			LingGanData.setBannerPos(position);
			fragment.restartTimer();
		}
	}

	/**
	 * Rebuilds the dot strip from scratch: all old dots are removed, and num new dots are added
	 * with fixed 42 by 21 pixel layout params. Only the dot at position gets the highlighted
	 * drawable, so a position outside 0 to num - 1 highlights none. It does nothing when the
	 * strip, the fragment or its activity is null, since each dot needs the activity as its
	 * context.
	 */
	private void buildTipPoint(LinearLayout bannerPoint, int num, int position) {
		if (null != bannerPoint) {
			if (null == fragment || null == fragment.getActivity()) {
				return;
			}
			bannerPoint.removeAllViews();
			LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(
					42, 21);
			for (int i = 0; i < num; i++) {
				ImageView imageView = new ImageView(fragment.getActivity());
				if (i == position) {
					imageView.setImageResource(R.drawable.v4_banner_p1);
				} else {
					imageView.setImageResource(R.drawable.v4_banner_p0);
				}
				bannerPoint.addView(imageView, i, relLayoutParams);
			}
		}
	}
}
