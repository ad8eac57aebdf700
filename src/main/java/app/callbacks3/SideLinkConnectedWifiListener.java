/*
 * Reacts to the charger's Wi-Fi switching on for the sidelink-already-connected screen. At the
 * first status change it unregisters the listener held in the shared array from the BLE manager,
 * then connects to the sidelink if Wi-Fi is on or logs an error if it stays off.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.SideLinkAlreadyConnectedFragment;

import java.util.concurrent.CopyOnWriteArrayList;

import app.dorreza.DorrezaBleManager;
import delegates.WifiStatusListener;
import logging.Logger;

public final class SideLinkConnectedWifiListener implements WifiStatusListener {
    public final SideLinkAlreadyConnectedFragment fragment;
    /**
     * Only the first slot is read, and that listener is removed from the manager; an empty array
     * throws on the first callback.
     */
    public final WifiStatusListener[] listeners;

    public SideLinkConnectedWifiListener(SideLinkAlreadyConnectedFragment fragment, WifiStatusListener[] listeners) {
        this.fragment = fragment;
        this.listeners = listeners;
    }

    @Override
    public final void onWiFiStatusChanged(boolean isOn) {
        Object[] args = {isOn};
        Logger.Tree logger = Logger.logger;
        logger.debug("turnOnWifiSOC : onWiFiStatusChanged : isOn : %s", args);
        DorrezaBleManager manager = DorrezaBleManager.getInstance();
        WifiStatusListener listener = listeners[0];
        CopyOnWriteArrayList<WifiStatusListener> registered = manager.wifiStatusListeners;
        if (registered.size() > 0) {
            // Done before checking the status, so a failed turn-on still removes the listener and
            // no retry comes from it.
            registered.remove(listener);
        }
        if (isOn) {
            // Connecting starts only when Wi-Fi is on; otherwise the fragment is not told and only
            // an error is logged.
            fragment.connectToSidelink();
        } else {
            logger.error("turnOnWifiSOC : Unable to turn on WIFI SOC");
        }
    }
}
