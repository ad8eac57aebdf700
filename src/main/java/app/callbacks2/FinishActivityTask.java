/*
 * Runnable that leaves the free-up-space animation screen for the home screen, carrying the freed
 * media size along as an intent extra.
 */
package app.callbacks2;

import android.content.Intent;
import android.util.Log;

import com.valtalix.ixpandcharger.ui.activities.FreeUpSpaceAnimationActivity;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

import app.charger.support.DeviceHelper;

public final class FinishActivityTask implements Runnable {
    public final FreeUpSpaceAnimationActivity activity;

    public FinishActivityTask(FreeUpSpaceAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e("FreeUpSpaceAnimationActivity", "activity finished");
        Intent intent = new Intent(activity, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing task, so home becomes its root and back
        // cannot return to the animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRA_FREED_UP_MEDIA_SIZE", activity.freedUpMediaSize);
        DeviceHelper.startActivityNoAnimation(activity, intent);
        // Finishing comes after the start call, so the animation screen stays until the home
        // launch is requested.
        DeviceHelper.finishWithoutAnimation(activity);
    }
}
