/*
 * Tries the OS3 connection to the charger for the sidelink-already-connected screen and routes the
 * outcome. A connected charger becomes the app's selected charger and the permission screen
 * follows on the main thread. On failure it checks whether the phone is on the sidelink network's
 * Wi-Fi to tell an OS3 failure apart from a missing Wi-Fi link.
 */
package app.callbacks3;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.fragments.SideLinkAlreadyConnectedFragment;

import app.device.ConnectionResult;
import app.device.DeviceConnectionManager;
import logging.Logger;
import model.Charger;

public final class SideLinkPermissionRunnable implements Runnable {
    public final SideLinkAlreadyConnectedFragment fragment;
    public final FragmentActivity activity;

    public SideLinkPermissionRunnable(SideLinkAlreadyConnectedFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The connect call returns its result directly and run waits for it; the success branch
        // reaches the UI through runOnUiThread.
        ConnectionResult result = DeviceConnectionManager.getInstance().connectOS3device();
        Charger charger = result.charger;
        SideLinkAlreadyConnectedFragment fragment = this.fragment;
        if (charger != null) {
            Object[] args = new Object[0];
            Logger.logger.debug("goToPermissionFragment", args);
            App.selectedCharger = charger;
            Activity activity = fragment.getActivity();
            // Navigation is skipped when the fragment has no activity or the activity is
            // finishing; the charger is still stored.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new SideLinkStartRunnable(fragment));
            }
        } else {
            String ssid = fragment.network.ssid;
            // Joined to the expected SSID means Wi-Fi worked and OS3 failed; otherwise the phone
            // is not on that network.
            if (DeviceConnectionManager.isWifiConnectedToSsid(this.activity, ssid)) {
                int errorCode = result.errorCode;
                // A zero code leaves os3Error as it was; a non-zero code is converted and stored
                // before the failure is handled.
                if (errorCode != 0) {
                    fragment.os3Error = androidx.activity.j_2.j(errorCode);
                }
                fragment.handleOS3ConnectionFailure();
            } else {
                fragment.handleWifiNotConnected();
            }
        }
    }
}
