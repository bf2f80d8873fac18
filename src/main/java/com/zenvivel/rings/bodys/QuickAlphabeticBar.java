/*
 * Image button that draws 27 labels, A to Z then #, in equal vertical slots and serves as a
 * fast-scroll index for a list. A touch maps its y to a slot, looks the label up in alphaIndexer,
 * jumps the list there and sets the overlay text and highlight; runnables posted to the handler
 * show the overlay on press and hide it on release. The overlay views, list, indexer and height
 * must all be set before the first touch, since touch handling dereferences them.
 */
package com.zenvivel.rings.bodys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.R;

import java.util.HashMap;

public class QuickAlphabeticBar extends ImageButton {

	private ListView listView;
	private float height;
	private HashMap<String, Integer> alphaIndexer;
	private Handler handler;
	/**
	 * Slot index equals array index, so the array's length sets the slot count.
	 */
	private String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	RelativeLayout overlayBg;
	TextView overlayText;

	Paint paint = new Paint();
	boolean touching = false;
	int currentIndex = -1;

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void bindViews(Activity activity) {
		overlayText = (TextView) activity.findViewById(R.id.fast_position);
		overlayBg = (RelativeLayout) activity
				.findViewById(R.id.fast_position_bg);
		overlayBg.setVisibility(View.INVISIBLE);

		// The handler attaches to the calling thread's looper, so binding from the UI thread makes
		// the overlay runnables run there.
		handler = new Handler();
	}

	/** What bindViews does, for the screens that call it init. */
	public void init(Activity activity) {
		bindViews(activity);
	}

	/** The same, for a page whose overlay views sit in its own root view. */
	public void init(View root) {
		overlayText = (TextView) root.findViewById(R.id.fast_position);
		overlayBg = (RelativeLayout) root.findViewById(R.id.fast_position_bg);
		overlayBg.setVisibility(View.INVISIBLE);
		handler = new Handler();
	}

	public void setListView(ListView _list) {
		listView = _list;
	}

	public void setAlphaIndexer(HashMap<String, Integer> _alphaIndexer) {
		alphaIndexer = _alphaIndexer;
	}

	public void setHight(float h) {
		this.height = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		final int oldIndex = currentIndex;
		// Slot height comes from setHight, not the measured height: 540 gives 20 px slots, so y =
		// 105 maps to 5, "F". The cast truncates toward zero, so a y just above the top, down to
		// but excluding -20, still maps to slot 0.
		int letterIndex = (int) (y / (height / LETTERS.length));
		if (letterIndex > -1 && letterIndex < LETTERS.length) {
			String key = LETTERS[letterIndex];
			// A letter with no entry leaves the list and overlay text unchanged; positions are
			// shifted past any header views.
			if (alphaIndexer.containsKey(key)) {
				int pos = alphaIndexer.get(key);
				if (listView.getHeaderViewsCount() > 0) {
					listView.setSelectionFromTop(
							pos + listView.getHeaderViewsCount(), 0);
				} else {
					listView.setSelectionFromTop(pos, 0);
				}
				overlayText.setText(LETTERS[letterIndex]);
			}
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (oldIndex != letterIndex && letterIndex > -1
					&& letterIndex < LETTERS.length) {
				currentIndex = letterIndex;
				invalidate();
			}
			if (handler != null)
				handler.post(new ShowLetterRunnable(this));

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			currentIndex = -1;
			if(handler!=null)
			handler.post(new HideLetterRunnable(this));
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldIndex != letterIndex && letterIndex > -1
					&& letterIndex < LETTERS.length) {
				currentIndex = letterIndex;
				invalidate();
			}
			break;
		}
		// The button's own touch handling still runs, as for any ImageButton.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing uses the real view height, so drawn slots match touch slots only when setHight
		// was given that same height.
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(40);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == currentIndex) {
				paint.setColor(Color.parseColor("#9ad723"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// Each label's baseline sits on the bottom of its slot.
			float yPos = (float) (singleHeight * i + singleHeight);
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Clears the highlight colour and fake bold before the next label is styled.
			paint.reset();
		}
	}

	/** Shows the letter overlay while the bar is touched. */
	static class ShowLetterRunnable implements Runnable {
		private final QuickAlphabeticBar bar;

		ShowLetterRunnable(QuickAlphabeticBar bar) {
			this.bar = bar;
		}

		@Override
		public void run() {
			bar.overlayBg.setVisibility(View.VISIBLE);
		}
	}

	/** Hides it when the touch ends. */
	static class HideLetterRunnable implements Runnable {
		private final QuickAlphabeticBar bar;

		HideLetterRunnable(QuickAlphabeticBar bar) {
			this.bar = bar;
		}

		@Override
		public void run() {
			bar.overlayBg.setVisibility(View.INVISIBLE);
		}
	}
}
