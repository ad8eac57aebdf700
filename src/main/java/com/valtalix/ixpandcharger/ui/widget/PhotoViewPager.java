/*
 * Wraps both ViewPager touch entry points in the same catch. An IllegalArgumentException from
 * either one makes the pager report the event as not intercepted or not consumed.
 */
package com.valtalix.ixpandcharger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable photos. A pinch that ends while the pager is intercepting can leave it
 * with a pointer index that no longer exists; the resulting IllegalArgumentException is dropped so
 * the gesture simply ends.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child view.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false tells the parent this event was not consumed.
            return false;
        }
    }
}
