/*
 * Waits 200 ms, then reads the home networks characteristic again through the app-wide
 * WifiRequestManager. The sleep blocks the running thread, and an interrupt is printed and the
 * read still happens.
 */
package app.dorreza;

import com.valtalix.ixpandcharger.App;

import app.device.Actions;
import logging.Logger;

public final class ReadAgainTask implements Runnable {
    @Override
    public void run() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.tree.log("BleManagerCallbacks: onGetAllHomeNetworks : read again for remaining data");
        WifiRequestManager.from(App.instance.getApplicationContext()).read(Actions.CHARACTERISTIC_GET_ALL_HOME_NETWORKS, 0, 0);
    }
}
