/*
 * Runs one of three join-password steps, chosen by mode. Mode 0 is for a background thread: it
 * prepares a Looper and waits two seconds if the connection is not ready. It then connects to the
 * saved side-link network and keeps the Looper running for the connector's callbacks. Mode 1 swaps
 * the password form for the connected view, and any other mode shows the loading view.
 */
package app.callbacks3;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import wifi.SideLinkConnector;

public final class JoinPasswordRunnable implements Runnable {
    public final int mode;

    public final JoinSidelinkPasswordFragment fragment;

    public JoinPasswordRunnable(JoinSidelinkPasswordFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Looper.prepare throws if the thread already has a Looper, so mode 0 must run on
                // a fresh thread, not the main one.
                Looper.prepare();
                if (!AppSettings.isConnectionReady()) {
                    try {
                        // A single fixed wait; readiness is not checked again afterwards.
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Context applicationContext = App.instance.getApplicationContext();
                SideLinkConnector connector = new SideLinkConnector(applicationContext);
                String ssid = AppSettings.getSsid();
                String password = AppSettings.getPassword();
                connector.ssid = ssid;
                connector.password = password;
                connector.setTimeout(DeviceConnectionManager.DISCOVERY_TIMEOUT_MS);
                // A mode-1 WifiConnectedCallback receives this fragment's connect result.
                connector.listener = new WifiConnectedCallback(1, fragment);
                connector.connect();
                // loop blocks this thread until the Looper is quit, and only then is the break
                // below reached.
                Looper.loop();
                break;
            }
            case 1: {
                fragment.binding.connectedView.setVisibility(View.VISIBLE);
                fragment.binding.passwordView.setVisibility(View.GONE);
                fragment.binding.titleView.setVisibility(View.GONE);
                fragment.binding.subtitleView.setVisibility(View.GONE);
                break;
            }
            default: {
                fragment.binding.loadingView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
