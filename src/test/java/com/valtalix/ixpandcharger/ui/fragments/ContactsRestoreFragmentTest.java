/*
 * Runs the contacts tab of the home screen against contacts saved by
 * ContactBackupHandlerTest.backUpTwoContacts and a phone contact list held in PhoneContacts. One
 * test deletes a backed-up contact from the phone, selects her through the restore choice and runs
 * BackupService on the intent that produces, checking the rows inserted for her. The other
 * recreates the screen while the choice dialog is open and checks that Restore All still starts
 * the restore service. Waits use ContactBackupHandlerTest.await.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.backup2.ContactBackupHandlerTest;
import app.contacts.provider.ResolverContactsSourceTest.PhoneContacts;
import app.device.Actions;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.AppState;

/** The contacts tab lists the charger's contact backups; a contact deleted from the phone is restored from it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsRestoreFragmentTest {
    @Rule
    public final AppState state = new AppState();

    @Test
    public void backedUpContactsAreListedAndADeletedOneComesBackWithItsFields() throws Exception {
        ContactBackupHandlerTest.backUpTwoContacts(state);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.tabLayout.getTabAt(HomeActivity.TAB_CONTACTS).select();
        // The fragment and its adapter appear only after the tab is selected, so both are awaited.
        ContactBackupHandlerTest.await(() -> home.contactsFragment != null && home.contactsFragment.contactsAdapter != null);
        ContactsRestoreFragment fragment = home.contactsFragment;
        assertEquals(2, fragment.contactsAdapter.getItemCount());
        // Rows follow the backup's order: John Doe at 0, Mary Major at 1.
        assertEquals("John Doe", fragment.contacts.get(0).getStatusText());
        assertEquals("Mary Major", fragment.contacts.get(1).getStatusText());

        // Mary is deleted from the phone; "restore", "select", a tap on her and "restore" again
        // hand her to the backup service.
        PhoneContacts.contacts.remove("lookup8");
        home.onRestore();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice dialog is found by its tag, restore_selection; tvSome takes the select-some
        // path.
        DialogFragment choice = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("restore_selection");
        choice.getDialog().findViewById(R.id.tvSome).performClick();
        // The list is laid out as on a screen, and Mary's row is tapped.
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 1080, 1920);
        // Position 1 is Mary's row.
        fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        home.onRestore();
        // Only the next started service is read; the second onRestore must have started the
        // contact restore.
        Intent restore = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Actions.ACTION_START_CONTACT_RESTORE, restore.getAction());
        // The service is created from that intent and given a start command with start id 2, which
        // runs the restore.
        Robolectric.buildService(BackupService.class, restore).create().startCommand(0, 2);
        // Waits for an email row to be inserted before checking the name, phone and email values.
        ContactBackupHandlerTest.await(() -> !PhoneContacts.inserted(CommonDataKinds.Email.CONTENT_ITEM_TYPE).isEmpty());

        ContentValues name = PhoneContacts.inserted(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).get(0);
        assertEquals("Mary", name.getAsString(CommonDataKinds.StructuredName.GIVEN_NAME));
        assertEquals("Major", name.getAsString(CommonDataKinds.StructuredName.FAMILY_NAME));
        assertEquals("+15550199", PhoneContacts.inserted(CommonDataKinds.Phone.CONTENT_ITEM_TYPE).get(0).getAsString(CommonDataKinds.Phone.NUMBER));
        assertEquals("mary@example.com", PhoneContacts.inserted(CommonDataKinds.Email.CONTENT_ITEM_TYPE).get(0).getAsString(CommonDataKinds.Email.ADDRESS));
        // Only Mary was missing from the phone.
        assertEquals(1, PhoneContacts.inserted(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).size());
        // The restore's end, posted from its thread, is let through before the next test starts.
        ContactBackupHandlerTest.await(() -> Boolean.FALSE.equals(BackupService.restoreLiveData.getValue()));
    }

    @Test
    public void restoreAllStillStartsTheRestoreWhenTheScreenWasRecreatedUnderTheChoice() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().binding.tabLayout.getTabAt(HomeActivity.TAB_CONTACTS).select();
        controller.get().onRestore();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is rotated while the restore choice is open.
        HomeActivity home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up in the recreated activity's fragment manager, where it was
        // restored under the same tag.
        DialogFragment choice = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("restore_selection");
        choice.getDialog().findViewById(R.id.btnAll).performClick();

        Intent started;
        String restoreAll = null;
        // Reads every started service and keeps the action only when it is ACTION_RESTORE_ALL, so
        // other services started along the way do not matter.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (Actions.ACTION_RESTORE_ALL.equals(started.getAction())) {
                restoreAll = started.getAction();
            }
        }
        assertEquals(Actions.ACTION_RESTORE_ALL, restoreAll);
    }
}
