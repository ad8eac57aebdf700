/*
 * Connects the beacon library's service binding to region monitoring. The caller fills the public
 * fields and binds a ServiceConnector to the beacon manager. When the service connects, the
 * callback registers listener for region events and starts monitoring each region in turn. The
 * binding calls themselves run on the starter's context.
 */
package startup;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.logging.LogManager;

import java.util.List;

/**
 * Starts monitoring the given regions once the beacon service is connected, reporting region
 * events to listener. The caller fills the fields and binds a {@link ServiceConnector}.
 */
public final class BeaconAppStarter {

    public Context context;
    public List<Region> regions;
    public MonitorNotifier listener;
    public BeaconManager beaconManager;
    public boolean serviceConnected;

    /** Consumer bound to the beacon manager; the calls go to the starter's context. */
    public final class ServiceConnector implements BeaconConsumer {

        @Override
        public void onBeaconServiceConnect() {
            LogManager.d("AppStarter", "Activating background region monitoring");
            // The notifier is registered before any region is started, so it is already in place
            // when monitoring begins.
            beaconManager.addMonitorNotifier(listener);
            // Set before the loop, so it is true even when starting a region then fails.
            serviceConnected = true;
            try {
                // One RemoteException ends the loop, so the regions after the failing one are not
                // monitored.
                for (Region region : regions) {
                    LogManager.d("AppStarter", "Background region monitoring activated for region %s", region);
                    beaconManager.startMonitoringBeaconsInRegion(region);
                }
            } catch (RemoteException e) {
                LogManager.e(e, "AppStarter", "Can't set up bootstrap regions");
            }
        }

        @Override
        public Context getApplicationContext() {
            // Hands out the application context of the stored context, not the stored context
            // itself.
            return context.getApplicationContext();
        }

        @Override
        public void unbindService(ServiceConnection connection) {
            context.unbindService(connection);
        }

        @Override
        public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            return context.bindService(intent, connection, flags);
        }
    }
}
