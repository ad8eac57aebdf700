/*
 * Because enableBluetooth blocks, run belongs off the main thread; only the delayed
 * DispatchRunnable is posted back to the main looper.
 */
package app.callbacks2;

import android.os.Handler;
import android.os.Looper;

import app.device.DeviceConnectionManager;
import app.dispatch.DispatchRunnable;
import com.valtalix.ixpandcharger.ui.activities.CustomerSupportActivity;

/**
 * Runnable for "try again" on the support screen: toggles Bluetooth off and on, then, at least one
 * second after the start time, restarts discovery (DispatchRunnable kind 13).
 */
public final class CustomerSupportDelayRunnable implements Runnable {
    public final CustomerSupportActivity activity;
    /**
     * Time the retry began, as a System.currentTimeMillis value.
     */
    public final long startTimeMillis;

    public CustomerSupportDelayRunnable(CustomerSupportActivity activity, long startTimeMillis) {
        this.activity = activity;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void run() {
        CustomerSupportActivity target = activity;
        // Forced toggle; blocks until the adapter is back on or the wait times out.
        DeviceConnectionManager.enableBluetooth(target, true, null);
        long elapsed = System.currentTimeMillis() - startTimeMillis;
        // Tops the wait up to one second from the start: 300 ms elapsed gives a 700 ms delay, and
        // 1000 ms or more gives 0.
        long remainder = elapsed > 1000 ? 0 : 1000 - elapsed;
        new Handler(Looper.getMainLooper())
                .postDelayed(new DispatchRunnable(13, target), remainder);
    }
}
