package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import app.prefs.AppSettings;

import com.google.android.material.tabs.TabLayout;
import com.valtalix.ixpandcharger.R;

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
