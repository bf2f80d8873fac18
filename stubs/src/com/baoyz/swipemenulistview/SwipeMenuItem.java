package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the SwipeMenuListView library's menu button. The stand-in's menu is a list dialog,
 * which shows the title; the look (background, width, title size and colour) is kept as set.
 */
public class SwipeMenuItem {
	String title;
	Drawable background;
	int width;
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
