/*
 * Checks the home screen's activities fragment against a sequence of contact backup events, each
 * posted through BackupService and delivered by idling the main looper. Each step asserts which
 * card is shown, its text, and that the previous state's card is now hidden, so the events must be
 * posted in this order: in progress, paused, cancelled, completed.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.backup.ChunkPlan;
import app.backup.Dimensions;
import app.backup.FileChunk;
import app.backup.OperationStatus;
import app.backup2.BackupState;
import app.backup2.BackupType;
import app.charger.support.BackupNotifier;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {
    @Rule
    public final AppState state = new AppState();

    /**
     * Idling after the post lets the event reach the fragment before any card is checked.
     */
    private static void post(BackupService.BackupEvent event) {
        BackupService.postBackupEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * isShown needs the card and all its parents visible, so a card hidden through its container
     * fails too.
     */
    private static void assertCard(View card, int id, String expected) {
        assertTrue(card.isShown());
        assertEquals(expected, text(card, id));
    }

    @Test
    public void contactBackupStatusesShowTheirCards() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = controller.get();
        ActivitiesFragment fragment = home.activitiesFragment;

        // Contact 3 of 10 is being written.
        post(new BackupService.BackupEvent(true, BackupType.CONTACT, BackupState.IN_PROGRESS, null,
                new ChunkPlan(3, new FileChunk(0, 0, null), new Dimensions(10, 0)), 0L, null, false));
        // The progress text takes the chunk plan's first value, 3, and the dimensions' first
        // value, 10: contact 3 of 10.
        assertCard(fragment.inProgressCard, R.id.tvBackupProgress, home.getString(R.string.str_contacts_backup_progress, 3, 10));
        assertEquals(home.getString(R.string.backing_up), text(fragment.inProgressCard, R.id.tvBackupRestoreTitle));

        // The charger went away: paused for that reason, with the resume hint.
        post(new BackupService.BackupEvent(true, BackupState.PAUSED, 10, 3, OperationStatus.STORAGE_LOCATION_NOT_CONNECTED, false));
        assertCard(fragment.pauseCard, R.id.tvBackupPauseMessage, home.getString(R.string.backup_resume_message));
        assertFalse(fragment.inProgressCard.isShown());

        // Given up with 7 of the 10 contacts not backed up.
        post(new BackupService.BackupEvent(true, BackupState.CANCELLED, 10, 3, OperationStatus.STORAGE_LOCATION_NOT_CONNECTED, false));
        // The 7 is the 10 total minus the 3 done that the cancelled event carries.
        assertCard(fragment.failedCard, R.id.tvBackupFailedMessage, home.getString(R.string.unable_to_backup_contacts, 7));
        assertEquals(home.getString(R.string.str_unable_to_finish), text(fragment.failedCard, R.id.tvTitle));
        assertFalse(fragment.pauseCard.isShown());

        post(new BackupService.BackupEvent(true, BackupType.CONTACT, BackupState.COMPLETED, 10, 0, 0, 0, 0L, null, false));
        // The complete card must show BackupNotifier.progressData's current text, not a fixed
        // string.
        assertCard(fragment.backupCompleteCard, R.id.tvCountStatus, BackupNotifier.progressData.getValue().text);
        assertEquals(home.getString(R.string.str_backup_completed), text(fragment.backupCompleteCard, R.id.tvTitle));
        assertFalse(fragment.failedCard.isShown());

        // The home screen is taken through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy();
    }
}
