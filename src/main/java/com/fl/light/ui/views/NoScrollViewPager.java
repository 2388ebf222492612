/*
 * A ViewPager whose finger swiping can be switched off through the noScroll flag, which starts as
 * true. While the flag is set, both touch hooks return false, so swipes never move pages and page
 * changes come only from setCurrentItem calls. The one-argument setCurrentItem jumps without
 * animation, while the two-argument one always animates.
 */
package com.fl.light.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * Public and true by default, so swiping is off from construction until setNoScroll(false) or
     * a direct write clears it.
     */
    public boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public final void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false means the pager never claims the gesture, so touches still reach the
        // current page's child views.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // This calls the parent's setCurrentItem directly and bypasses the override below, so this
        // page change is not animated.
        super.setCurrentItem(item, false);
    }

    // Always scrolls smoothly, whatever smoothScroll says
    @Override
    public final void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, true);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling the parent means the pager does not track drags while
        // noScroll is set.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(event);
    }
}
