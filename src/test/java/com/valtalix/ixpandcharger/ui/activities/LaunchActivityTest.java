/*
 * Covers the launcher screen's two routes. On a first run it shows the licence, and Continue
 * stores acceptance in AppSettings and starts LocalyticsActivity. With acceptance and onboarding
 * already stored, it starts HomeActivity directly. launch is shared with HomeActivityTest and
 * ScreenWalkTest; it returns with the routing intent still queued on the activity's shadow.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;


import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Rule
    public final AppState state = new AppState();

    /** The launcher's start: LaunchActivity, once its delayed step has run. */
    static LaunchActivity launch() throws InterruptedException {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // LaunchDelayTask waits on its own thread, then posts to the main looper.
        Thread.sleep(300);
        // The real sleep lets the other thread reach its post. idleFor then moves the looper clock
        // ahead two seconds, so a post delayed by up to that much also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void firstRunShowsTheEulaAndContinueRecordsItAndMovesOn() throws InterruptedException {
        // Confirms Robolectric built the app's own Application subclass, so its startup ran before
        // the screen was created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        LaunchActivity activity = launch();
        Button continueButton = activity.findViewById(R.id.btn_continue);
        assertEquals(View.VISIBLE, continueButton.getVisibility());

        continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The default is false, so passing means the click stored true.
        assertTrue(AppSettings.getPrefs().getBoolean("eulaAccepted", false));
        assertEquals(LocalyticsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onboardedUserGoesStraightHome() throws InterruptedException {
        // Same values as openHome; commit stores them before launch reads them.
        AppSettings.getPrefs().edit().putBoolean("eulaAccepted", true)
                .putString("onboardingCompleted", "ONBOARDING_COMPLETED").commit();
        LaunchActivity activity = launch();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
