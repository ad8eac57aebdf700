/*
 * Holds the storage volume that a USB permission request was made for.
 */
package storage.usb;

import permission.PermissionListener;

public final class UsbLocationListener implements PermissionListener {

    public final StorageVolume storageLocation;

    public UsbLocationListener(final StorageVolume storageLocation) {
        this.storageLocation = storageLocation;
    }

}
