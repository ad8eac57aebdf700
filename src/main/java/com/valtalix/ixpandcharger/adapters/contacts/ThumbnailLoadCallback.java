/*
 * Receives the result of a thumbnail load for one contact row and sends a successful bitmap toward
 * the UI. The holder's operation field is checked when a load succeeds: a missing or cancelled
 * operation drops the result. Delivery then goes through PositionCheckRunnable on the UI thread
 * and ThumbnailUpdateRunnable on the main looper, and each confirms the row still shows the same
 * position.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

import app.thumbnail.ThumbnailCallback;

public final class ThumbnailLoadCallback implements ThumbnailCallback {
    public final ContactsAdapter adapter;
    public final ContactsAdapter.ContactsViewHolder holder;
    public final int position;

    public ThumbnailLoadCallback(ContactsAdapter adapter, ContactsAdapter.ContactsViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * Failures are ignored, so the row keeps whatever thumbnail state it already had.
     */
    @Override
    public final void onThumbnailFailed(OperationStatus operationStatus, FileEntry2 fileEntry2) {
    }

    @Override
    public final void onThumbnailLoaded(Bitmap bitmap, FileEntry2 fileEntry2) {
        ContactsAdapter.ContactsViewHolder contactsViewHolder = this.holder;
        if (contactsViewHolder.operation == null || contactsViewHolder.operation.cancelled) {
            Log.d("ContactsAdapter", "onSuccess(): operation already cancelled");
            return;
        }
        Log.d("ContactsAdapter", "onSuccess(): true");
        if (bitmap != null) {
            ContactsAdapter contactsAdapter = this.adapter;
            Activity activity = contactsAdapter.activity;
            // A null or finishing activity drops the bitmap, so no work is queued for a screen
            // that is closing.
            if (activity != null && !activity.isFinishing()) {
                contactsAdapter.activity.runOnUiThread(new PositionCheckRunnable(contactsViewHolder, this.position, bitmap));
            }
        }
    }
}
