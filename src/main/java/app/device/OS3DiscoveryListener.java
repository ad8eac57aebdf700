/*
 * Handles discovery events while discovery restarts for the saved device, connecting to its
 * storage location and reporting the result through ConnectionResult. Unlike the other OS3
 * listeners, success passes the connected OS3StorageLocation to the callback before releasing the
 * latch. Reconnects here also run on the calling thread with retry off. Errors thrown by the
 * reconnects started from state updates are printed and swallowed.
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

public final class OS3DiscoveryListener implements ServiceDiscoveryListener {

    public final DeviceConnectionManager connectionManager;
    public final ConnectionResult callback;
    public final CountDownLatch latch;

    public OS3DiscoveryListener(DeviceConnectionManager connectionManager, ConnectionResult callback, CountDownLatch latch) {
        this.connectionManager = connectionManager;
        this.callback = callback;
        this.latch = latch;
    }

    @Override
    public final void onServiceUpdated(final StorageLocation storageLocation) {

        Logger.output.error("restartOS3Discovery onStorageLocationStateChanged:  state " + storageLocation.getState());

        final String mDeviceSerialNumber = AppSettings.getSerialNumber();

        // This brace-less if governs the whole if-else below, so a serial mismatch skips every
        // branch.
        if ((mDeviceSerialNumber != null) && storageLocation.serial.equals(mDeviceSerialNumber))
            if (storageLocation.getState() == ConnectionState.CONNECTED) {
                Logger.output.error("restartOS3Discovery onStorageLocationStateChanged: "
                        + "mDeviceSerialNumber = "
                        + mDeviceSerialNumber
                        + ", storageLocation name = "
                        + storageLocation.name
                );

                // The callback gets the location before the latch is released, so a waiter woken
                // by countDown can rely on onResult having run.
                callback.onResult(true, 0, (OS3StorageLocation) storageLocation);
                latch.countDown();
            } else {
                if (storageLocation.getState() == ConnectionState.ERROR) {
                    try {
                        OperationStatus errorStateCode = storageLocation.errorStatus;
                        Logger.instance.error("restartOS3Discovery onStorageLocationStateChanged:  state ERROR, so disconnect and connect again, storageLocation.getErrorStateCode() - " + storageLocation.errorStatus);
                        // LOGIN_AUTH_ERROR reports code 6 and asks the reconnect for a login, and
                        // other errors report code 4. The updated location is passed both as the
                        // target and as the previous location.
                        final boolean needsLogin = errorStateCode == OperationStatus.LOGIN_AUTH_ERROR;
                        int errorCode = needsLogin ? 6 : 4;

                        callback.onResult(false, errorCode, null);
                        // This runs synchronously on the callback thread, so the callback does not
                        // return until the connect call does.
                        connectionManager.connectToOS3StorageLocation((OS3StorageLocation) storageLocation, storageLocation, false, needsLogin);

                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                } else if (storageLocation.getState() == ConnectionState.DISCOVERED) {
                    try {
                        Logger.output.error("restartOS3Discovery onStorageLocationStateChanged:  state DISCOVERED, so connect");
                        connectionManager.connectToOS3StorageLocation((OS3StorageLocation) storageLocation, null, false, false);

                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                }
            }
    }

    /**
     * @param list: list of storage locations discovered
     */
    @Override
    public final void onServicesListed(final HashSet list) {
        Logger.output.error("restartOS3Discovery: onStorageLocationListChanged");

        final String mDeviceSerialNumber = AppSettings.getSerialNumber();

        StorageLocation storageLocation = null;

        // A null serial or an empty set leaves storageLocation null, and nothing further happens.
        // Otherwise the first matching serial wins.
        if ((mDeviceSerialNumber != null) && (!list.isEmpty())) {
            Logger.output.error("restartOS3Discovery: onStorageLocationListChanged count = " + list.size());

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
            Logger.output.error("restartOS3Discovery onStorageLocationListChanged:  state " + locationState);

            // Cases follow enum ordinal. Ordinal 1 reports success with the location and releases
            // the latch. Ordinal 4 reports code 5 without releasing it. Any other ordinal starts a
            // synchronous connect.
            switch (locationState.ordinal()) {
                case 1:
                    callback.onResult(true, 0, (OS3StorageLocation) storageLocation);
                    latch.countDown();
                    break;
                case 4:
                    callback.onResult(false, 5, null);
                    break;
                default:
                    connectionManager.connectToOS3StorageLocation((OS3StorageLocation) storageLocation, null, false, false);
            }
        }
    }

}
