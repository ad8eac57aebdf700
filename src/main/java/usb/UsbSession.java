/*
 * Contract for a USB session that exposes its file system, device state and permission requester,
 * and that starts or restarts device discovery.
 */
package usb;

import callbacks.DiscoveryCallbacks.DiscoveryListener;

import app.usb.FileSystem;
import status.DeviceState;
import usb.UsbPermissionRequester;

public interface UsbSession {

    FileSystem getFileSystem();

    void restartDiscovery();

    DeviceState getDeviceState();

    UsbPermissionRequester getUsbDevice();

    void startDiscovery(DiscoveryListener callback);

    /* The members above under the other names callers use. */

    default FileSystem getDeviceManager() {
        return getFileSystem();
    }

    default UsbPermissionRequester getPermissionRequester() {
        return getUsbDevice();
    }

    default DeviceState getApi() {
        return getDeviceState();
    }

    /**
     * Returns the same value as getApi, since both delegate to getDeviceState.
     */
    default DeviceState files() {
        return getDeviceState();
    }

}
