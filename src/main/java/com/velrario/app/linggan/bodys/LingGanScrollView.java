/*
 * Scroll view that tells a listener its scroll offset on every touch event and messages its
 * handler 5 ms after the finger lifts. Its edge checks are answered from the height of its first
 * child, captured once inflation finishes.
 */
package com.velrario.app.linggan.bodys;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.velrario.app.linggan.UILApplication;

public class LingGanScrollView extends ScrollView {
	private View firstChild;
	int lastScrollY;
	OnScrollListener scrollListener;
	Handler handler = new ScrollEventHandler(this);

	public LingGanScrollView(Context context) {
		this(context, null);
	}

	public LingGanScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LingGanScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		if (getChildCount()>0) {
			firstChild=getChildAt(0);
		}
	}

	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener != null)
			scrollListener.onScroll(lastScrollY = this.getScrollY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * firstChild is set only if inflation gave a child. True at offset 0 or once the child's
	 * bottom is above the viewport's bottom.
	 */
	public boolean isAtTopEdge() {
		return (this.getScrollY() == 0)||(firstChild.getHeight()<this.getHeight()+this.getScrollY());
	}
	
	/**
	 * Also needs the child at least UILApplication.minContentHeight tall, so short content never
	 * counts as a bottom edge.
	 */
	public boolean isAtBottomEdge() {
		return  (firstChild.getHeight()<=this.getHeight()+this.getScrollY())
				&&(firstChild.getHeight()>=UILApplication.minContentHeight);
	}

	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}

}
