/*
 * Decides where discovery goes next for the hosting activity. In a DiscoveryActivity, a known OS3
 * storage location is stored in App.storageLocation and SetupAccountRunnable is posted to the UI
 * thread. Without a location, being on the fragment's dorrezaSSID Wi-Fi shows an error; otherwise
 * a manual Wi-Fi connection is tried. A WifiChangeActivity gets its background task started, and
 * any other or null activity does nothing.
 */
package app.callbacks3;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.device.DeviceConnectionManager;
import callbacks.OS3StorageLocation;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.WifiChangeActivity;
import com.valtalix.ixpandcharger.ui.fragments.ConnectionTypeFragment;

public final class DiscoveryRoutingRunnable implements Runnable {
    public final ConnectionTypeFragment fragment;
    public final FragmentActivity activity;

    public DiscoveryRoutingRunnable(final ConnectionTypeFragment fragment, final FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final FragmentActivity activity = this.activity;
        // DiscoveryActivity is checked first and WifiChangeActivity second; a null activity
        // matches neither branch.
        if (activity != null && activity instanceof DiscoveryActivity) {
            final OS3StorageLocation storageLocation = DeviceConnectionManager.getInstance().getStatus().storageLocation;
            final ConnectionTypeFragment fragment = this.fragment;
            if (storageLocation != null) {
                Log.d(fragment.TAG, "goToPermissionFragment");
                // The location is stored globally before the account setup screen is posted, so it
                // is already in place when that screen starts.
                App.storageLocation = storageLocation;
                final Activity hostActivity = fragment.getActivity();
                // getActivity returns null once the fragment is detached, and then the hand-off to
                // account setup is skipped.
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new SetupAccountRunnable(fragment));
                }
            }
            else if (DeviceConnectionManager.isWifiConnectedToSsid(activity, fragment.dorrezaSSID)) {
                fragment.showErrorMessage("Cannot find OS3 Storage Location");
            }
            else {
                fragment.tryManualWiFiConnection();
            }
        }
        else if (activity != null && activity instanceof WifiChangeActivity) {
            ((WifiChangeActivity) activity).startBackgroundTask();
        }
    }
}
