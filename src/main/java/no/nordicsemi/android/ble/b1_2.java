/*
 * Turns an asynchronous BLE read into a blocking wait for a caller on another thread. run installs
 * a one-shot IP address delegate on the BLE manager singleton and then starts the characteristic
 * read. Whichever delegate callback fires either writes the slot or leaves it, and then counts the
 * latch down so the waiting caller can continue. The caller owns the latch and the one-element
 * String array, and must read the slot only after the latch reaches zero.
 */
package no.nordicsemi.android.ble;

import com.valtalix.ixpandcharger.App;

import java.util.concurrent.CountDownLatch;

import app.device.Actions;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import delegates.IpAddressDelegate;
import logging.Logger;

/**
 * Background BLE read started by the connection manager, chosen by kind (2 reads the charger's IP
 * address); the answer goes into the one-element array and the latch is counted down.
 */
public final class b1_2 implements Runnable {
    /**
     * Selects the read to run; the switch has only a default branch, so every value runs the IP
     * address read.
     */
    public final int kind;
    public final Object target;
    public final Object result;
    public final CountDownLatch latch;

    public b1_2(int kind, Object target, Object result, CountDownLatch latch) {
        this.kind = kind;
        this.target = target;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                // The caller must pass a one-element String array as result, or this cast throws
                // ClassCastException.
                final String[] ipAddress = (String[]) result;
                // Local copy captured by the anonymous delegate below.
                final CountDownLatch latch = this.latch;
                // The slot stays null when no address is available or the read fails; the caller
                // treats that like an empty reply.
                DorrezaBleManager.getInstance().ipAddressDelegate = new IpAddressDelegate() {
                    @Override
                    public void onGetIPAddress(String address) {
                        ipAddress[0] = address;
                        latch.countDown();
                    }

                    @Override
                    public void onIPAddressNotAvailable() {
                        latch.countDown();
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.log.debug("getDorrezaIPAddressFromBle onError errorCode = " + errorCode);
                        latch.countDown();
                    }
                };
                // The delegate is installed before the read starts, so even a fast reply reaches
                // it. Each callback counts down once, so a latch created with count one is
                // released by any outcome.
                WifiRequestManager.getInstance(App.instance.getApplicationContext()).readCharacteristic(Actions.CHARACTERISTIC_GET_IP_ADDRESS, 0, 0);
                return;
            }
        }
    }
}
