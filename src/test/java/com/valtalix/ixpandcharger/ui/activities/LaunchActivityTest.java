package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Before;
import butterknife.internal.DebouncingOnClickListener;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.work.impl.WorkManagerImpl;

import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Before
    public void armClicks() {
        // ButterKnife's click debouncer re-arms through the main looper, whose queue each test drops.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void resetStaticState() {
        AppSettings.onboardingState = AppSettings.OnboardingState.NOT_INITIALIZED;
        AppSettings.chargerConfigState = AppSettings.ChargerConfigState.NOT_INITIALIZED;
        AppSettings.backupConfigState = AppSettings.BackupConfigState.NOT_INITIALIZED;
        WorkManagerImpl.setDelegate(null);
    }

    private static LaunchActivity launch() throws InterruptedException {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // LaunchDelayTask waits on its own thread, then posts to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void firstRunShowsTheEulaAndContinueRecordsItAndMovesOn() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        LaunchActivity activity = launch();
        Button continueButton = activity.findViewById(R.id.btn_continue);
        assertEquals(View.VISIBLE, continueButton.getVisibility());

        continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppSettings.getPrefs().getBoolean("eulaAccepted", false));
        assertEquals(LocalyticsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onboardedUserGoesStraightHome() throws InterruptedException {
        AppSettings.getPrefs().edit().putBoolean("eulaAccepted", true)
                .putString("onboardingCompleted", "ONBOARDING_COMPLETED").commit();
        LaunchActivity activity = launch();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
