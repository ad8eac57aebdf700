/*
 * Reacts to the charger's Wi-Fi switching on for the choose-network screen. When a status arrives
 * it unregisters the listener held in the shared array from the BLE manager's listener list, so it
 * reacts once, then loads the network list if Wi-Fi is on or logs an error if not.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import java.util.concurrent.CopyOnWriteArrayList;

import app.dorreza.DorrezaBleManager;
import delegates.WifiStatusListener;
import logging.Logger;

public final class ChooseNetworkWifiListener implements WifiStatusListener {
    public final ChooseNetworkFragment fragment;
    /**
     * Only the first element is read; it is the listener removed from the manager, and an empty
     * array throws on the first status change.
     */
    public final WifiStatusListener[] listeners;

    public ChooseNetworkWifiListener(ChooseNetworkFragment fragment, WifiStatusListener[] listeners) {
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
        // Unregistering happens before acting on the status, so even a failed turn-on leaves no
        // listener behind.
        if (registered.size() > 0) {
            registered.remove(listener);
        }
        if (isOn) {
            // Network loading runs only once Wi-Fi is reported on.
            fragment.loadNetworks();
        } else {
            logger.error("turnOnWifiSOC : Unable to turn on WIFI SOC");
        }
    }
}
