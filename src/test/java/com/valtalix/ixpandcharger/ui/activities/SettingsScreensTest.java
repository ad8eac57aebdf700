package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import app.prefs.AppSettings;

import butterknife.internal.DebouncingOnClickListener;

import com.valtalix.ixpandcharger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Settings and charger settings jobs, through the screens SettingsActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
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

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void chargerSettingsEditUnlocksTheNameAndDoneLocksIt() {
        ChargerSettingsActivity charger = Robolectric.buildActivity(ChargerSettingsActivity.class).setup().get();
        View editOrDone = charger.findViewById(R.id.ivEditOrDone);
        editOrDone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(charger.binding.nameInput.isEnabled());
        assertEquals("done", charger.binding.editIcon.getTag());
        editOrDone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(charger.binding.nameInput.isEnabled());

        charger.findViewById(R.id.clChargerLocation).performClick();
        assertEquals(ChargerLocationActivity.class.getName(),
                shadowOf(charger).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedLocationIsStoredAndShownInChargerSettings() {
        ChargerLocationActivity picker = Robolectric.buildActivity(ChargerLocationActivity.class).setup().get();
        row(picker.binding.listView, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppSettings.getPrefs().getInt("KEY_ONBOARDED_DEVICE_LOCATION", -1));

        ChargerSettingsActivity charger = Robolectric.buildActivity(ChargerSettingsActivity.class).setup().get();
        assertEquals("Kitchen", ((TextView) charger.binding.locationValue).getText().toString());
    }
}
