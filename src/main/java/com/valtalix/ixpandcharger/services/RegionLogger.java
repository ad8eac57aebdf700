/*
 * Receives region monitoring callbacks from the beacon library and only writes each event to the
 * Android log under the RunAfterBootService tag; the region argument is ignored and the state is
 * logged as its raw integer.
 */
package com.valtalix.ixpandcharger.services;

import android.util.Log;

import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

public final class RegionLogger implements MonitorNotifier {

    @Override
    public final void didExitRegion(Region region) {
        Log.i("RunAfterBootService", "didExitRegion:");
    }

    @Override
    public final void didDetermineStateForRegion(int state, Region region) {
        Log.i("RunAfterBootService", "didDetermineStateForRegion state: " + state);
    }

    @Override
    public final void didEnterRegion(Region region) {
        Log.i("RunAfterBootService", "didEnterRegion");
    }
}
