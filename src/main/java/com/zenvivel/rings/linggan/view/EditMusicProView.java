package com.zenvivel.rings.linggan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The music track of the video editor: a bar of evenly spaced level marks. */
public class EditMusicProView extends View {
    private final Paint paint = new Paint();
    private final Paint window = new Paint();
    private float windowStart;
    private int windowWidth;

    public EditMusicProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xff, 0xc1, 0x07));
        window.setColor(Color.argb(0x60, 0xff, 0xff, 0xff));
    }

    /** Marks the part of the music that goes under the video: from start, width pixels wide. */
    public void setOffsets(float start, int width) {
        windowStart = start;
        windowWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getHeight() / 2f;
        for (float x = 0; step > 0 && x < getWidth(); x += step) {
            float level = (float) (0.3 + 0.7 * Math.abs(Math.sin(x / step)));
            float h = getHeight() * level;
            canvas.drawRect(x, (getHeight() - h) / 2, x + step / 2, (getHeight() + h) / 2, paint);
        }
        canvas.drawRect(windowStart, 0, windowStart + windowWidth, getHeight(), window);
    }
}
