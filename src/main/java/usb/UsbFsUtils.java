package usb;

import com.valtalix.everest.sdk.usb.exception.USBException;

import errors.ErrorCode;

import massstorage.StorageDevice;

import kotlin.UninitializedPropertyAccessException;

import fs.Volume;

import partition.Partition;

import logging.Logger;

public final class UsbFsUtils {

    /**
     * An empty name or "/" is shown as "USB"; the result is never empty.
     */
    public static String getVolumeName(Volume volume) {
        String name = volume.getName();
        if (name.isEmpty() || name.equals("/"))
            name = "USB";
        return name;
    }

    public static Volume getVolume(StorageDevice device) throws USBException {
        try {
            Logger.forTag("d")
                    .info("getFs: get file system for %s", device.usbDevice.getDeviceId());

            // Only the first partition is used; an empty partition list is reported as an
            // uninitialised device.
            Partition partition = device.getPartitions().get(0);
            return partition.getVolume();
        } catch (UninitializedPropertyAccessException | IndexOutOfBoundsException e) {
            Logger.forTag("d").error(e,device.usbDevice.getDeviceName(),device.usbDevice.getDeviceId(),e.getMessage());
            throw new USBException(ErrorCode.DEVICE_NOT_INIT.getMessage(), e);
        }
    }

    /**
     * @param volume - fs volume
     * @param path   - full path
     * @return path relative to fs root, without volume name prefix.
     * It is assumed that path starts with the fs prefix
     */
    public static String getRelativePath(Volume volume, String path) {
        String volumeName = getVolumeName(volume);
        String fsPath = volume.getFileSystem().getPath();
        String fsStoragePrefix = fsPath + volumeName;

        Logger.root.debug(
                "getRelativePath: relative path '%s', fs prefix is '%s'", path, volumeName);

        // For fs path "/mnt/" and name "USB", "/mnt/USB/docs" gives "/docs", while "/mnt/USB", "/"
        // or "USB" alone give the fs path.
        if (!path.equals(fsStoragePrefix) && !path.equals("/") && !path.equals(volumeName)) {
            Logger.root.debug("getRelativePath: return path %s", path.substring(fsStoragePrefix.length()));
            // Strips by length alone, so a path shorter than the prefix throws.
            return path.substring(fsStoragePrefix.length());
        }

        Logger.root.debug("getRelativePath: return root path without prefix %s", volume.getFileSystem().getPath());
        return volume.getFileSystem().getPath();
    }



}
