/*
 * Implements the Wi-Fi connect callback only to write a debug line with the reported result; it
 * changes no state and starts nothing.
 */
package app.charger.support;

import logging.Logger;
import wifi.WifiConnectCallback;

/**
 * Listener for a SideLinkConnector that is only asked to print the nearby networks: it just logs
 * what the connector reports.
 */
public final class SideLinkListener implements WifiConnectCallback {
    @Override
    public final void onWifiConnected(boolean isSuccess) {
        Logger.instance.debug("printAllWifiNetworksForPhone: onWifiConnected isSuccess = " + isSuccess);
    }
}
