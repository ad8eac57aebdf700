/*
 * Watches discovery events for the storage location whose serial matches the saved device serial
 * and drives it toward a connection. The caller's latch is released once that location is reported
 * connected. Failures are reported through ConnectionResult with a code, and reconnects reuse the
 * retry flag given at construction. The latch is counted down only on connection: the error and
 * ordinal-4 paths report failure without releasing it.
 */
package app.device;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import app.backup.OperationStatus;
import app.prefs.AppSettings;
import callbacks.OS3StorageLocation;
import discovery.ServiceDiscoveryListener;
import logging.Logger;
import storage.ConnectionState;
import storage.StorageLocation;

public final class OS3ConnectListener implements ServiceDiscoveryListener {

    public final DeviceConnectionManager connectionManager;
    public final CountDownLatch latch;
    public final ConnectionResult callback;
    public final boolean retry;
    /**
     * Passed as the first argument of a reconnect after an ERROR update, alongside the updated
     * location.
     */
    public final OS3StorageLocation storageLocation;

    public OS3ConnectListener(DeviceConnectionManager connectionManager,
                              CountDownLatch latch,
                              ConnectionResult callback,
                              boolean retry,
                              OS3StorageLocation storageLocation) {
        this.connectionManager = connectionManager;
        this.latch = latch;
        this.callback = callback;
        this.retry = retry;
        this.storageLocation = storageLocation;
    }

    @Override
    public final void onServiceUpdated(final StorageLocation storageLocation) {

        Logger.output.error("establishOS3Connection onStorageLocationStateChanged:  state " + storageLocation.getState());

        final String mDeviceSerialNumber = AppSettings.getSerialNumber();

        // Events for other devices, or any event when no serial is saved, are ignored.
        if (mDeviceSerialNumber != null && storageLocation.serial.equals(mDeviceSerialNumber)) {
            if (storageLocation.getState() == ConnectionState.CONNECTED) {
                Logger.output.error("establishOS3Connection onStorageLocationStateChanged: "
                        + "mDeviceSerialNumber = "
                        + mDeviceSerialNumber
                        + ", storageLocation name = "
                        + storageLocation.name
                );

                latch.countDown();
            } else if (storageLocation.getState() == ConnectionState.ERROR) {
                OperationStatus errorStateCode = storageLocation.errorStatus;
                Logger.output.error("establishOS3Connection onStorageLocationStateChanged:  state ERROR, so disconnect and connect again, storageLocation.getErrorStateCode() - " + errorStateCode);
                // A login auth error reports code 6 and requests a login on reconnect. Every other
                // error reports code 4.
                final boolean needsLogin = errorStateCode == OperationStatus.LOGIN_AUTH_ERROR;
                int errorCode = needsLogin ? 6 : 4;
                callback.onResult(false, errorCode, null);

                // The reconnect runs on a new thread so this callback returns first. Anything the
                // reconnect throws is only logged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            connectionManager.connectToOS3StorageLocation(OS3ConnectListener.this.storageLocation, storageLocation, retry, needsLogin);
                        } catch (Throwable throwable) {
                            Logger.output.error("establishOS3Connection onStorageLocationStateChanged: Exception = " + throwable);
                        }
                    }
                }).start();
            }
        }
    }


    @Override
    public final void onServicesListed(final HashSet list) {
        Logger.output.error("establishOS3Connection: onStorageLocationListChanged");

        final String mDeviceSerialNumber = AppSettings.getSerialNumber();

        StorageLocation storageLocation = null;

        // Only the first location with the saved serial is used. With no serial or an empty set,
        // nothing happens.
        if (mDeviceSerialNumber != null && !list.isEmpty()) {
            Logger.output.error("establishOS3Connection: onStorageLocationListChanged count = " + list.size());

            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                StorageLocation loc = (StorageLocation) iterator.next();
                if (loc.serial.equals(mDeviceSerialNumber)) {
                    storageLocation = loc;
                    break;
                }
            }
        }

        if (storageLocation != null) {
            ConnectionState locationState = storageLocation.getState();
            Logger.output.error("establishOS3Connection onStorageLocationListChanged:  state " + locationState);

            // Cases are chosen by enum ordinal, not by constant name, so reordering
            // ConnectionState would change which branch runs.
            switch (locationState.ordinal()) {
                case 1:
                    latch.countDown();
                    break;
                case 4:
                    // Ordinal 4 reports failure code 5 and starts no reconnect.
                    callback.onResult(false, 5, null);
                    break;
                default:
                    // Any other state connects synchronously on this thread, with no previous
                    // location and no login requested.
                    connectionManager.connectToOS3StorageLocation((OS3StorageLocation) storageLocation, null, retry, false);
            }
        }
    }
}
