/*
 * Waits for the saved device's storage location to connect again and releases the latch once it is
 * connected. It starts from a known OS3StorageLocation held in a field. An ERROR update reports
 * code 4 and reconnects that stored location in the background with retry on.
 */
package app.device;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import app.prefs.AppSettings;
import callbacks.OS3StorageLocation;
import discovery.ServiceDiscoveryListener;
import logging.Logger;
import storage.ConnectionState;
import storage.StorageLocation;

public final class OS3ReconnectListener implements ServiceDiscoveryListener {
    public final DeviceConnectionManager connectionManager;
    public final CountDownLatch latch;
    public final ConnectionResult callback;
    /**
     * Reconnect target used on ERROR updates; the updated location goes along as the second
     * argument.
     */
    public final OS3StorageLocation storageLocation;

    public OS3ReconnectListener(DeviceConnectionManager connectionManager, CountDownLatch latch, ConnectionResult callback, OS3StorageLocation storageLocation) {
        this.connectionManager = connectionManager;
        this.latch = latch;
        this.callback = callback;
        this.storageLocation = storageLocation;
    }

    @Override
    public final void onServiceUpdated(final StorageLocation location) {
        Logger.output.error("reConnectOS3AfterDWHTTPPasswordChange onStorageLocationStateChanged:  state " + location.getState());

        final String serial = AppSettings.getSerialNumber();

        // Only updates for the location with the saved serial matter. With no saved serial, every
        // update is ignored.
        if (serial != null && location.serial.equals(serial)) {
            if (location.getState() == ConnectionState.CONNECTED) {
                Logger.output.error("reConnectOS3AfterDWHTTPPasswordChange onStorageLocationStateChanged: "
                        + "mDeviceSerialNumber = "
                        + serial
                        + ", storageLocation name = "
                        + location.name
                );

                latch.countDown();
            } else if (location.getState() == ConnectionState.ERROR) {

                Logger.output.error("reConnectOS3AfterDWHTTPPasswordChange onStorageLocationStateChanged:  state ERROR, so disconnect and connect again");
                // Every error reports code 4 here. The error status is not inspected, so this
                // reconnect never requests a login.
                callback.onResult(false, 4, null);

                // The reconnect runs on a new thread with retry on, so this callback returns
                // first. Thrown errors are only logged, and the latch stays unreleased.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            connectionManager.connectToOS3StorageLocation(storageLocation, location, true, false);
                        } catch (Throwable throwable) {
                            Logger.output.error("reConnectOS3AfterDWHTTPPasswordChange onStorageLocationStateChanged: Exception = " + throwable);
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public final void onServicesListed(final HashSet list) {
        Logger.output.error("reConnectOS3AfterDWHTTPPasswordChange: onStorageLocationListChanged");

        final String serial = AppSettings.getSerialNumber();

        StorageLocation location = null;

        // The first location whose serial matches is chosen. A null serial or an empty set leaves
        // it null.
        if ((serial != null) && (!list.isEmpty())) {
            Logger.output.error("reConnectOS3AfterDWHTTPPasswordChange: onStorageLocationListChanged count = " + list.size());

            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                StorageLocation loc = (StorageLocation) iterator.next();
                if (loc.serial.equals(serial)) {
                    location = loc;
                    break;
                }
            }
        }

        if (location != null) {
            ConnectionState locationState = location.getState();
            Logger.output.error("reConnectOS3AfterDWHTTPPasswordChange onStorageLocationListChanged:  state " + locationState);

            // Dispatch is by enum ordinal. Ordinal 1 releases the latch and ordinal 4 reports code
            // 5. Anything else connects synchronously with retry off, unlike the ERROR path above.
            switch (locationState.ordinal()) {
                case 1:
                    latch.countDown();
                    break;
                case 4:
                    callback.onResult(false, 5, null);
                    break;
                default:
                    connectionManager.connectToOS3StorageLocation((OS3StorageLocation) location, null, false, false);
            }
        }
    }
}
