package app.device;

import app.charger.support.DeviceHelper;

import com.valtalix.ixpandcharger.App;

import logging.Logger;

/**
 * Runs once a device connects: it sets date and time on the storage and, if asked, logs the
 * firmware check, then validates the indexing of the storage's content.
 */
public final class ConnectedCallbackTask implements Runnable {
    public final DeviceConnectionManager connection;
    public final boolean verifyFirmware;

    public ConnectedCallbackTask(DeviceConnectionManager connection, boolean verifyFirmware) {
        this.connection = connection;
        this.verifyFirmware = verifyFirmware;
    }

    @Override
    public final void run() {
        if (App.isStorageConnected()) {
            Logger.output.debug("setDateTimeConfigurationToDorreza : Calling everest API to set Date and Time");
            App.storageLocation.setDateTimeConfiguration();

            // The connection is checked again because setDateTimeConfiguration may run long enough
            // for the storage to disconnect.
            if (verifyFirmware && App.isStorageConnected()) {
                Logger.output.debug("verifyFWVersion : " + App.storageLocation.verifyFWVersion());
            }
        }
        // The connected storage's content is indexed (dirty media folders, then contacts).
        DeviceHelper.validateIndexing(verifyFirmware);
    }
}
