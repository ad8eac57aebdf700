/*
 * Shows a swipeable pager of backed-up contacts handed over through SelectionHolder, and runs a
 * restore or a delete of the visible one on a background AsyncTask. onCreate takes the shared list
 * only when the intent's token matches the holder's token, picks the start page, and builds the
 * pager or finishes at once when there is nothing to show. selectedPosition and contacts are
 * shared by the pager callbacks, the adapter and both tasks. The tasks read them on their worker
 * thread and update them in onPostExecute. isBusy blocks the options menu, and each task clears it
 * and hides progressOverlay when it completes.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.backup2.BackupDescriptor;
import app.backup2.BackupManager;
import app.charger.support.DeviceHelper;
import app.charger.support.SelectionHolder;
import app.device.Actions;
import pager.PageTransition;

import com.valtalix.everest.blocks.backup.ContactBackupAPIException;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.ContactDetailsFragment;
import com.valtalix.ixpandcharger.ui.widget.ViewerOptionsDialogFragment;

import java.util.List;

import base.App2;

public class ContactDetailActivity extends base.BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * DEFAULT_POSITION - 1, which is -1, serves throughout as the "no value supplied" marker for
     * both intent extras and for selectedPosition.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * Read once from the App2 singleton when the activity object is constructed, before onCreate
     * runs.
     */
    public final BackupManager backupManager = App2.instance.getBackupManager();
    @BindView(R.id.contactDetailsViewPager)
    ViewPager contactDetailsViewPager;
    /**
     * The same List object as SelectionHolder.items, not a copy, so removals done by
     * DeleteContactTask also change the holder's list.
     */
    public List<BackupDescriptor> contacts;
    public RestoreContactTask restoreTask;
    public DeleteContactTask deleteTask;
    /**
     * Index into contacts of the page being shown. It stays -1 until onCreate sets it, and both
     * tasks act on this index.
     */
    public int selectedPosition = -1;
    @BindView(R.id.progressOverlay)
    FrameLayout progressOverlay;
    @BindView(R.id.btnOptions)
    ImageView mBtnOptionsImageView;
    /**
     * While true, showOptions returns early, so a second restore or delete cannot be started from
     * the menu.
     */
    public boolean isBusy;

    @Override
    public void onPageScrolled(int i, float f, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the index in step with swipes so that restore and delete act on the contact the
        // user is currently looking at.
        selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_details);
        ButterKnife.bind(this);

        final Intent intent = getIntent();
        // A missing extra yields -1. If this token differs from the holder's current token, the
        // selection is treated as stale and contacts stays null.
        final int selectedStateToken = intent.getIntExtra("EXTRA_SELECTED_ITEMS_TOKEN", DEFAULT_POSITION - 1);
        SelectionHolder selectionHolder = SelectionHolder.getInstance();
        contacts = (selectedStateToken == selectionHolder.token
                ? selectionHolder.items : null);


        // Example: with no position extra the value is -1, and the check below turns it into page
        // 0.
        selectedPosition = intent.getIntExtra("EXTRA_SELECTED_ITEM_POS", DEFAULT_POSITION - 1);
        if (selectedPosition == DEFAULT_POSITION - 1) {
            selectedPosition = DEFAULT_POSITION;
        }

        // A null or empty list has no pages to show, so the activity closes without building the
        // pager.
        if (contacts != null && contacts.size() != 0) {
            setupViewPager();
        } else {
            DeviceHelper.finishWithoutAnimation(this);
        }
        // While a backup is running, the options button is dimmed to half opacity and made neither
        // clickable nor enabled, so no restore or delete can start.
        if (BackupService.backupServiceRunning) {
            mBtnOptionsImageView.setAlpha(0.5f);
            mBtnOptionsImageView.setClickable(false);
            mBtnOptionsImageView.setEnabled(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel(true) interrupts the worker thread. AsyncTask then calls onCancelled instead of
        // onPostExecute, so no toast or view update runs on the destroyed activity.
        if (restoreTask != null) {
            restoreTask.cancel(true);
        }

        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
    }

    /**
     * The first call installs the adapter, the page listener and the transition. Later calls, made
     * after a delete, only refresh the adapter and jump back to selectedPosition.
     */
    public void setupViewPager() {

        if (contactDetailsViewPager.getAdapter() == null) {
            contactDetailsViewPager.setAdapter(new ContactPagerAdapter(getSupportFragmentManager()));
            contactDetailsViewPager.addOnPageChangeListener(this);
            contactDetailsViewPager.setPageTransformer(true, new PageTransition());
            if (selectedPosition != DEFAULT_POSITION - 1) {
                // Passing false jumps straight to the page with no scroll animation.
                contactDetailsViewPager.setCurrentItem(selectedPosition, false);
            }
        } else {
            // Because getItemPosition answers POSITION_NONE for every page, this call drops all
            // current pages and rebuilds them from the shortened list.
            contactDetailsViewPager.getAdapter().notifyDataSetChanged();

            if (selectedPosition != DEFAULT_POSITION - 1) {
                contactDetailsViewPager.setCurrentItem(selectedPosition, false);
            }
        }
    }

    @OnClick
    public void closeContactDetails() {
        DeviceHelper.finishWithoutAnimation(this);
    }

    //region Action Options
    @OnClick
    public void showOptions() {
        // Taps are ignored while a restore or delete is still running.
        if (isBusy)
            return;
        // These are static fields of the dialog class, so they must be set before it is created
        // and they affect every later instance.
        ViewerOptionsDialogFragment.alreadyOnPhone = true;
        ViewerOptionsDialogFragment.deletable = true;
        ViewerOptionsDialogFragment viewerOptionsDialogFragment = new ViewerOptionsDialogFragment();
        viewerOptionsDialogFragment.show(getSupportFragmentManager(), "photo_dialog_fragment");
        // The observer is tied to this activity's lifecycle, so no selection result is delivered
        // after the activity is destroyed.
        viewerOptionsDialogFragment.selectionResult.observe(this, new ViewerOptionsLiveDataObserver(this, viewerOptionsDialogFragment, DEFAULT_POSITION));

    }

    /**
     * Chooses the delete or restore wording. The body joins two strings with a single space, the
     * only button is OK, and either button just dismisses the dialog.
     */
    public void showErrorDialog(boolean isDelete) {
        MessageDialog messageDialog = MessageDialog.newInstance(getString(isDelete ? R.string.unable_to_delete : R.string.unable_to_restore_title),
                isDelete ? String.format("%s %s", getString(R.string.to_delete_your_content), getString(R.string.make_sure_you_are_connected)) :
                        String.format("%s %s", getString(R.string.to_restore_your_content), getString(R.string.make_sure_you_are_connected)),
                getResources().getString(android.R.string.ok),
                "", R.layout.dialog_message_generic);
        messageDialog.listener = new DialogResultListener(messageDialog);
        messageDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Restores the contact at selectedPosition through the backup manager and reports the outcome
     * in a toast.
     */
    public final class RestoreContactTask extends AsyncTask<Void, Void, Void> {

        public final Context context;
        /**
         * Set on the worker thread and read in onPostExecute. It stays false when restoreContact
         * throws.
         */
        public boolean success = false;

        public RestoreContactTask(ContactDetailActivity context) {
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... params) {

            // The index is read when the background work starts, not when the task was created, so
            // a swipe in between changes which contact gets restored.
            final BackupDescriptor contactToRestore = contacts.get(selectedPosition);
            try {
                backupManager.getContactBackup().restoreContact(contactToRestore);
                success = true;
            } catch (ContactBackupAPIException me) {
                me.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (success) {
                Toast.makeText(context, getString(R.string.str_contact_restored_successfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, getString(R.string.str_failed_to_restore_contact), Toast.LENGTH_SHORT).show();
            }

            // Runs on success and on failure alike, so the menu is unlocked and the overlay hidden
            // in both cases.
            isBusy = false;
            progressOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the contact at selectedPosition, then removes it from the list and moves the pager
     * to a valid page.
     */
    public final class DeleteContactTask extends AsyncTask<Void, Void, Void> {

        public final Context context;
        public boolean success = false;

        public DeleteContactTask(ContactDetailActivity context) {
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... params) {

            final BackupDescriptor contactToRemove = contacts.get(selectedPosition);
            try {
                backupManager.getContactBackup().deleteContact(contactToRemove);
                // The contacts-changed broadcast goes out only after deleteContact returns without
                // throwing.
                sendBroadcast(new Intent(Actions.ACTION_CONTACTS_CHANGED));
                success = true;
            } catch (ContactBackupAPIException me) {
                me.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (success) {
                Toast.makeText(context, getString(R.string.str_contact_deleted_successfully), Toast.LENGTH_SHORT).show();

                // remove(int) removes by index. Example: with 3 contacts and index 2 deleted, the
                // size becomes 2, which equals selectedPosition, so the index drops to 1. After
                // deleting index 0, the index stays 0 and now shows the former second contact.
                contacts.remove(selectedPosition);
                if (contacts.size() > 0) {
                    if (selectedPosition == contacts.size()) {
                        selectedPosition--;
                    }
                    setupViewPager();
                } else {
                    // The pager is refreshed to zero pages before the activity closes.
                    setupViewPager();
                    DeviceHelper.finishWithoutAnimation(ContactDetailActivity.this);
                }

            } else {
                Toast.makeText(context, getString(R.string.str_contact_deletion_failed), Toast.LENGTH_SHORT).show();
            }
            isBusy = false;
            progressOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Reads contacts directly on every call, so the page count and content always follow the
     * current list.
     */
    public final class ContactPagerAdapter extends FragmentStatePagerAdapter {
        public ContactPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The descriptor is passed in through a field, and the arguments bundle is left empty.
            final BackupDescriptor contactPair = contacts.get(i);
            ContactDetailsFragment fr = new ContactDetailsFragment();
            Bundle data = new Bundle();
            fr.contactDetails = contactPair;
            fr.setArguments(data);
            return fr;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        // POSITION_NONE: pages are rebuilt whenever the contact list changes
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public void destroyItem(ViewGroup group, int i, Object o) {
            super.destroyItem(group, i, o);
        }
    }

    //endregion
}
