/*
 * Only onThumbnailLoaded and onThumbnailFailed need implementing. Every default method forwards
 * unchanged to one of them, so the aliases cannot report differently. The one-argument failures
 * pass a null entry, which implementations must accept.
 */
package app.thumbnail;

import android.graphics.Bitmap;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

/**
 * Result of a thumbnail request for an entry.
 */
public interface ThumbnailCallback {
    void onThumbnailLoaded(Bitmap bitmap, FileEntry2 entry);

    void onThumbnailFailed(OperationStatus status, FileEntry2 entry);

    /** A failure reported before an entry is known. */
    default void onError(OperationStatus status) {
        onThumbnailFailed(status, null);
    }

    default void onFailure(OperationStatus status) {
        onThumbnailFailed(status, null);
    }

    /**
     * onResult takes no bitmap and always ends in onThumbnailFailed with the status and entry as
     * given.
     */
    default void onResult(OperationStatus status, FileEntry2 entry) {
        onThumbnailFailed(status, entry);
    }

    default void onSuccess(Bitmap bitmap, FileEntry2 entry) {
        onThumbnailLoaded(bitmap, entry);
    }

    default void onFailure(OperationStatus status, FileEntry2 entry) {
        onThumbnailFailed(status, entry);
    }

    default void onThumbnail(Bitmap bitmap, FileEntry2 entry) {
        onThumbnailLoaded(bitmap, entry);
    }

    default void onThumbnailReady(Bitmap bitmap, FileEntry2 entry) {
        onThumbnailLoaded(bitmap, entry);
    }
}
