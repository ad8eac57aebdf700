/*
 * Waits three seconds, then reads the IP address characteristic through the app-wide
 * WifiRequestManager. The sleep blocks the running thread, and an interrupt is printed and the
 * read still happens.
 */
package app.dorreza;

import com.valtalix.ixpandcharger.App;

import app.device.Actions;
import logging.Logger;

public final class IpAddressReadTask implements Runnable {
    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.tree.log("onGetIPAddressRequestSent : read now ip address");
        WifiRequestManager.from(App.instance.getApplicationContext()).read(Actions.CHARACTERISTIC_GET_IP_ADDRESS, 0, 0);
    }
}
