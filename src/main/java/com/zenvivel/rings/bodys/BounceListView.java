/*
 * List view that raises the maximum vertical over-scroll distance to 60 dp in pixels, while
 * horizontal over-scroll keeps the platform value.
 */
package com.zenvivel.rings.bodys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BounceListView extends ListView{

	private static final int OVER_SCROLL_DP = 60;
	private Context context;
	private int overScrollPx;

	public BounceListView(Context context) {
		super(context);
		this.context = context;
		initOverScroll();
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initOverScroll();
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initOverScroll();
	}

	private void initOverScroll() {
		float density = context.getResources().getDisplayMetrics().density;
		// Density 3 gives 180 px; the cast drops fractions, so density 2.625 gives 157.
		overScrollPx = (int) (density * OVER_SCROLL_DP);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		// Only maxOverScrollY is replaced; each other argument passes through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, overScrollPx,
				isTouchEvent);
	}

}
