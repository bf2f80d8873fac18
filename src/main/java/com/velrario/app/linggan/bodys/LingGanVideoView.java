/*
 * Video view that fills the size its parent offers instead of keeping the video's aspect ratio.
 */
package com.velrario.app.linggan.bodys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class LingGanVideoView extends VideoView {

	public LingGanVideoView(Context context) {
		super(context);
	}

	public LingGanVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LingGanVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int defaultWidth;
	private int defaultHeight;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Both defaults stay 0, so getDefaultSize returns the spec size for EXACTLY and AT_MOST
	    // and 0 for UNSPECIFIED.
	    int width = getDefaultSize(defaultWidth, widthMeasureSpec);
	    int height = getDefaultSize(defaultHeight, heightMeasureSpec);
 
	    setMeasuredDimension(width, height);
	}

}
