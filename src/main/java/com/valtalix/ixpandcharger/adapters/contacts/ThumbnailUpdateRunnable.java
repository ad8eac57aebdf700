/*
 * Sets a loaded thumbnail on a contact row, but only if the row is still bound to the position the
 * load started for. Otherwise the bitmap is discarded, so a recycled row does not show another
 * contact's image. Each check is logged with both positions and the result.
 */
package com.valtalix.ixpandcharger.adapters.contacts;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import timber.log.Timber;

public final class ThumbnailUpdateRunnable implements Runnable {
    public final Bitmap bitmap;
    public final ContactsAdapter.ContactsViewHolder holder;
    public final int position;

    public ThumbnailUpdateRunnable(ContactsAdapter.ContactsViewHolder holder, int position, Bitmap bitmap) {
        this.holder = holder;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ContactsAdapter.ContactsViewHolder contactsViewHolder = this.holder;
        int currentPosition = contactsViewHolder.getBindingAdapterPosition();
        int expectedPosition = this.position;
        // A load for position 4 whose holder now shows position 9 gives false and leaves the row
        // untouched. An unbound holder reports -1 and never matches a valid position.
        boolean positionMatched = expectedPosition == currentPosition;
        String message = "onSuccess: position - " + expectedPosition + " newPosition - " + currentPosition + " posMatched - " + positionMatched;
        Timber.Forest.d(message, new Object[0]);
        if (positionMatched) {
            ImageView imageView = contactsViewHolder.thumbnail;
            if (imageView != null) {
                imageView.setImageBitmap(this.bitmap);
                // The error placeholder is hidden but keeps its layout space, and the thumbnail is
                // made visible in its place.
                contactsViewHolder.thumbnailError.setVisibility(View.INVISIBLE);
                contactsViewHolder.thumbnail.setVisibility(View.VISIBLE);
            }
        }
    }
}
