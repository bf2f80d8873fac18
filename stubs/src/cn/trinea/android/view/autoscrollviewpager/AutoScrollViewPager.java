package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for the AutoScrollViewPager library (not served by any registry): a ViewPager that turns
 * to the next page (after the last, the first) every few seconds once a() starts it. The library's
 * other settings the app calls (b, d, e) keep the stand-in's one behaviour.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final long INTERVAL = 4000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean scrolling;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts turning the pages. */
	public void a() {
		if (!scrolling) {
			scrolling = true;
			handler.postDelayed(next, INTERVAL);
		}
	}

	public void b() {
	}

	public void d() {
	}

	public void e() {
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		scrolling = false;
		super.onDetachedFromWindow();
	}
}
