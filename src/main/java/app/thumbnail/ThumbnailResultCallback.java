/*
 * Handles one cached-thumbnail read. It holds the requester's ThumbnailCallback and the entry to
 * report against. Both outcomes first call runNextCached on the app's thumbnail manager and then
 * report, so each callback received frees one cached slot.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.ThumbnailSize;
import app.callback.GetFileCallback;

import base.App2;

/**
 * Reads a cached thumbnail file for the cached lane: the bytes are decoded and reported against
 * the original entry. Either way the cached slot is released; a failed or undecodable read is
 * reported as THUMBNAIL_OPERATION_FAILED.
 */
public final class ThumbnailResultCallback implements GetFileCallback {
    public final ThumbnailCallback callback;
    public final ThumbnailConfig options;
    public final FileEntry2 fileItem;
    public final ThumbnailSize request;

    public ThumbnailResultCallback(ThumbnailCallback callback, ThumbnailConfig options, FileEntry2 fileItem, ThumbnailSize request) {
        this.callback = callback;
        this.options = options;
        this.fileItem = fileItem;
        this.request = request;
    }

    @Override
    public void onChunk(byte[] data) {
        // The slot is released before decoding, so the next cached read starts even if decoding or
        // the callback throws.
        App2.instance.thumbnailManagerProvider.get().runNextCached();
        // Null data, or bytes that decodeByteArray cannot read (an empty array included), give a
        // null bitmap and so a failure.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            callback.onThumbnailLoaded(bitmap, fileItem);
        } else {
            callback.onThumbnailFailed(OperationStatus.THUMBNAIL_OPERATION_FAILED, fileItem);
        }
    }

    @Override
    public void onError(OperationStatus status) {
        App2.instance.thumbnailManagerProvider.get().runNextCached();
        // The read's own status is passed on, not THUMBNAIL_OPERATION_FAILED.
        callback.onThumbnailFailed(status, fileItem);
    }
}
