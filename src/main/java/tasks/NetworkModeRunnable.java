/*
 * Built with the callback that received the network mode, a kind and that mode; run() logs both,
 * unwraps the fragment from the callback and acts on the mode. Only kind 10 is told apart and
 * every other kind takes the onboarding path, so target must be a DorrezaNetworkModeCallback for
 * 10 and a NetworkModeCallback otherwise.
 */
package tasks;

import androidx.fragment.app.FragmentActivity;

import app.callbacks3.DorrezaNetworkModeCallback;
import app.callbacks3.NetworkModeCallback;
import app.callbacks3.OnboardingNavRunnable;
import app.callbacks3.OnboardingWifiRunnable;
import app.device.Actions;
import app.device.DeviceConnectionManager;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;
import logging.Logger;

/**
 * Acts on the charger's network mode, read over BLE, off the callback thread; kind picks the
 * screen. Kind 10, choose network: the charger's Wi-Fi is turned on when off, then the networks are
 * listed. Kind 12, onboarding: Wi-Fi off turns it on, direct link reads the security type, side
 * link goes to the side-link password screen.
 */
public final class NetworkModeRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Actions.NetworkMode networkMode;

    public NetworkModeRunnable(Object target, int kind, Actions.NetworkMode networkMode) {
        this.target = target;
        this.kind = kind;
        this.networkMode = networkMode;
    }

    @Override
    public final void run() {
        Logger.tree.log("getDorrezaNetworkMode onGetNetworkMode networkMode = " + networkMode + ", kind = " + kind);
        switch (kind) {
            case 10: {
                ChooseNetworkFragment fragment = ((DorrezaNetworkModeCallback) target).fragment;
                // loadNetworks runs whatever the mode, right after the turn-on request when Wi-Fi
                // was off.
                if (networkMode == Actions.NetworkMode.WIFI_SOC_OFF) {
                    DeviceConnectionManager.checkAndTurnOnWiFiSoc();
                }
                fragment.loadNetworks();
                return;
            }
            default: {
                OnboardingFragment fragment = ((NetworkModeCallback) target).onboardingFragment;
                if (networkMode == Actions.NetworkMode.WIFI_SOC_OFF) {
                    // The Wi-Fi turn-on step runs inline on this thread, not posted.
                    new OnboardingWifiRunnable(fragment, 1).run();
                } else if (networkMode == Actions.NetworkMode.DIRECT_LINK) {
                    fragment.onWifiTurnedOn();
                } else {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new OnboardingNavRunnable(fragment, 0));
                    }
                }
                return;
            }
        }
    }
}
