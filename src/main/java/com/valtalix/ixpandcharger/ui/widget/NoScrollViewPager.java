/*
 * A ViewPager whose swipe paging can be switched off. When canScroll is false, both touch hooks
 * return false before the superclass sees the event.
 */
package com.valtalix.ixpandcharger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Public and mutable; setCanScroll writes this same field. A change takes effect from the next
     * touch event the pager receives.
     */
    public boolean canScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps the superclass from seeing the event while paging is disabled,
        // so no drag state builds up and children keep their gestures.
        return this.canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return this.canScroll && super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
