/*
 * Checks, on the UI thread, that a contact row is still bound to the position a thumbnail was
 * fetched for. Only then does it post the final image update to the main looper.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public final class PositionCheckRunnable implements Runnable {
    public final Bitmap bitmap;
    public final ContactsAdapter.ContactsViewHolder holder;
    public final int position;

    public PositionCheckRunnable(ContactsAdapter.ContactsViewHolder holder, int position, Bitmap bitmap) {
        this.holder = holder;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ContactsAdapter.ContactsViewHolder contactsViewHolder = this.holder;
        // Returns -1 once the holder is no longer bound to the adapter.
        int currentPosition = contactsViewHolder.getBindingAdapterPosition();
        // Only update when the holder is still bound to the requested position
        if (currentPosition >= 0 && currentPosition == this.position) {
            // ThumbnailUpdateRunnable checks the position again when it runs, because the row may
            // be rebound between posting and execution.
            new Handler(Looper.getMainLooper()).post(new ThumbnailUpdateRunnable(contactsViewHolder, this.position, this.bitmap));
        }
    }
}
