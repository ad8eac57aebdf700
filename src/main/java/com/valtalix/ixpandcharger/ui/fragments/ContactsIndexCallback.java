/*
 * Listens for the contacts index run and refreshes the contacts restore screen when it ends. On
 * error it logs the status and, if the activity is still alive, reloads the contact list on the UI
 * thread. On completion it records the index status as completed and refreshes the view model on
 * the UI thread. Progress updates are ignored.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import app.prefs.AppSettings;
import app.backup.OperationStatus;
import indexing.IndexListener;
import logging.Logger;
import storage.StorageLocation;

public final class ContactsIndexCallback implements IndexListener {

    public final ContactsRestoreFragment fragment;

    public ContactsIndexCallback(ContactsRestoreFragment contactsRestoreFragment) {
        this.fragment = contactsRestoreFragment;
    }

    @Override public final void onError(OperationStatus operationStatus, StorageLocation storageLocation) {
        Logger.instance.log(androidx.datastore.preferences.protobuf.j_2.d(" Contacts onIndexError error = ", operationStatus), new Object[0]);
        // The fragment may be detached, or its activity finishing, by the time indexing ends, so
        // the UI work is skipped in that case.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override public final void run() {
                    ContactsRestoreFragment contactsRestoreFragment = ContactsIndexCallback.this.fragment;
                    int g = ContactsRestoreFragment.DEFAULT_VALUE;
                    contactsRestoreFragment.refreshContactList();
                }
            });
        }
    }

    @Override public final void onComplete(StorageLocation storageLocation) {
        Logger.instance.log("onIndexComplete Contacts", new Object[0]);
        // The status is stored before the activity check, so it is recorded even if the screen is
        // gone.
        AppSettings.setIndexStatus(AppSettings.IndexStatus.COMPLETED);
        ContactsRestoreFragment contactsRestoreFragment = this.fragment;
        int i = ContactsRestoreFragment.DEFAULT_VALUE;
        if (contactsRestoreFragment.getActivity() != null && !contactsRestoreFragment.getActivity().isFinishing()) {
            contactsRestoreFragment.getActivity().runOnUiThread(new Runnable() {
                @Override public final void run() {
                    ContactsIndexCallback.this.fragment.viewModel.refresh();
                }
            });
        }
    }

    /**
     * Progress values are dropped; only the final outcome updates the screen.
     */
    @Override public final void onProgress(int i) {
    }
}
