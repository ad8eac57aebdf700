/*
 * Listens for storage discovery updates and, when a reported location is connected, posts a
 * runnable onto the About screen's UI thread. Full service listings are ignored.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.ui.activities.AboutActivity;

import discovery.ServiceDiscoveryListener;

import java.util.HashSet;

import storage.ConnectionState;
import storage.StorageLocation;

public final class AboutConnectionCallback implements ServiceDiscoveryListener {
    public final AboutActivity activity;

    public AboutConnectionCallback(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override // discovery.ServiceDiscoveryListener
    public final void onServiceUpdated(StorageLocation storageLocation) {
        // A null location, or any state other than CONNECTED, leaves the screen untouched.
        if (storageLocation != null && storageLocation.getConnectionState() == ConnectionState.CONNECTED) {
            androidx.activity.q_2 dispatchRunnable = new androidx.activity.q_2(8, this);
            AboutActivity aboutActivity = this.activity;
            aboutActivity.runOnUiThread(dispatchRunnable);
        }
    }

    @Override // discovery.ServiceDiscoveryListener
    public final void onServicesListed(HashSet hashSet) {
    }
}
