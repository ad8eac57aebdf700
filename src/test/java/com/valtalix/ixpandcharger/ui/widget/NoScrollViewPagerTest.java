package com.valtalix.ixpandcharger.ui.widget;

import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class NoScrollViewPagerTest {
    @Rule
    public final AppState state = new AppState();

    @Test
    public void lockedPagerLeavesTouchesToItsChildren() {
        NoScrollViewPager pager = new NoScrollViewPager(RuntimeEnvironment.getApplication(), null);
        pager.setCanScroll(false);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }
}
