/*
 * Handles the result of connecting to a chosen network, with one automatic retry. Success goes to
 * onNetworkConnected. The first failure increments the fragment's retry count and reconnects with
 * the same credentials, and a later failure resets the count and calls onNetworkConnectFailed.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import logging.AppLogger;
import wifi.WifiConnectCallback;

public final class WifiConnectListener implements WifiConnectCallback {
    public final ChooseNetworkFragment fragment;

    public final String password;

    public final String ssid;

    public WifiConnectListener(ChooseNetworkFragment fragment, String ssid, String password) {
        this.fragment = fragment;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public final void onWifiConnected(boolean isSuccess) {
        AppLogger.Delegate logger = AppLogger.log;
        logger.debug("onWifiConnectedToDW: isSuccess = %s", isSuccess);
        if (isSuccess) {
            fragment.onNetworkConnected(this.ssid);
        } else if (fragment.wifiRetryCount < 1) {
            logger.debug("onWifiConnectedToDW : Retrying to connect wifi network");
            fragment.wifiRetryCount++;
            fragment.connectToNetwork(this.ssid, this.password, false);
        } else {
            logger.debug("onWifiConnectedToDW : Unable to connect to the selected Network");
            fragment.wifiRetryCount = 0;
            fragment.onNetworkConnectFailed(this.ssid);
        }
    }
}
