/*
 * Callback for contact photo loading that reuses the thumbnail callback contract. Its default
 * methods forward a loaded bitmap to onContactImageSuccess and a failure status to
 * onContactImageError, so implementers write only the contact methods.
 */
package images;

import android.graphics.Bitmap;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.thumbnail.ThumbnailCallback;

/**
 * Receives a contact's photo, or the reason it could not be loaded. It is handed to the thumbnail
 * loader, whose two outcomes arrive here under the contact image names.
 */
public interface ImageLoadCallback extends ThumbnailCallback {
    void onContactImageSuccess(Bitmap bitmap, FileEntry2 entry);

    void onContactImageError(OperationStatus status, FileEntry2 entry);

    @Override
    default void onThumbnailLoaded(Bitmap bitmap, FileEntry2 entry) {
        onContactImageSuccess(bitmap, entry);
    }

    @Override
    default void onThumbnailFailed(OperationStatus status, FileEntry2 entry) {
        onContactImageError(status, entry);
    }
}
