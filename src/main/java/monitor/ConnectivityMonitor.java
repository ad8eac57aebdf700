/*
 * Applies ConnectivityHelper's static checks to the context captured at construction.
 */
package monitor;

import android.content.Context;

import network.ConnectivityHelper;

/**
 * Answers whether the phone is online, for the context the app component gives it.
 */
public final class ConnectivityMonitor {
    public final Context context;

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        // Checks the internet capability, not validation, so a network that has no real internet
        // access can still pass.
        return ConnectivityHelper.isConnected(context);
    }

    public boolean isWifiConnected() {
        return ConnectivityHelper.isWifiConnected(context);
    }
}
