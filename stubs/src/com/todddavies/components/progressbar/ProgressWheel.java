package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ProgressWheel library (not served by any registry): a ring filled clockwise by
 * the progress (0-360 degrees) with a label in its middle.
 */
public class ProgressWheel extends View {
	private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private String text = "";
	private int progress;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rim.setStyle(Paint.Style.STROKE);
		rim.setColor(Color.LTGRAY);
		bar.setStyle(Paint.Style.STROKE);
		bar.setColor(Color.rgb(0x2e, 0x9b, 0x4a));
		label.setColor(Color.DKGRAY);
		label.setTextAlign(Paint.Align.CENTER);
	}

	/** The label. */
	public void a(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	/** The progress in degrees, 0-360. */
	public void a(int degrees) {
		progress = degrees;
		invalidate();
	}

	/** Draws again. */
	public void d() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
		rim.setStrokeWidth(stroke);
		bar.setStrokeWidth(stroke);
		label.setTextSize(stroke * 2);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(oval, 0, 360, false, rim);
		canvas.drawArc(oval, -90, progress, false, bar);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + stroke / 2, label);
	}
}
