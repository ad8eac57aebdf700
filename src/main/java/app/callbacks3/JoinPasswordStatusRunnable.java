/*
 * Acts on the outcome of a join attempt by reading the manager's latest ConnectionResult. If a
 * storage location came back, a DiscoveryActivity host stores it globally and goes to account
 * setup on the UI thread, while a ChargerNotConnectedActivity host passes it to the fragment. If
 * none came back, it reports connected or not connected depending on whether the phone is on the
 * saved SSID. Any mode other than 0 just hides the loading view.
 */
package app.callbacks3;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.ChargerNotConnectedActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

import app.device.ConnectionResult;
import app.device.DeviceConnectionManager;
import logging.AppLogger;
import app.prefs.AppSettings;
import callbacks.OS3StorageLocation;

public final class JoinPasswordStatusRunnable implements Runnable {
    public final int mode;

    public final JoinSidelinkPasswordFragment fragment;

    public JoinPasswordStatusRunnable(JoinSidelinkPasswordFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ConnectionResult result = DeviceConnectionManager.getInstance().getConnectionResult();
                FragmentActivity hostActivity = fragment.getActivity();
                if (result.storageLocation != null) {
                    // A finishing DiscoveryActivity, or a host of any other type, drops the result
                    // without reporting anything.
                    if (hostActivity instanceof DiscoveryActivity && !hostActivity.isFinishing()) {
                        OS3StorageLocation storageLocation = result.storageLocation;
                        AppLogger.log.debug("gotoAccountSetupScreens");
                        App.storageLocation = storageLocation;
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new JoinPasswordBackRunnable(fragment));
                        }
                    } else if (hostActivity instanceof ChargerNotConnectedActivity) {
                        fragment.onStorageLocationReceived(result.storageLocation);
                    }
                } else if (DeviceConnectionManager.isConnectedToNetwork(hostActivity, AppSettings.getSsid())) {
                    int statusCode = result.statusCode;
                    // A status code of 0 leaves connectionStatus unchanged; any other code is
                    // converted and stored before onConnectedToNetwork runs.
                    if (statusCode != 0) {
                        fragment.connectionStatus = androidx.activity.j_2.j(statusCode);
                    }
                    fragment.onConnectedToNetwork();
                } else {
                    fragment.onNetworkNotConnected();
                }
                break;
            }
            default: {
                fragment.binding.loadingView.setVisibility(View.GONE);
                break;
            }
        }
    }
}
