/*
 * Reacts to the charger's Wi-Fi switching on for the sidelink password screen. On each status
 * change it unregisters the listener held in the shared array from the BLE manager, so it acts
 * once, then tries to join the network if Wi-Fi is on or logs an error if it stays off.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

import java.util.concurrent.CopyOnWriteArrayList;

import app.dorreza.DorrezaBleManager;
import delegates.WifiStatusListener;
import logging.Logger;

public final class JoinSidelinkPasswordWifiListener implements WifiStatusListener {
    public final JoinSidelinkPasswordFragment fragment;
    /**
     * Only the first element is read and removed from the manager's list; an empty array throws at
     * the first status change.
     */
    public final WifiStatusListener[] listeners;

    public JoinSidelinkPasswordWifiListener(JoinSidelinkPasswordFragment fragment, WifiStatusListener[] listeners) {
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
            // Removal comes before the status check, so the listener is gone whether or not Wi-Fi
            // came on.
            registered.remove(listener);
        }
        if (isOn) {
            // The join is started only after Wi-Fi is reported on; when it stays off, the fragment
            // is not told and only an error is logged.
            fragment.joinNetwork(false);
        } else {
            logger.error("turnOnWifiSOC : Unable to turn on WIFI SOC");
        }
    }
}
