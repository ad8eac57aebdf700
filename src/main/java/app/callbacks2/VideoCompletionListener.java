/*
 * Completion listener for the free-up-space video: when playback ends it posts a
 * FinishActivityTask on the activity's handler one second later, which moves on to the home
 * screen.
 */
package app.callbacks2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.valtalix.ixpandcharger.ui.activities.FreeUpSpaceAnimationActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final FreeUpSpaceAnimationActivity activity;

    public VideoCompletionListener(FreeUpSpaceAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("FreeUpSpaceAnimationActivity", "video completion");
        Handler handler = activity.handler;
        // With no handler on the activity, nothing is scheduled and the screen stays after the
        // video ends.
        if (handler != null) {
            // The delay is 1000 milliseconds.
            handler.postDelayed(new FinishActivityTask(activity), 1000L);
        }
    }
}
