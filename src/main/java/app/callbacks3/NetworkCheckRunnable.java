/*
 * Looks for the charger on the network after the phone joined the direct-link Wi-Fi;
 * PasswordVerifyCallback starts it on a new thread. In a DiscoveryActivity it tries to connect the
 * storage device. On success it stores the result in App.storageLocation and posts
 * WifiConnectedNavigator to the UI thread. On failure it proceeds to onboarding while the phone is
 * still on the charger's SSID, or else shows a not-connected error. In a WifiChangeActivity it
 * only starts that activity's background task; any other or no host does nothing.
 */
package app.callbacks3;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.WifiChangeActivity;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;

import app.device.ConnectionResult;
import app.device.DeviceConnectionManager;
import callbacks.OS3StorageLocation;

public final class NetworkCheckRunnable implements Runnable {
    public final FragmentActivity activity;
    public final DirectLinkPasswordFragment fragment;

    public NetworkCheckRunnable(DirectLinkPasswordFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        FragmentActivity hostActivity = this.activity;
        if (hostActivity != null && (hostActivity instanceof DiscoveryActivity)) {
            ConnectionResult connectionResult = DeviceConnectionManager.getInstance().connectOS3device();
            OS3StorageLocation os3StorageLocation = connectionResult.storageLocation;
            DirectLinkPasswordFragment fragment = this.fragment;
            if (os3StorageLocation != null) {
                DirectLinkPasswordFragment.companion.getClass();
                Log.d("DirectLinkPasswordFragment", "goToPermissionFragment");
                App.storageLocation = os3StorageLocation;
                Activity activity = fragment.getActivity();
                // If the fragment is no longer attached, the found storage is still kept in
                // App.storageLocation but no navigation happens.
                if (activity != null) {
                    activity.runOnUiThread(new WifiConnectedNavigator(fragment));
                    return;
                }
                return;
            }
            if (DeviceConnectionManager.isWifiConnectedToSsid(hostActivity, fragment.networkSsid)) {
                int i = connectionResult.errorCode;
                // An error code of 0 leaves os3Error unchanged. Any other code is converted and
                // stored, so Os3ErrorNavigator can later pass it to the error screen.
                if (i != 0) {
                    fragment.os3Error = androidx.activity.j_2.j(i);
                }
                fragment.proceedToOnboarding();
            } else {
                fragment.showWifiNotConnectedError();
            }
        } else if (hostActivity != null && (hostActivity instanceof WifiChangeActivity)) {
            ((WifiChangeActivity) hostActivity).startBackgroundTask();
        }
    }
}
