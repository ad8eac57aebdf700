/*
 * Passes the Wi-Fi connect result unchanged to the already-connected fragment's
 * onWifiConnectResult, so that fragment can serve as the target of a WifiConnectCallback.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.SideLinkAlreadyConnectedFragment;

import wifi.WifiConnectCallback;

public final class SideLinkConnectListener implements WifiConnectCallback {
    public final SideLinkAlreadyConnectedFragment fragment;

    public SideLinkConnectListener(SideLinkAlreadyConnectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWifiConnected(boolean isConnected) {
        fragment.onWifiConnectResult(isConnected);
    }
}
