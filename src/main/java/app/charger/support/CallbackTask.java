/*
 * Puts a loaded bitmap into the ImageLoadTask's bitmap field; the entry argument is never used.
 */
package app.charger.support;

import android.graphics.Bitmap;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.thumbnail.ThumbnailCallback;

/**
 * Hands a loaded thumbnail to the ImageLoadTask that asked for it. A failure leaves the task's
 * bitmap as it was.
 */
public final class CallbackTask implements ThumbnailCallback {
    public final DeviceHelper.ImageLoadTask task;

    public CallbackTask(DeviceHelper.ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onThumbnailLoaded(Bitmap bitmap, FileEntry2 entry) {
        // Each successful load replaces whatever bitmap the task held before.
        task.bitmap = bitmap;
    }

    @Override
    public final void onThumbnailFailed(OperationStatus status, FileEntry2 entry) {
    }
}
