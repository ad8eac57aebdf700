/*
 * Wraps the caller's thumbnail callback: both outcomes first call runNextActual on the thumbnail
 * manager and only then forward to the caller, always with fileItem in place of the entry the task
 * reports.
 */
package tasks;

import android.graphics.Bitmap;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.thumbnail.ThumbnailCallback;
import app.thumbnail2.ThumbnailFiles;

import base.App2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.Logger;

/**
 * Callback of a thumbnail task on the actual lane: the result is reported against the entry the
 * caller asked for (fileItem), even when the task ran on a local copy, and the lane slot is
 * released so the next waiting item starts. A loaded thumbnail is also written to the cache.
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
        // The bitmap is written before the caller is told, so a request issued from the caller's
        // callback can already find the cached file.
        saveToCache(bitmap);
        callback.onThumbnailLoaded(bitmap, fileItem);
    }

    @Override
    public void onThumbnailFailed(OperationStatus status, FileEntry2 entry) {
        App2.instance.thumbnailManagerProvider.get().runNextActual();
        callback.onThumbnailFailed(status, fileItem);
    }

    /**
     * Keeps the thumbnail where the thumbnail manager's cached lane looks for it, so the next
     * request for the entry is served without reading the file again.
     */
    private void saveToCache(Bitmap bitmap) {
        File file = new File(ThumbnailFiles.getCachedFilePath(fileItem));
        // mkdirs creates the cache folder on first use; its result is ignored, and a failure
        // surfaces as an IOException from the stream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect; the file is overwritten on each
            // save, the stream closes even when writing fails, and a write error is only logged
            // while the caller is still told of the load.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.tree.error("saveToCache: " + e.getMessage());
        }
    }
}
