package com.zenvivel.rings.entity;

import android.widget.ImageView;

/**
 * A video of a list together with the view that shows its thumbnail.
 */
public class VideoInfoView {
	public VideoInfos videoinfos;
	public ImageView locationvideobodybit;
}
