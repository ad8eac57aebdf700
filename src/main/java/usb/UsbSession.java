package usb;

import callbacks.DiscoveryCallbacks.DiscoveryListener;

import fs.FileSystem;
import status.DeviceState;
import device.UsbDevice;

/**
 * Session over one USB device, exposing its file system, device state and attach/detach discovery.
 */
public interface UsbSession {

    FileSystem getFileSystem();

    void restartDiscovery();

    DeviceState getDeviceState();

    UsbDevice getUsbDevice();

    void startDiscovery(DiscoveryListener callback);

}
