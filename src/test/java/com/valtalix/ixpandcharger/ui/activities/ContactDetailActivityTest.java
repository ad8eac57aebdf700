/*
 * Checks that one backed-up contact can be shown in ContactDetailActivity, restored to the phone
 * and then deleted from the charger. ContactBackupHandlerTest's helper backs up two contacts, and
 * a background thread indexes and lists them. The list is then handed to SelectionHolder under a
 * fresh token, and the activity is opened on Mary's position. Restore and delete are both driven
 * through the options sheet. Each one is awaited through the activity's isBusy flag before its
 * result is checked.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.backup2.BackupDescriptor;
import app.backup2.ContactBackupHandler;
import app.backup2.ContactBackupHandlerTest;
import app.charger.support.SelectionHolder;
import app.contacts.provider.ResolverContactsSourceTest.PhoneContacts;

import base.App2;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ContactDetailsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;

/** The details of one backed-up contact, restored to the phone or deleted from the charger from its options. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    @Rule
    public final AppState state = new AppState();

    /** Opens the options sheet and taps one of its rows. */
    private static void chooseOption(ContactDetailActivity activity, int option) {
        // The sheet is added by a fragment transaction, so the looper is idled before the sheet is
        // looked up by its tag.
        activity.findViewById(R.id.btnOptions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("photo_dialog_fragment");
        sheet.getDialog().findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneBackedUpContactIsShownRestoredAndDeleted() throws Exception {
        // Both backups share one directory; 8.vcf in it is the file that must be gone after
        // deleting Mary, while 7.vcf must remain.
        File mary = new File(ContactBackupHandlerTest.backUpTwoContacts(state).get(0).getParentFile(), "8.vcf");
        // The contacts tab indexes the backups and opens the tapped one this way.
        ContactBackupHandler handler = App2.instance.getBackupManager().getContactHandler();
        List<BackupDescriptor> contacts = new ArrayList<>();
        // The handler work runs off the main thread, and the test only reads contacts after await
        // sees the thread end. That end makes the thread's additions to the list visible here.
        Thread index = new Thread(() -> {
            try {
                handler.insertContacts(false, null, 0);
                contacts.addAll(handler.listBackedUpContacts());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        index.start();
        ContactBackupHandlerTest.await(() -> !index.isAlive());
        // The listing order is not fixed here, so the index is picked by status text. If the first
        // entry reads "Mary Major" the index is 0; otherwise it is 1.
        int position = "Mary Major".equals(contacts.get(0).getStatusText()) ? 0 : 1;
        SelectionHolder holder = SelectionHolder.getInstance();
        holder.items = contacts;
        // The pre-incremented token gives this selection a value different from any earlier one
        // stored in the shared holder.
        Intent intent = new Intent().putExtra("EXTRA_SELECTED_ITEMS_TOKEN", ++holder.token).putExtra("EXTRA_SELECTED_ITEM_POS", position);
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The pager may hold several pages, so only the page bound to the very same descriptor
            // object is checked.
            if (page instanceof ContactDetailsFragment && ((ContactDetailsFragment) page).contactDetails == contacts.get(position)) {
                assertEquals("Mary Major", ((TextView) page.getView().findViewById(R.id.tvName)).getText().toString());
            }
        }

        // The phone entry keyed lookup8 is dropped before restoring. The restore is then expected
        // to insert Mary's email row.
        PhoneContacts.contacts.remove("lookup8");
        chooseOption(activity, R.id.tvAlready);
        ContactBackupHandlerTest.await(() -> !activity.isBusy);
        assertEquals("mary@example.com", PhoneContacts.inserted(CommonDataKinds.Email.CONTENT_ITEM_TYPE).get(0).getAsString(CommonDataKinds.Email.ADDRESS));

        chooseOption(activity, R.id.tvDelete);
        // Delete first asks for confirmation in a MessageDialog, whose OK row is tapped.
        for (Fragment dialog : activity.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof com.valtalix.ixpandcharger.ui.dialogs.MessageDialog) {
                ((DialogFragment) dialog).getDialog().findViewById(R.id.tvOk).performClick();
            }
        }
        // Waits for both conditions, so the assertions run only after the file is removed and the
        // activity is idle.
        ContactBackupHandlerTest.await(() -> !mary.exists() && !activity.isBusy);
        assertFalse(mary.exists());
        assertTrue(new File(mary.getParentFile(), "7.vcf").exists());
    }
}
