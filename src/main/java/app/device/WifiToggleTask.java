/*
 * Calls changeToOnboardedWifi for the given network with the stored password on a background
 * thread, and reports the outcome through its HomeNetworkCallback. When DeviceHelper's device
 * check passes, Wi-Fi is first switched off and back on with fixed waits.
 */
package app.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import app.prefs.HexCode;
import com.valtalix.ixpandcharger.App;

import logging.Logger;

public final class WifiToggleTask implements Runnable {
    public final HomeNetworkCallback owner;
    public final HexCode network;

    public WifiToggleTask(HomeNetworkCallback owner, HexCode network) {
        this.owner = owner;
        this.network = network;
    }

    @Override
    public final void run() {
        if (DeviceHelper.isSharpDevice()) {
            WifiManager wifiManagerOff = (WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean wifiDisabled = wifiManagerOff.setWifiEnabled(false);
            // Waits 2 s after disabling and 5 s after enabling. An interrupt only cuts a wait
            // short, and the steps go on.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.output.debug("toggling wifi : wifiDisabled - " + wifiDisabled);

            WifiManager wifiManagerOn = (WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean wifiEnabled = wifiManagerOn.setWifiEnabled(true);
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.output.debug("toggling wifi : wifiEnabled - " + wifiEnabled);
        }
        final boolean connectionInitiated = owner.connectionManager.changeToOnboardedWifi(network.name, AppSettings.getPreferences().getString("side_link_password", null));

        // results[0] is set before countDown so the waiter reads the outcome once released.
        owner.results[0] = connectionInitiated;
        owner.latch.countDown();
    }
}
