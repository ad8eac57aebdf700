/*
 * Enables Bluetooth for the launch screen, then holds the next step until at least one second has
 * passed since startTimeMillis.
 */
package app.callbacks2;

import android.os.Handler;
import android.os.Looper;

import app.device.DeviceConnectionManager;
import com.valtalix.ixpandcharger.ui.activities.LaunchActivity;

public final class LaunchDelayTask implements Runnable {
    public final LaunchActivity activity;
    public final long startTimeMillis;

    public LaunchDelayTask(LaunchActivity activity, long startTimeMillis) {
        this.activity = activity;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void run() {
        int delay = LaunchActivity.DEFAULT_VALUE;
        LaunchActivity target = activity;
        target.getClass();
        DeviceConnectionManager.enableBluetooth(target, false, null);
        long elapsed = System.currentTimeMillis() - startTimeMillis;
        // Pads the launch to one second. A task started 300 ms earlier waits 700 ms, and anything
        // past 1000 ms waits 0.
        long remainder = elapsed > 1000 ? 0 : 1000 - elapsed;
        // The delayed q_2, built with 11 and the activity, runs on the main looper.
        new Handler(Looper.getMainLooper())
                .postDelayed(new androidx.activity.q_2(11, target), remainder);
    }
}
