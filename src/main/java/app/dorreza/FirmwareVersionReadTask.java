/*
 * Waits one second, then reads the firmware version characteristic through the app-wide
 * WifiRequestManager. The sleep blocks whatever thread runs it, and an interrupt is printed and
 * the read still proceeds.
 */
package app.dorreza;

import com.valtalix.ixpandcharger.App;

import app.device.Actions;
import logging.Logger;

public final class FirmwareVersionReadTask implements Runnable {
    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.tree.log("onGetFirmwareVersionRequestSent : read now FW version");
        WifiRequestManager.from(App.instance.getApplicationContext()).read(Actions.CHARACTERISTIC_GET_FIRMWARE_VERSION, 0, 0);
    }
}
