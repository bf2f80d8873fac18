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

    public EditMusicProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xff, 0xc1, 0x07));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getHeight() / 2f;
        for (float x = 0; step > 0 && x < getWidth(); x += step) {
            float level = (float) (0.3 + 0.7 * Math.abs(Math.sin(x / step)));
            float h = getHeight() * level;
            canvas.drawRect(x, (getHeight() - h) / 2, x + step / 2, (getHeight() + h) / 2, paint);
        }
    }
}
