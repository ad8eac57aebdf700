/*
 * Runnable that passes its activity straight to a new OS3ErrorNavigationRunnable and runs it on
 * the same thread, so it adds no step of its own.
 */
package activitycallbacks;

import com.valtalix.ixpandcharger.ui.activities.ManualWiFiConnectionActivity;

import app.callbacks2.OS3ErrorNavigationRunnable;

/**
 * The manual Wi-Fi screen's "charger not found" step under the name ManualWifiPermissionRunnable
 * uses; it runs OS3ErrorNavigationRunnable, which opens the discovery error screen.
 */
public final class ShowOS3ErrorRunnable implements Runnable {
    public final ManualWiFiConnectionActivity activity;

    public ShowOS3ErrorRunnable(ManualWiFiConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A fresh navigation runnable is made on every run, so repeated runs share no state here.
        new OS3ErrorNavigationRunnable(activity).run();
    }
}
