/*
 * Fetches the home network list through the BLE manager, optionally after a fixed pause. The
 * result goes to a HomeNetworksCallback, which reaches back to the fragment through this object.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import app.dorreza.DorrezaBleManager;

import logging.AppLog;

public final class DelayedNetworkFetcher implements Runnable {
    public final JoinSidelinkPasswordFragment fragment;
    public final boolean forceDelay;

    public DelayedNetworkFetcher(JoinSidelinkPasswordFragment joinSidelinkPasswordFragment, boolean z) {
        this.fragment = joinSidelinkPasswordFragment;
        this.forceDelay = z;
    }

    @Override
    public final void run() {
        if (this.forceDelay) {
            AppLog.logger.log("Add some delay before fetching HomeNetworks", new Object[0]);
            try {
                // Blocks the running thread for 5 seconds, so run this off the UI thread; if
                // interrupted, the fetch still goes ahead.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        DorrezaBleManager.getInstance().getAllHomeNetworks(new HomeNetworksCallback(this));
    }
}
