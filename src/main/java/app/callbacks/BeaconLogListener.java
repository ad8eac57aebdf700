/*
 * MonitorNotifier whose three region callbacks only write info lines under the AppStarter tag;
 * nothing else reacts to entering or leaving a region.
 */
package app.callbacks;

import android.util.Log;

import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

/**
 * Monitor notifier handed to the boot-time beacon starter; it only logs region events.
 */
public final class BeaconLogListener implements MonitorNotifier {

    @Override
    public final void didEnterRegion(Region region) {
        Log.i("AppStarter", "didEnterRegion: " + region);
    }

    @Override
    public final void didExitRegion(Region region) {
        Log.i("AppStarter", "didExitRegion: " + region);
    }

    @Override
    public final void didDetermineStateForRegion(int state, Region region) {
        // Only the state number is logged, not the region itself.
        Log.i("AppStarter", "didDetermineStateForRegion state: " + state);
    }
}
