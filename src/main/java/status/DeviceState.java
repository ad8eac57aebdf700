/*
 * Reads and changes files on a USB mass-storage device by resolving a FileEntry2's path against
 * the device's volume. Every lookup goes through getFile, which takes the volume from UsbFsUtils,
 * makes the entry path relative to that volume and searches from the root. The other operations
 * check the node found, then list, create, open or rename it. The methods that touch the device
 * are synchronized on this object, so one operation finishes before another starts. The volume-id
 * overloads first resolve the device through deviceOf and then call the device overloads.
 */
package status;

import app.backup.FileEntry2;
import com.valtalix.everest.sdk.usb.exception.USBException;
import errors.ErrorCode;
import fs.FileInfo;
import fs.FileInfoInputStream;
import fs.FileInfoOutputStream;
import fs.Volume;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import logging.Logger;
import massstorage.StorageDevice;
import storage.usb.StorageVolume;
import usb.UsbFsUtils;
import usb.errors.FileEntries;

/**
 * File access on USB volumes by the entry's full path ("/" + volume name + path on the volume).
 * Operations on one device lock on this object. The overloads taking a volume id resolve the
 * device from the entry's StorageVolume.
 */
public final class DeviceState {

    /**
     * Puts the code in errorDetail, so callers can tell failures apart by code and not only by
     * message.
     */
    public static USBException error(ErrorCode code) {
        USBException e = new USBException(code.getMessage());
        e.errorDetail = code;
        return e;
    }

    public synchronized FileInfo getFile(StorageDevice device, FileEntry2 entry) throws USBException, IOException {
        Volume volume = UsbFsUtils.getVolume(device);
        // Callers treat a null result as not found and raise their own error codes.
        return volume.getRootDirectory().search(UsbFsUtils.getRelativePath(volume, entry.path));
    }

    public FileInfo getFileInfo(StorageDevice device, FileEntry2 entry) throws USBException, IOException {
        return getFile(device, entry);
    }

    /** A lookup that fails counts as missing. */
    public boolean exists(StorageDevice device, FileEntry2 entry) {
        try {
            return getFile(device, entry) != null;
        } catch (USBException | IOException e) {
            Logger.tag("b").warn("exists: lookup of %s failed %s", entry.path, e.getMessage());
            return false;
        }
    }

    public synchronized List<FileEntry2> listFiles(StorageDevice device, FileEntry2 folder) throws USBException {
        try {
            FileInfo node = getFile(device, folder);
            if (node == null) throw error(ErrorCode.FOLDER_NOT_FOUND);
            if (!node.isDirectory()) throw error(ErrorCode.NOT_FOLDER);
            // The prefix given to the children has exactly one trailing slash: "/vol/docs" and
            // "/vol/docs/" both give "/vol/docs/".
            String prefix = folder.path.endsWith("/") ? folder.path : folder.path + "/";
            List<FileEntry2> entries = new ArrayList<>();
            for (FileInfo child : node.listFiles()) {
                // Each child takes the folder's createdTime, which the volume-id overloads read as
                // the StorageVolume, and the folder's selection flag.
                entries.add(FileEntries.fromRemoteItem(child, folder.createdTime, prefix, folder.isSelected));
            }
            return entries;
        } catch (IOException e) {
            // IO failures are rewrapped with their cause, so callers of listFiles handle only
            // USBException.
            throw new USBException(e.getMessage(), e);
        }
    }

    /** Creates the entry's folder in its parent, or returns the folder when it already exists. */
    public synchronized FileInfo createFolder(StorageDevice device, FileEntry2 folder) throws USBException, IOException {
        FileInfo existing = getFile(device, folder);
        if (existing != null) {
            // A plain file already at the path blocks the folder, so this raises FILE_EXISTS
            // rather than returning the file.
            if (!existing.isDirectory()) throw error(ErrorCode.FILE_EXISTS);
            return existing;
        }
        FileInfo parent = getFile(device, FileEntries.parentOf(folder));
        if (parent == null) throw error(ErrorCode.FOLDER_NOT_FOUND);
        // The new folder's name is the last path segment, so "/vol/a/b" gives "b".
        return parent.createDirectory(new File(folder.path).getName());
    }

    public synchronized BufferedInputStream openInputStream(StorageDevice device, FileEntry2 entry) throws USBException, IOException {
        FileInfo node = getFile(device, entry);
        if (node == null) throw error(ErrorCode.FILE_NOT_FOUND);
        if (node.isDirectory()) throw error(ErrorCode.NOT_FOLDER);
        return new BufferedInputStream(new FileInfoInputStream(node));
    }

    /** Opens the entry's file for writing from its start, creating it in its parent folder. */
    public synchronized BufferedOutputStream openOutputStream(StorageDevice device, FileEntry2 entry) throws USBException, IOException {
        FileInfo node = getFile(device, entry);
        // Only a missing file is created; an existing one is opened as found.
        if (node == null) {
            FileInfo parent = getFile(device, FileEntries.parentOf(entry));
            if (parent == null) throw error(ErrorCode.FOLDER_NOT_FOUND);
            node = parent.createFile(new File(entry.path).getName());
        }
        return new BufferedOutputStream(new FileInfoOutputStream(node));
    }

    public synchronized void rename(StorageDevice device, FileEntry2 entry, String newName) throws USBException, IOException {
        FileInfo node = getFile(device, entry);
        if (node == null) throw error(ErrorCode.FILE_NOT_FOUND);
        // The root has no name to change, so renaming it is refused.
        if (node.isRoot()) throw error(ErrorCode.FILE_CAN_NOT_BE_RENAMED);
        node.setName(newName);
    }

    /* The same operations by volume id; the entry's createdTime is the StorageVolume. */

    private static StorageDevice deviceOf(int volumeId, FileEntry2 entry) throws USBException {
        // The volume-id overloads rely on createdTime holding the StorageVolume. Any other type
        // there fails the cast with ClassCastException.
        StorageVolume volume = (StorageVolume) entry.createdTime;
        // The id must match, so an entry from another volume can't be used here. A volume whose
        // device is null fails too.
        if (volume == null || volume.getId() != volumeId || volume.getDevice() == null) {
            throw error(ErrorCode.DEVICE_NOT_INIT);
        }
        return volume.getDevice();
    }

    public FileInfo getFileInfo(int volumeId, FileEntry2 entry) throws USBException, IOException {
        return getFile(deviceOf(volumeId, entry), entry);
    }

    public boolean exists(int volumeId, FileEntry2 entry) {
        try {
            return exists(deviceOf(volumeId, entry), entry);
        } catch (USBException e) {
            // A device that can't be resolved counts as missing, just like a failed lookup.
            return false;
        }
    }

    public FileInfo createFolder(int volumeId, FileEntry2 folder) throws USBException, IOException {
        return createFolder(deviceOf(volumeId, folder), folder);
    }

    public BufferedInputStream openInputStream(int volumeId, FileEntry2 entry) throws USBException, IOException {
        return openInputStream(deviceOf(volumeId, entry), entry);
    }

    public BufferedOutputStream openOutputStream(int volumeId, FileEntry2 entry) throws USBException, IOException {
        return openOutputStream(deviceOf(volumeId, entry), entry);
    }
}
