/*
 * The setters supply a callback, a mode and a UsbManager. start then marks discovery as active and
 * feeds every currently attached device through onAttached. The nested receiver routes attach and
 * detach broadcasts into the same two filtered entry points, and attaches also report whether
 * permission is already held.
 */
package discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import callbacks.DiscoveryCallbacks.DiscoveryListener;

/**
 * Reports USB mass-storage devices to the listener: those attached at start (and again on each
 * restart), then attach and detach broadcasts through DiscoveryReceiver.
 */
public final class UsbDiscovery {

    /** Interface class of USB mass storage. */
    public static final int MASS_STORAGE_CLASS = 8;

    public DiscoveryListener callback;
    public int discoveryMode;
    public UsbManager usbManager;
    public boolean started;

    public void setCallback(DiscoveryListener callback) {
        this.callback = callback;
    }

    public void setDiscoveryMode(int discoveryMode) {
        this.discoveryMode = discoveryMode;
    }

    public void setUsbManager(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    /**
     * Must follow setUsbManager, since the device list comes from it. started is set first so that
     * onAttached gets past its guard.
     */
    public void start() {
        started = true;
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            onAttached(device);
        }
    }

    /**
     * Listeners may see the same device reported as attached more than once and must tolerate
     * duplicates.
     */
    public void restart() {
        start();
    }

    public static boolean isMassStorage(UsbDevice device) {
        // A single interface of class 8 is enough; for example, a composite device with a HID
        // interface and a mass-storage interface counts.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == MASS_STORAGE_CLASS) return true;
        }
        return false;
    }

    public void onAttached(UsbDevice device) {
        // Events are dropped silently when they arrive before start, with no callback set, with no
        // device, or for a device with no storage interface.
        if (!started || callback == null || device == null || !isMassStorage(device)) return;
        callback.onDeviceAttached(device, usbManager.hasPermission(device));
    }

    public void onDetached(UsbDevice device) {
        if (!started || callback == null || device == null || !isMassStorage(device)) return;
        callback.onDeviceDetached(device);
    }

    /** Hands attach and detach broadcasts to its discovery. */
    public static final class DiscoveryReceiver extends BroadcastReceiver {

        public final UsbDiscovery discovery;

        public DiscoveryReceiver(UsbDiscovery discovery) {
            this.discovery = discovery;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The device is read before the action is checked. A missing extra gives null, which
            // both entry points ignore.
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                discovery.onAttached(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                discovery.onDetached(device);
            }
        }
    }
}
