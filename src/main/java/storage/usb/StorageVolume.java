/*
 * Represents one USB mass-storage device as a storage location and drives its state. The
 * constructor looks up the device by its Android id and, when permission is granted, initializes
 * it. Initialization reads the partitions and, on success, marks the volume CONNECTED; a missing
 * device, no partitions or an IOException sets ERROR. Size, root path, file-system type and label
 * all come from partition 0, some cached in fields. disconnect releases and closes the USB
 * connection and returns the state to one of the ATTACHED states.
 */
package storage.usb;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Build;
import android.util.Log;

import base.App2;

import compat.ReceiverCompat;

import java.io.IOException;

import logging.Logger;

import massstorage.StorageDevice;

import partition.Partition;

import permission.PermissionReceiver;
import permission.PermissionResultHandler;

import storage.ConnectionState;
import storage.StorageLocation;
import storage.StorageType;

import usb.UsbFsUtils;
import usb.UsbPermissionRequester;
import usb.UsbSession;

public final class StorageVolume extends StorageLocation {

    public final String manufacturerName;
    public final String productName;
    public final int vendorId;
    public final int deviceId;
    public final UsbSession usbContext;

    /**
     * Gates initialization: without it neither the constructor nor initializeUsbDevice opens the
     * device.
     */
    public boolean hasPermission;
    /**
     * True only after init succeeded and at least one partition was found; disconnect clears it.
     */
    public boolean initialized;
    /**
     * Set at the start of initializeUsbDevice, so it can hold a device whose init failed.
     */
    public StorageDevice usbDevice;
    /**
     * Zero means not yet read; getFsType fills it on first call while connected.
     */
    public int cachedFsType;

    public static final int DEFAULT_VALUE = 0;

    public StorageVolume(final String serial, final ConnectionState initialState, final String manufacturerName,
                         final String productName, final int vendorId, final int mDeviceId, final boolean hasPermission) {
        super("USB", serial, StorageType.USB, initialState);

        this.manufacturerName = manufacturerName;
        this.productName = productName;
        this.vendorId = vendorId;
        this.deviceId = mDeviceId;
        this.hasPermission = hasPermission;
        this.internal = false;

        // The USB session is taken from the app-wide provider for every volume, even ones without
        // permission.
        this.usbContext = App2.instance.usbSessionProvider.get();

        // Without permission the volume keeps its initial state and nothing is opened.
        if (!hasPermission) return;

        // An initial state of CONNECTED is treated as already set up, so no lookup is done.
        if (isConnected()) {
            Logger.tag("b").warn("connect: usbDevice already connected");
            return;
        }

        var connectedUsbDevice = usbContext.getDeviceManager().findDevice(mDeviceId);

        // A device id that no longer matches an attached device moves the volume to ERROR.
        if (connectedUsbDevice == null) {
            Logger.tag("b").warn("can not find usbDevice with id %s", mDeviceId);
            setState(ConnectionState.ERROR);
            return;
        }

        if (!hasPermission && state != ConnectionState.ATTACHED_HAS_PERMISSION) {
            UsbPermissionRequester requester = usbContext.getPermissionRequester();
            UsbLocationListener listener = new UsbLocationListener(this);
            Logger.Tree tree = Logger.tag("d");
            UsbDevice device = connectedUsbDevice.usbDevice;
            tree.debug("requestPermission: request permission usbDevice: %s", device);
            int permissionDeviceId = device.getDeviceId();
            PermissionResultHandler handler = new PermissionResultHandler(listener, permissionDeviceId);
            PermissionReceiver receiver = new PermissionReceiver();
            receiver.oneShot = true;
            receiver.action = "com.android.example.USB_PERMISSION";
            receiver.handler = handler;
            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            if (Build.VERSION.SDK_INT >= 33) {
                ReceiverCompat.registerReceiver(requester.context, receiver, filter);
            } else {
                requester.context.registerReceiver(receiver, filter);
            }
            PendingIntent broadcast = PendingIntent.getBroadcast(requester.context, 0,
                    new Intent("com.android.example.USB_PERMISSION"), 0);
            requester.usbManager.requestPermission(device, broadcast);
        } else {
            // The guard skips work when the volume was already initialized.
            if (!this.initialized) {
                initializeUsbDevice(connectedUsbDevice);
            }
        }
    }

    @Override
    public void disconnect() {
        Logger.tag("b").debug("disconnect: disconnect from %s", deviceId);
        // Nothing was opened, so there is nothing to release and the state is left unchanged.
        if (!initialized) {
            Logger.tag("b").warn("devise not init, release not required...");
            return;
        }
        StorageDevice device = this.usbDevice;
        Log.d("b", "close device");
        UsbDeviceConnection connection = device.deviceConnection;
        if (connection != null) {
            // A failed interface release is only logged; the connection is still closed below.
            if (!connection.releaseInterface(device.usbInterface)) {
                Log.e("b", "could not release interface!");
            }
            device.deviceConnection.close();
        }
        initialized = false;
        // After closing, the state falls back by permission, so isConnected becomes false either
        // way.
        if (hasPermission)
            setState(ConnectionState.ATTACHED_HAS_PERMISSION);
        else
            setState(ConnectionState.ATTACHED_NO_PERMISSION);
    }

    @Override
    public long getFreeSpace() {
        long usedSpace, totalSpace;

        // A disconnected volume reports -1 right away, before any file-system call.
        if (!isConnected()) {
            Logger.tag("b").error("Device %s not connected", deviceId);
            return -1;
        }
        if (!isConnected()) {
            Logger.tag("b").error("Device %s  not connected", deviceId);
            totalSpace = -1;
        } else {
            totalSpace = getTotalSpace();
        }
        if (!isConnected()) {
            Logger.tag("b").error("Device %s not connected", deviceId);
            usedSpace = -1;
        } else {
            usedSpace = getUsedSpace();
        }

        // Free space is capacity minus occupied space, for example 1000 minus 400 gives 600.
        return totalSpace - usedSpace;
    }

    private long getTotalSpace() {
        // Capacity is read once and then reused; a capacity of exactly 0 equals DEFAULT_VALUE and
        // would be re-read each call.
        if (cachedTotalSpace == DEFAULT_VALUE) {
            cachedTotalSpace = this.usbDevice.partitions.get(0).getFileSystem().getCapacity();
        }
        return cachedTotalSpace;
    }

    private long getUsedSpace() {
        // Occupied space is re-read on every call, since writes change it.
        cachedUsedSpace = this.usbDevice.partitions.get(0).getFileSystem().getOccupiedSpace();
        return cachedUsedSpace;
    }

    /**
     * Get a root of usb device
     *
     * @return {@link String} path.
     */
    @Override
    public String getRoot() {
        if (!isConnected()) {
            Logger.tag("b").error("Device %s not connected", deviceId);
            return "";
        }
        // The root is built once and reused while it is non-empty; callers get "" when not
        // connected.
        if (rootPath == null || rootPath.isEmpty()) {
            var partition = this.usbDevice.partitions.get(0);
            var fs = partition.getFileSystem();
            var volumeName = UsbFsUtils.getVolumeName(fs);
            var path = fs.getRootDirectory().getAbsolutePath();
            // The volume name is appended with plain concatenation and no separator, so a root of
            // "/" and name "DATA" give "/DATA".
            rootPath = path.concat(volumeName);
        }
        Logger.tag("b").debug("getRoot: root path is %s", rootPath);
        return rootPath;
    }

    public int getFsType() {
        if (!isConnected()) {
            Logger.tag("b").error("Device %s does not init", deviceId);
            return -1;
        }
        // A cached type of 0 counts as unset, so a file system reporting type 0 is read again each
        // time.
        if (cachedFsType != 0) return cachedFsType;
        cachedFsType = usbDevice.partitions.get(0).getFileSystem().getType();
        return cachedFsType;
    }

    /** The Android device id, the key USB file operations use for this volume. */
    public int getId() {
        return deviceId;
    }

    /** Cluster size of partition 0, the unit reads are sized in. */
    public int getBlockSize() {
        return usbDevice.partitions.get(0).getFileSystem().getClusterSize();
    }

    /** A write is starting: the cached used space is dropped, as the write changes it. */
    public void beginWrite() {
        cachedUsedSpace = DEFAULT_VALUE;
    }

    public StorageDevice getUsbDevice() {
        // Returns null, with a warning, before initializeUsbDevice has run.
        if (usbDevice == null) Logger.tag("b").warn("getUsbDevice: usbDevice is null");
        return usbDevice;
    }

    public StorageDevice getDevice() {
        // Same result as getUsbDevice.
        return getUsbDevice();
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    public void initializeUsbDevice(StorageDevice usbDevice) {
        // Repeat calls after a successful init do nothing.
        if (initialized) return;

        Logger.tag("b").debug("initializeUsbDevice...");
        // Without permission the call returns with no state change.
        if (!hasPermission) return;

        try {
            this.usbDevice = usbDevice;
            usbDevice.init();
            // A device with no partitions can't provide size, root or label, so it is treated as
            // an error.
            if (this.usbDevice.partitions.isEmpty()) {
                Logger.tag("b").warn("can't init device, because the device doesn't contains partitions");
                initialized = false;
                setState(ConnectionState.ERROR);
                return;
            }
            initialized = true;
            var fileSystem = usbDevice.partitions.get(0).getFileSystem();
            var fsId = fileSystem.getVolumeLabel();
            // An empty volume label leaves the existing name in place.
            if (!fsId.isEmpty()) {
                this.name = fsId;
            }
            setState(ConnectionState.CONNECTED);
            Logger.tag("b").debug("initializeUsbDevice: init is successfully");
        } catch (IOException e) {
            // Any IOException from init or the partition reads leaves the volume uninitialized and
            // in ERROR.
            Logger.tag("b").error(e, "can't init usbDevice with id %s", deviceId);
            initialized = false;
            setState(ConnectionState.ERROR);
        }
    }

    @Override
    public String toString() {
        return "UsbStorageLocation{" +
                "manufacturerName='" + manufacturerName + '\'' +
                ", productName='" + productName + '\'' +
                ", vendorId=" + vendorId + '\'' +
                ", storageLocationType=" + storageType + '\'' +
                ", serial='" + serial + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
