package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Rule
    public final AppState state = new AppState();

    @Test
    public void onboardingStateIsStoredByNameAndAnUnknownNameIsReadAgainLater() {
        AppSettings.getPrefs().edit().putString("onboardingCompleted", "NO_SUCH_STATE").commit();
        assertFalse(AppSettings.isOnboardingComplete());
        assertEquals(AppSettings.OnboardingState.NOT_INITIALIZED, AppSettings.onboardingState);

        AppSettings.setOnboardingDone(true);
        AppSettings.onboardingState = AppSettings.OnboardingState.NOT_INITIALIZED;
        assertTrue(AppSettings.isOnboardingComplete());
        assertEquals("ONBOARDING_COMPLETED", AppSettings.getPrefs().getString("onboardingCompleted", null));
    }

    @Test
    public void unknownBackupConfigurationParsesAsNotInitialized() {
        assertEquals(AppSettings.BackupConfigState.BACKUP_CONFIGURED, AppSettings.BackupConfigState.parse("BACKUP_CONFIGURED"));
        assertEquals(AppSettings.BackupConfigState.NOT_INITIALIZED, AppSettings.BackupConfigState.parse("garbage"));
    }
}
