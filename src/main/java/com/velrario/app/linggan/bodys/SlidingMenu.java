/*
 * Horizontal scroll view whose single LinearLayout child holds a menu and a content panel side by
 * side; scrollX 0 shows the menu and scrollX menuWidth hides it. Until the first layout, each
 * measure pass sizes the menu to the screen width less 120 density-scaled pixels and the content
 * to the full screen width. On finger lift it snaps to one end by comparing the offset with half
 * the menu width, and menuShown holds the target of the last snap or show/hide call.
 */
package com.velrario.app.linggan.bodys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.util.DisplayUtil;

@SuppressLint("ClickableViewAccessibility")
public class SlidingMenu extends HorizontalScrollView {
    public int menuWidth;
    private int snapThreshold;
    private boolean laidOut;
    private boolean menuShown = false;
    private int screenWidth;
    private ViewGroup menuView;
    private ViewGroup contentView;
    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = DisplayUtil.getScreenWidth(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context) {
        this(context, null, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!laidOut) {
            LinearLayout multiLayout = (LinearLayout) getChildAt(0);
            menuView = (ViewGroup) multiLayout.getChildAt(0);
            contentView = (ViewGroup) multiLayout.getChildAt(1);
            // A 1080 px screen with density 3 gives 1080 - 360 = 720 px of menu and a snap
            // threshold of 360.
            menuWidth = (int) (screenWidth - 60*2 * UILApplication.density);
            snapThreshold = menuWidth / 2;
            menuView.getLayoutParams().width = menuWidth;
            contentView.getLayoutParams().width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout with a size change scrolls to the position matching the current menu state.
        if (changed) {
            this.scrollTo(menuShown ? 0 : menuWidth, 0);
            // After this, onMeasure stops resetting the child widths.
            laidOut = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean handle=true;
        switch (event.getAction()) {
        // ACTION_UP is handled here without reaching the scroll view, so it never flings; past the
        // threshold the menu hides, otherwise it shows.
        case MotionEvent.ACTION_UP:
            if (this.getScrollX() > snapThreshold) {
                this.smoothScrollTo(menuWidth, 0);
                menuShown = false;
            } else {
                this.smoothScrollTo(0, 0);
                menuShown = true;
            }
            break;
        default:
        	handle=super.onTouchEvent(event);
        	break;
        }
        return handle;
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    public boolean isMenuHidden() {
        return !menuShown;
    }

    /**
     * The flag changes at once while the scroll still animates.
     */
    public void showMenu() {
        this.smoothScrollTo(0, 0);
        menuShown = true;
    }

    public void hideMenu() {
        this.smoothScrollTo(menuWidth, 0);
        menuShown = false;
    }

    public void toggleMenu() {
        if (menuShown) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
            int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        float scale = scrollX * 1.0f / (menuWidth);
        float menuScale = 1 - 0.3f * scale;
        float menuAlpha = 0.8f + 0.2f * scale;
    } 
}
