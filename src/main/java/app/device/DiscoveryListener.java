/*
 * Watches service discovery for the storage location whose serial matches the onboarded device and
 * drives its connection. Events for any other location are ignored. A CONNECTED location is
 * reported as success through callbacks[0] with code 0, and the shared latch is released. An ERROR
 * reports failure with a code. A DISCOVERED or other state asks the connection manager to connect.
 * The two callbacks differ: a per-location update retries after an error, while a full listing
 * only reports it.
 */
package app.device;

import app.backup.OperationStatus;
import app.prefs.AppSettings;
import callbacks.OS3StorageLocation;
import discovery.ServiceDiscoveryListener;
import logging.Logger;
import storage.ConnectionState;
import storage.StorageLocation;

import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

public final class DiscoveryListener implements ServiceDiscoveryListener
{
    public final DeviceConnectionManager connector;
    /**
     * Slot 0 is read at every event, so it must hold a callback before discovery reports anything.
     */
    public final ConnectionResult[] callbacks;
    /**
     * Counted down only when the onboarded location is CONNECTED; error outcomes call back but
     * leave waiters blocked.
     */
    public final CountDownLatch latch;

    public DiscoveryListener(DeviceConnectionManager connector, ConnectionResult[] callbacks, CountDownLatch latch) {
        this.connector = connector;
        this.callbacks = callbacks;
        this.latch = latch;
    }

    @Override
    public void onServiceUpdated(StorageLocation storageLocation) {
        Logger.Writer logger = Logger.instance;
        logger.debug("StartOS3Discovery onStorageLocationStateChanged:  state "
                + storageLocation.getState());
        String onboardedSerialNumber = AppSettings.getOnboardedSerialNumber();
        // All events are ignored while no serial is onboarded.
        if (onboardedSerialNumber != null
                && storageLocation.serial
                .equals(onboardedSerialNumber)) {

            if (storageLocation.getState() == ConnectionState.CONNECTED) {
                logger.debug("StartOS3Discovery onStorageLocationStateChanged: mDeviceSerialNumber = "
                        + onboardedSerialNumber
                        + ", storageLocation name = "
                        + storageLocation.name);
                // The cast expects discovery to hand over OS3StorageLocation instances; unlike the
                // other branches, this one has no try block.
                callbacks[0].onResult(
                        true,
                        0,
                        (OS3StorageLocation) storageLocation);
                latch.countDown();

            } else if (storageLocation.getState() == ConnectionState.ERROR) {
                try {
                    OperationStatus errorCode = storageLocation.errorStatus;
                    logger.debug("StartOS3Discovery onStorageLocationStateChanged:  state ERROR, so disconnect and connect again, storageLocation.getErrorStateCode() - "
                            + storageLocation.errorStatus);

                    // A login auth error reports code 6 and any other error reports 4, and the
                    // same flag is passed on to the reconnect.
                    final boolean authError =
                            errorCode == OperationStatus.LOGIN_AUTH_ERROR;

                    callbacks[0].onResult(
                            false,
                            authError ? 6 : 4,
                            (OS3StorageLocation) null);

                    // Reconnects right after reporting failure, passing the failed location as the
                    // second argument, where the DISCOVERED path passes null.
                    connector.connectToOS3StorageLocation((OS3StorageLocation) storageLocation,
                            storageLocation, false, authError);

                } catch ( Throwable e ) {
                    e.printStackTrace();
                }

            } else if (storageLocation.getState() == ConnectionState.DISCOVERED) {
                try {
                    logger.debug("StartOS3Discovery onStorageLocationStateChanged:  state DISCOVERED, so connect");
                    connector.connectToOS3StorageLocation((OS3StorageLocation) storageLocation,
                            null, false, false);
                } catch ( Throwable e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onServicesListed(HashSet<StorageLocation> storageLocations) {
        Logger.Writer logger = Logger.instance;
        logger.debug("StartOS3Discovery: onStorageLocationListChanged");
        StorageLocation storageLocation = null;
        String onboardedSerialNumber = AppSettings.getOnboardedSerialNumber();
        // An empty set or a missing onboarded serial leaves storageLocation null, so nothing is
        // reported.
        if (onboardedSerialNumber != null && !storageLocations.isEmpty()) {
            logger.debug("StartOS3Discovery: onStorageLocationListChanged count = "
                    + storageLocations.size());
            // first location whose serial number matches the onboarded device
            for (StorageLocation location : storageLocations) {
                if (location.serial.equals(onboardedSerialNumber)) {
                    storageLocation = location;
                    break;
                }
            }
        }
        if (null != storageLocation) {
            ConnectionState state = storageLocation.getState();
            logger.debug("StartOS3Discovery onStorageLocationListChanged:  state "
                    + state);
            switch (state) {
                case CONNECTED:
                    callbacks[0].onResult(
                            true,
                            0,
                            (OS3StorageLocation) storageLocation);
                    latch.countDown();
                    break;
                // Unlike onServiceUpdated, a listed ERROR reports code 5 and does not start a new
                // connection.
                case ERROR:
                    callbacks[0].onResult(
                            false,
                            5,
                            (OS3StorageLocation) null);
                    break;
                // Any other state, DISCOVERED included, starts a connection with null as the
                // second argument and both flags false.
                default:
                    connector.connectToOS3StorageLocation((OS3StorageLocation) storageLocation,
                            null, false, false);
                    break;
            }
        }
    }

}
