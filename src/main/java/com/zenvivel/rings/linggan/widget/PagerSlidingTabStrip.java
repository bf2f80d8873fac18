package com.zenvivel.rings.linggan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The served tab strip (com.astuetz:pagerslidingtabstrip 1.0.1) plus what the screens set on it: a short indicator line of a given
 * width under the selected tab, and the selected tab's own text colour, size and weight.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    /** A page listener that needs not handle the scroll state. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
        @Override
        default void onPageScrollStateChanged(int state) {
        }
    }

    private final Paint linePaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int lineWidth;
    private int lineHeight;
    private int selectedTextColor;
    private int selectedTextSize;
    private boolean selectedTextBold;
    private int position;
    private float positionOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float offset, int offsetPixels) {
                position = p;
                positionOffset = offset;
                invalidate();
                if (listener != null) {
                    listener.onPageScrolled(p, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int p) {
                position = p;
                styleTabs();
                if (listener != null) {
                    listener.onPageSelected(p);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        super.setViewPager(viewPager);
        styleTabs();
    }

    /** Draws the indicator as a line this wide, centred under the tab. */
    public void setlineWidth(int width) {
        lineHeight = getIndicatorHeight();
        lineWidth = width;
        super.setIndicatorHeight(0);
    }

    @Override
    public void setIndicatorHeight(int height) {
        if (lineWidth > 0) {
            lineHeight = height;
        } else {
            super.setIndicatorHeight(height);
        }
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        styleTabs();
    }

    public void setSelectedTextSize(int sizePx) {
        selectedTextSize = sizePx;
        styleTabs();
    }

    public void setSelectedTextBold(boolean bold) {
        selectedTextBold = bold;
        styleTabs();
    }

    public void selectTab(int tab) {
        position = tab;
        if (pager != null) {
            pager.setCurrentItem(tab);
        }
        styleTabs();
    }

    /** Colours the tab at pos as the selected one and the others with the text colour. */
    public void update(int pos) {
        position = pos;
        styleTabs();
    }

    private void styleTabs() {
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            if (!(tabs.getChildAt(i) instanceof TextView)) {
                continue;
            }
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected && selectedTextColor != 0 ? selectedTextColor : getTextColor());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    selected && selectedTextSize > 0 ? selectedTextSize : getTextSize());
            tab.setTypeface(null, selected && selectedTextBold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        if (lineWidth <= 0 || tabs == null || position >= tabs.getChildCount()) {
            return;
        }
        View tab = tabs.getChildAt(position);
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        if (positionOffset > 0 && position + 1 < tabs.getChildCount()) {
            View next = tabs.getChildAt(position + 1);
            center += ((next.getLeft() + next.getRight()) / 2f - center) * positionOffset;
        }
        linePaint.setColor(getIndicatorColor());
        canvas.drawRect(center - lineWidth / 2f, getHeight() - lineHeight, center + lineWidth / 2f, getHeight(),
                linePaint);
    }
}
