package app.callbacks3;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.fragments.ChangePasswordFragment;

import app.device.ConnectionResult;
import app.device.DeviceConnectionManager;
import callbacks.OS3StorageLocation;
import logging.Logger;

/**
 * Runs off the UI thread once the phone has joined the charger's network with the changed
 * password: connects to the charger's storage again and publishes it app-wide, as the
 * direct-link password screen does after its own join.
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
        ConnectionResult connectionResult = DeviceConnectionManager.getInstance().connectOS3device();
        OS3StorageLocation os3StorageLocation = connectionResult.storageLocation;
        if (os3StorageLocation != null) {
            App.storageLocation = os3StorageLocation;
        } else {
            Logger.tree.log("changePassword: storage not reconnected, errorCode = " + connectionResult.errorCode);
        }
    }
}
