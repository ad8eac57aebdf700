package com.valtalix.ixpandcharger.services;

import android.util.Log;

import beacon.RegionListener;

/**
 * Only logs region events; takes no action.
 */
public final class RegionLogger implements RegionListener {

    @Override
    public final void onRegionExited() {
        Log.i("RunAfterBootService", "didExitRegion:");
    }

    @Override
    public final void onRegionStateDetermined(int state) {
        Log.i("RunAfterBootService", "didDetermineStateForRegion state: " + state);
    }

    @Override
    public final void onRegionEntered() {
        Log.i("RunAfterBootService", "didEnterRegion");
    }
}
