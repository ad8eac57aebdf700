/*
 * Runs one of two actions on the choose-network fragment, chosen by the code given at
 * construction: 0 hides the network list and the no-wifi button, and any other value reloads the
 * networks.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ChooseNetworkHideRunnable implements Runnable {
    
    public final int action;
    public final ChooseNetworkFragment fragment;
    
    public ChooseNetworkHideRunnable(ChooseNetworkFragment chooseNetworkFragment, int action) {
        this.action = action;
        this.fragment = chooseNetworkFragment;
    }
    
    @Override public final void run() {
        int action = this.action;
        ChooseNetworkFragment step = this.fragment;
        switch (action) {
            case 0:
                step.mRecyclerViewLayout.setVisibility(View.GONE);
                step.btnDontHaveMyWifi.setVisibility(View.GONE);
                return;
            // Every code other than 0 lands here, so any unrecognised code falls through to a
            // reload.
            default:
                int i = ChooseNetworkFragment.DEFAULT_INDEX;
                step.reloadNetworks();
                return;
        }
    }
}
