/*
 * A ScrollView that reports its vertical scroll offset to a listener. Every touch event reports
 * the current offset; after the finger lifts, a handler polls every 5 ms until the offset stops
 * changing, reporting each reading so a fling is followed to its end. isOnDown and isOnUp compare
 * the first child's height with the visible extent.
 */
package com.zenvivel.rings.bodys;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.zenvivel.rings.UILApplication;

public class LingGanScrollView extends ScrollView {
	private View contentView;
	private OnScrollListener onScrollListener;
	/**
	 * Last reported offset, shared by the touch path and the handler's polling to detect when
	 * movement stops.
	 */
	private int lastScrollY;

	public LingGanScrollView(Context context) {
		this(context, null);
	}

	public LingGanScrollView(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LingGanScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			// The first child is the content measured by isOnDown and isOnUp.
			contentView = getChildAt(0);
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 重写onTouchEvent， 当用户的手在ScrollView上面的时候，
	 * 直接将ScrollView滑动的Y方向距离回调给onScroll方法中
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (onScrollListener != null) {
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);

		}
		switch (ev.getAction()) {

		case MotionEvent.ACTION_UP:
			// Starts polling after lift-off, since a fling keeps scrolling with no further touch
			// events.
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			// 将当前滑动距离回调给onScroll()方法
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}
		};
	};

	/**
	 * True at the top or before the bottom is reached: content 1000, view 600 and scroll 350 give
	 * 1000 < 950 false, while scroll 401 gives 1000 < 1001 true.
	 */
	public boolean isOnDown() {
		return (this.getScrollY() == 0)||(this.contentView.getHeight()< this.getHeight()+ this.getScrollY());
	}
	
	public boolean isOnUp() {
		// True at the bottom when the content is at least screen height: content 1000, view 600
		// and scroll 400 give 1000 <= 1000, true if heightPixels is at most 1000.
		return (this.contentView.getHeight() <= this.getHeight() + this.getScrollY())&&(this.contentView.getHeight() >= UILApplication.instance.heightPixels);
	}

	public interface OnScrollListener {

		public void onScroll(int scrollY);
	}
}
