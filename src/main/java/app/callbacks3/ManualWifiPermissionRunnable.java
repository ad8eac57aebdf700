/*
 * Connects to the charger over its OS3 link and routes the result by the activity hosting the
 * manual Wi-Fi screen. In discovery a connected charger becomes the app's selected charger and the
 * permission screen follows, while a failure records the error and shows it. In the dedicated
 * manual Wi-Fi activity the result is returned to the caller or the activity just closes; in the
 * Wi-Fi change and charger-not-connected activities the charger goes straight to the fragment. Any
 * successful connection also remembers the network when that setting is on.
 */
package app.callbacks3;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.ChargerNotConnectedActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.ManualWiFiConnectionActivity;
import com.valtalix.ixpandcharger.ui.activities.WifiChangeActivity;
import com.valtalix.ixpandcharger.ui.fragments.ManualWifiConnectionFragment;

import activitycallbacks.ShowOS3ErrorRunnable;
import app.device.ConnectionResult;
import app.device.DeviceConnectionManager;
import logging.Logger;
import model.Charger;
import app.prefs.AppSettings;

public final class ManualWifiPermissionRunnable implements Runnable {
    public final ManualWifiConnectionFragment fragment;
    public final FragmentActivity activity;

    public ManualWifiPermissionRunnable(ManualWifiConnectionFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The connect call returns its result directly and run waits for it; the discovery branch
        // moves to the permission screen through runOnUiThread.
        ConnectionResult result = DeviceConnectionManager.getInstance().connectOS3device();
        FragmentActivity activity = this.activity;
        boolean isDiscovery = activity instanceof DiscoveryActivity;
        ManualWifiConnectionFragment fragment = this.fragment;
        if (isDiscovery) {
            Charger charger = result.charger;
            if (charger != null) {
                Object[] args = new Object[0];
                Logger.logger.debug("goToPermissionFragment", args);
                // Stored globally before navigation, so the permission screen can read the chosen
                // charger.
                App.selectedCharger = charger;
                Activity fragmentActivity = fragment.getActivity();
                if (fragmentActivity != null) {
                    fragmentActivity.runOnUiThread(new ManualWifiGoToPermissionRunnable(fragment));
                }
            } else {
                int errorCode = result.errorCode;
                // A zero code leaves os3Error as it was; a non-zero code is converted and stored
                // before the error shows.
                if (errorCode != 0) {
                    fragment.os3Error = androidx.activity.j_2.j(errorCode);
                }
                fragment.showConnectionError();
            }
        } else if (activity instanceof ManualWiFiConnectionActivity) {
            ManualWiFiConnectionActivity wifiActivity = (ManualWiFiConnectionActivity) activity;
            // Only an activity started for a result gets RESULT_OK or RESULT_CANCELED; otherwise
            // it closes whatever the outcome.
            if (wifiActivity.isForResult) {
                if (result.charger != null) {
                    wifiActivity.setResult(Activity.RESULT_OK);
                    wifiActivity.finish();
                } else {
                    int errorCode = result.errorCode;
                    if (errorCode != 0) {
                        wifiActivity.os3Error = androidx.activity.j_2.j(errorCode);
                    }
                    Object[] args = new Object[0];
                    Logger.logger.debug("showOS3DiscoveryErrorFragment", args);
                    wifiActivity.runOnUiThread(new ShowOS3ErrorRunnable(wifiActivity));
                    // On failure the activity stays open to show the error, unlike success, which
                    // finishes it.
                    wifiActivity.setResult(Activity.RESULT_CANCELED);
                }
            } else {
                wifiActivity.finish();
            }
        } else if (activity instanceof WifiChangeActivity || activity instanceof ChargerNotConnectedActivity) {
            Charger charger = result.charger;
            // The charger is passed even when null, so the fragment must handle a failed
            // connection.
            fragment.onChargerConnected(charger);
        }
        // Hosts matching none of the branches above still reach this step, so a success can
        // remember the network on any host.
        if (result != null && result.charger != null && AppSettings.isRememberNetworkEnabled()) {
            AppSettings.setRememberedNetwork(fragment.wifiNetwork);
        }
    }
}
