package com.zenvivel.rings.linggan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The music track of the video editor: a bar of level marks, those of the part of the music that
 * goes with the video (setOffsets) in colour.
 */
public class EditMusicProView extends View {
    private final Paint paint = new Paint();
    private float left;
    private int width;

    public EditMusicProView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The used part starts at left (px) and is width px long. */
    public void setOffsets(float left, int width) {
        this.left = left;
        this.width = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getHeight() / 2f;
        for (float x = 0; step > 0 && x < getWidth(); x += step) {
            paint.setColor(x >= left && x < left + width ? Color.rgb(0xff, 0xc1, 0x07) : Color.GRAY);
            float h = getHeight() * (float) (0.3 + 0.7 * Math.abs(Math.sin(x / step)));
            canvas.drawRect(x, (getHeight() - h) / 2, x + step / 2, (getHeight() + h) / 2, paint);
        }
    }
}
