/*
 * Connects to a Wi-Fi network with the given SSID and password on the thread that runs it, and
 * reports the result to the choose-network fragment through a WifiConnectListener. It may first
 * wait for the network to become ready. It then sets up a side-link connector with the discovery
 * timeout and starts it.
 */
package app.callbacks3;

import android.os.Looper;

import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import wifi.SideLinkConnector;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

public final class ScanNetworksRunnable implements Runnable {
    public final ChooseNetworkFragment fragment;
    public final String password;
    public final String ssid;
    public final boolean waitFirst;

    public ScanNetworksRunnable(ChooseNetworkFragment chooseNetworkFragment, String str, String str2, boolean z) {
        this.fragment = chooseNetworkFragment;
        this.waitFirst = z;
        this.ssid = str;
        this.password = str2;
    }

    @Override
    public final void run() {
        int i = ChooseNetworkFragment.scanState;
        ChooseNetworkFragment chooseNetworkFragment = this.fragment;
        chooseNetworkFragment.getClass();
        // Prepares a Looper so code running here can create Handlers on this thread.
        // Looper.prepare throws if the thread already has a Looper, so run this on a fresh thread
        // and not the main thread.
        Looper.prepare();
        // When waitFirst is set and the network is not ready, it waits 2000 ms once. An interrupt
        // ends the wait early, and the connection still goes ahead.
        if (this.waitFirst && !AppSettings.isNetworkReady()) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        SideLinkConnector sideLinkConnector = new SideLinkConnector(App.instance.getApplicationContext());
        String str = this.ssid;
        sideLinkConnector.ssid = str;
        String str2 = this.password;
        sideLinkConnector.password = str2;
        sideLinkConnector.setTimeout(DeviceConnectionManager.DISCOVERY_TIMEOUT_MS);
        sideLinkConnector.listener = new WifiConnectListener(chooseNetworkFragment, str, str2);
        sideLinkConnector.connect();
        // Looper.loop blocks this thread and handles its messages until the Looper is quit.
        Looper.loop();
    }
}
