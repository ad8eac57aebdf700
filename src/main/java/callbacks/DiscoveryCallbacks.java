/*
 * Holds the listener that USB discovery code calls whenever a device is attached or detached.
 */
package callbacks;

import android.hardware.usb.UsbDevice;

/**
 * Callbacks of the USB device discovery.
 */
public final class DiscoveryCallbacks {

    /** Told about mass-storage devices that are attached (also those present at start) or detached. */
    public interface DiscoveryListener {

        void onDeviceAttached(UsbDevice device, boolean hasPermission);

        void onDeviceDetached(UsbDevice device);
    }
}
