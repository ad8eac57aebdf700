/*
 * Receives thumbnail results for one image view on the securing-backup screen and moves each view
 * update onto the UI thread. A success posts SetBitmapTask and a failure posts
 * SetPlaceholderImageTask.
 */
package app.callbacks2;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import com.valtalix.ixpandcharger.ui.activities.SecuringBackUpActivity;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.thumbnail.ThumbnailCallback;

public final class ImageLoadCallback implements ThumbnailCallback {
    public final SecuringBackUpActivity activity;
    public final AppCompatImageView imageView;

    public ImageLoadCallback(SecuringBackUpActivity activity, AppCompatImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    /**
     * The status and entry are ignored, so every failure shows the same placeholder.
     */
    @Override
    public final void onThumbnailFailed(OperationStatus status, FileEntry2 entry) {
        SetPlaceholderImageTask task = new SetPlaceholderImageTask(this);
        activity.runOnUiThread(task);
    }

    /**
     * Posting through runOnUiThread lets the loader report from any thread, because views may only
     * be changed on the main thread.
     */
    @Override
    public final void onThumbnailLoaded(Bitmap bitmap, FileEntry2 entry) {
        SetBitmapTask task = new SetBitmapTask(this, bitmap);
        activity.runOnUiThread(task);
    }
}
