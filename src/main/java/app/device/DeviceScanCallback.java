/*
 * Holds a one-element address array and a latch for IpAddressDelegate use; it overrides no
 * methods.
 */
package app.device;

import delegates.IpAddressDelegate;

import java.util.concurrent.CountDownLatch;

public final class DeviceScanCallback implements IpAddressDelegate {
    public final String[] address;
    public final CountDownLatch latch;

    public DeviceScanCallback(final String[] address, CountDownLatch latch) {
        this.address = address;
        this.latch = latch;
    }

}
