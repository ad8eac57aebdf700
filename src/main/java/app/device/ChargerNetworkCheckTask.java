/*
 * Decides on a worker thread whether the charger has to be moved to another network. It hands the
 * answer back through a one-slot array and a latch that the caller waits on. If the phone's Wi-Fi
 * SSID matches the onboarded one, the latch is released with result untouched. Otherwise it
 * connects to the onboarded Bluetooth device through the owner and sets result[0] to true when the
 * known device IP is empty or unreachable.
 */
package app.device;

import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import callbacks.OS3StorageLocation;
import logging.Logger;

import java.util.concurrent.CountDownLatch;

public final class ChargerNetworkCheckTask implements Runnable
{

    /**
     * Counted down once the answer is final, so the caller should read result only after it opens.
     */
    public final CountDownLatch done;
    public final AsyncTask task;
    /**
     * Single-slot holder shared with the caller; only true is ever written, so any other outcome
     * leaves the caller's initial value.
     */
    public final Boolean[] result;
    public final DeviceConnectionManager owner;


    public ChargerNetworkCheckTask(DeviceConnectionManager owner, CountDownLatch done,
                            AsyncTask task, Boolean[] result) {
        this.owner = owner;
        this.done = done;
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        Logger.Writer logger = Logger.instance;
        logger.info("isChargerNetworkChangeRequired run");
        boolean isDorreZa = AppSettings.isDorrezaDevice();
        String currentNetworkSSID = DeviceHelper.getWifiSsid();
        logger.info("isChargerNetworkChangeRequired:  currentNetworkSSID = "
                + currentNetworkSSID);
        // An empty SSID (no Wi-Fi) skips the comparison and falls through to the Bluetooth check.
        if (!TextUtils.isEmpty(currentNetworkSSID)) {
            String onboardedNetworkSSID = "";
            // Dorreza devices keep their onboarded SSID in a separate setting.
            if (isDorreZa)
                onboardedNetworkSSID = AppSettings.getDorrezaOnboardedSsid();
            else
                onboardedNetworkSSID = AppSettings.getOnboardedSsid();
            logger.info("isChargerNetworkChangeRequired:  onboardedNetworkSSID = "
                    + onboardedNetworkSSID);
            if (currentNetworkSSID.equals(onboardedNetworkSSID)) {
                done.countDown();
                return;
            }
        }

        // Cancellation returns here, before the latch is counted down and before a looper is
        // prepared.
        if(task.isCancelled())
            return;

        // Gives this thread a message queue for Looper.loop at the end to serve; prepare throws if
        // the thread already has one.
        Looper.prepare();

        // check if this is an already onboarded device
        BluetoothDevice onBoardedBluetoothDevice = owner.getOnBoardedBluetoothDevice(20);
        logger.info("isChargerNetworkChangeRequired: onBoardedBluetoothDevice = "
                + onBoardedBluetoothDevice);
        if (onBoardedBluetoothDevice != null && !task.isCancelled()) {

            boolean isBleConnected = owner.connectToBluetoothDevice(onBoardedBluetoothDevice,
                    20);
            logger.info("isChargerNetworkChangeRequired: isBleConnected = "
                    + isBleConnected);
            if (isBleConnected) {

                String dorreZaIPAddress = "";
                if (isDorreZa) {
                    dorreZaIPAddress = AppSettings.getPreferences().getString(
                            "key_dw_known_ip_address", "");
                }
                else
                    dorreZaIPAddress = AppSettings.getKnownIpAddress();

                logger.info("isChargerNetworkChangeRequired : dorrezaIPAddress - "
                        + dorreZaIPAddress);
                boolean isDeviceReachable = false;
                // With no known IP the device counts as unreachable, so result[0] becomes true.
                if (!TextUtils.isEmpty(dorreZaIPAddress)) {
                    OS3StorageLocation storageLocation = new OS3StorageLocation(
                            AppSettings.getUsername(),
                            AppSettings.getOnboardedSerialNumber(),
                            dorreZaIPAddress);
                    isDeviceReachable = storageLocation.isReachable();
                }
                logger.info("isChargerNetworkChangeRequired : isDeviceReachable - "
                        + isDeviceReachable);
                if (!isDeviceReachable) {
                    result[0] = true;
                }
            }
        }
        done.countDown();
        // Blocks this thread in its message loop after the caller has been released.
        Looper.loop();
    }
}
