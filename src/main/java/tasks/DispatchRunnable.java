/*
 * A Runnable whose run() dispatches on kind; only kind 3 acts, and it needs target, first and
 * second to be the activity, the file entry and the image view, or the casts throw.
 */
package tasks;

import androidx.appcompat.widget.AppCompatImageView;

import com.valtalix.ixpandcharger.ui.activities.SecuringBackUpActivity;

import app.backup.FileEntry2;
import app.callbacks2.ImageLoadCallback;
import app.thumbnail.ThumbnailConfig;

/**
 * Background step with a kind, a target and two values. Kind 3: the securing-backup screen asks
 * for the small thumbnail of the file being backed up; the result lands in the given image view
 * and the request is kept as the screen's backupStatus.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind, Object target, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                SecuringBackUpActivity activity = (SecuringBackUpActivity) target;
                // The returned request replaces any earlier backupStatus, so the activity holds
                // the latest thumbnail request; the callback gets both the activity and the view
                // it fills.
                activity.backupStatus = activity.backupManager.requestThumbnail(
                        new ImageLoadCallback(activity, (AppCompatImageView) second), ThumbnailConfig.MINI, (FileEntry2) first);
                return;
            }
            default:
                return;
        }
    }
}
