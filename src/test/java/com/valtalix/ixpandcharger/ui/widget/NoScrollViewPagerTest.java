package com.valtalix.ixpandcharger.ui.widget;

import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoScrollViewPagerTest {
    @After
    public void forgetWorkManager() {
        // App.onCreate initializes WorkManager, which is process-wide: each test makes a new App.
        WorkManagerImpl.setDelegate(null);
    }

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
