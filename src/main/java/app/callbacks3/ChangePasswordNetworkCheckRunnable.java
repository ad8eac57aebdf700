/*
 * Reconnects to the charger's storage after a password change. Only when a storage location comes
 * back is it stored in App.storageLocation and the Wi-Fi change host navigated to the connected
 * screen on the UI thread. A failed reconnect is only logged with its error code and leaves the
 * screen as it is.
 */
package app.callbacks3;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ChangePasswordFragment;

import app.device.ConnectionResult;
import app.device.DeviceConnectionManager;
import callbacks.OS3StorageLocation;
import logging.Logger;
import navigation.NavControllerFinder;

/**
 * Runs off the UI thread once the phone has joined the charger's network with the changed
 * password: connects to the charger's storage again, publishes it app-wide and goes on to the
 * Wi-Fi connected screen, as the direct-link password screen does after its own join.
 */
public final class ChangePasswordNetworkCheckRunnable implements Runnable {
    public final ChangePasswordFragment fragment;
    public final FragmentActivity activity;

    public ChangePasswordNetworkCheckRunnable(ChangePasswordFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // This blocking call is why the runnable has to run off the UI thread.
        ConnectionResult connectionResult = DeviceConnectionManager.getInstance().connectOS3device();
        OS3StorageLocation os3StorageLocation = connectionResult.storageLocation;
        if (os3StorageLocation != null) {
            App.storageLocation = os3StorageLocation;
            // With a null activity, the storage is still published but no navigation happens.
            if (activity != null) {
                // The NavOptions pop the back stack up to bluetooth_device_list_fragment, not
                // inclusive, so back leads to the device list. Each -1 keeps the default
                // animation.
                activity.runOnUiThread(() -> NavControllerFinder.find(activity, R.id.wifi_change_nav_host_fragment).navigate(R.id.wifi_connected_fragment, null,
                        new NavOptions(false, false, R.id.bluetooth_device_list_fragment, false, false, -1, -1, -1, -1)));
            }
        } else {
            Logger.tree.log("changePassword: storage not reconnected, errorCode = " + connectionResult.errorCode);
        }
    }
}
