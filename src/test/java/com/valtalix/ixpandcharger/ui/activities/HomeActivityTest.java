package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;


import app.prefs.AppSettings;

import com.google.android.material.tabs.TabLayout;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.widget.NoScrollViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final AppState state = new AppState();

    private static HomeActivity openHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void homeShowsActivitiesPhotosAndContactsTabs() {
        HomeActivity activity = openHome();
        TabLayout tabs = activity.binding.tabLayout;
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.str_home), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.str_photos_videos), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.str_contacts), tabs.getTabAt(2).getText());

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.str_photos_videos), activity.txtTitle.getText().toString());
    }

    @Test
    public void swipingTheHomePagerDoesNotChangeTheTab() {
        HomeActivity activity = openHome();
        NoScrollViewPager pager = activity.binding.viewPager;
        int y = pager.getHeight() / 2;
        long start = SystemClock.uptimeMillis();
        // A swipe right to left over most of the pager's width, which an unlocked pager turns to the next tab.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = pager.getWidth() * (0.9f - 0.08f * i);
            MotionEvent event = MotionEvent.obtain(start, start + 20L * i, action, x, y, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        HomeActivity activity = openHome();
        activity.findViewById(R.id.navFreeUp).performClick();
        assertEquals(FreeUpSpaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // ButterKnife's click listeners ignore a second tap until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.navSettings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
