/*
 * Listens for the result of writing a screenshot file for the charger PIN screen. On success it
 * logs the path, posts a q_2 built with 9 and this callback to the UI thread, then finishes the
 * activity without animation. On an error it only logs.
 */
package app.callbacks2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback2.ChunkListener;
import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinActivity;

public final class ScreenShotWriteCallback implements ChunkListener {
    public final ChargerPinActivity activity;

    public ScreenShotWriteCallback(ChargerPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(FileEntry2 entry) {
        timber.log.Timber.Forest.d("takeScreenShot : onWriteFileSuccess : %s", new Object[]{entry.path});
        activity.runOnUiThread(new androidx.activity.q_2(9, this));
        // Finishing is requested right after the post, without waiting for the posted work to run.
        DeviceHelper.finishWithoutAnimation(activity);
    }

    @Override
    public final void onPartial(OperationStatus operationStatus, FileEntry2 entry) {
        timber.log.Timber.Forest.e("takeScreenShot : onWriteFileError : %s", new Object[]{entry.path + " error : " + operationStatus});
    }
}
