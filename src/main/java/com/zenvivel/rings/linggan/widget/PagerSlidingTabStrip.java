package com.zenvivel.rings.linggan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The served tab strip (com.astuetz:pagerslidingtabstrip 1.0.1) with the members the screens call
 * and the library lacks: the text colour of the selected tab.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
	private int selectedTextColor;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
	}

	/** Colours the tab at pos with the selected colour and the others with the text colour. */
	public void update(int pos) {
		LinearLayout tabs = (LinearLayout) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			if (tab instanceof TextView) {
				((TextView) tab).setTextColor(i == pos ? selectedTextColor : getTextColor());
			}
		}
	}
}
