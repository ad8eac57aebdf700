package tasks;

import android.graphics.Bitmap;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.thumbnail.ThumbnailCallback;

import base.App2;

/**
 * Callback of a thumbnail task on the actual lane: the result is reported against the entry the
 * caller asked for (fileItem), even when the task ran on a local copy, and the lane slot is
 * released so the next waiting item starts.
 */
public final class ThumbnailTaskCallback implements ThumbnailCallback {
    public final FileEntry2 fileItem;
    public final ThumbnailCallback callback;

    public ThumbnailTaskCallback(FileEntry2 fileItem, ThumbnailCallback callback) {
        this.fileItem = fileItem;
        this.callback = callback;
    }

    @Override
    public void onThumbnailLoaded(Bitmap bitmap, FileEntry2 entry) {
        App2.instance.thumbnailManagerProvider.get().runNextActual();
        callback.onThumbnailLoaded(bitmap, fileItem);
    }

    @Override
    public void onThumbnailFailed(OperationStatus status, FileEntry2 entry) {
        App2.instance.thumbnailManagerProvider.get().runNextActual();
        callback.onThumbnailFailed(status, fileItem);
    }
}
