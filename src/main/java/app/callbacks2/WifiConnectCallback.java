/*
 * Reacts to the result of a Wi-Fi join attempt from the other-network screen, allowing one retry
 * before falling back to manual connection. The retry count lives in attemptCount on the activity,
 * so every callback made for that screen shares it.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity;

import logging.Logger;
import wifi.WifiConnectionListener;

public final class WifiConnectCallback implements WifiConnectionListener {
    public final OtherNetworkActivity activity;
    public final String ssid;
    public final String password;

    public WifiConnectCallback(OtherNetworkActivity activity, String ssid, String password) {
        this.activity = activity;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public final void onWifiConnected(boolean isSuccess) {
        OtherNetworkActivity act = this.activity;
        Logger.Delegate logger = Logger.INSTANCE;
        logger.debug("onWifiConnectedToDW: isSuccess = %s", isSuccess);
        String ssid = this.ssid;
        if (isSuccess) {
            act.onNetworkConnected(ssid);
        } else if (act.attemptCount < 1) {
            logger.debug("onWifiConnectedToDW : Retrying to connect wifi network");
            // The toast is skipped once the activity is finishing, but the retry still runs.
            if (!act.isFinishing()) {
                act.runOnUiThread(new ShowToastTask(act, R.string.str_retrying_wifi_network));
            }
            act.attemptCount++;
            act.switchMobileNetworkToSelectedNetwork(ssid, this.password);
        } else {
            logger.debug("onWifiConnectedToDW : Unable to connect to the selected Network");
            // Reset so that a later attempt on this screen gets its own retry.
            act.attemptCount = 0;
            act.tryManualWiFiConnection();
        }
    }
}
