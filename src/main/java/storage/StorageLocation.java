package storage;

import app.backup.OperationStatus;
import discovery.ServiceStateListener;

/**
 * A place files can be stored on: internal memory, an SD card, a USB drive or an OS3 device.
 * Subclasses supply the free space and may supply the root path; every state change goes through
 * setState, which reports the location to its state listener.
 */
public abstract class StorageLocation {

    public String id;
    public String serial;
    public String name;
    public StorageType storageType;
    public volatile ConnectionState state;
    public String rootPath;
    /** True for storage on the phone itself; USB volumes and SD cards set false. */
    public boolean internal;
    /** Why the last connection attempt failed; read when the state is ERROR. */
    public OperationStatus errorStatus;
    public long totalSpace;
    /** Cached sizes in bytes; 0 means not read yet. */
    public long cachedTotalSpace;
    public long cachedUsedSpace;

    /** Told about every state change of this location; set by the discovery manager. */
    public ServiceStateListener stateListener;

    public StorageLocation() {
    }

    public StorageLocation(String serial, String name, StorageType storageType, ConnectionState state) {
        this.serial = serial;
        this.name = name;
        this.storageType = storageType;
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * Stores the new state and reports the location to the state listener, if one is set.
     */
    public void setState(ConnectionState state) {
        this.state = state;
        ServiceStateListener listener = this.stateListener;
        if (listener != null) {
            listener.onServiceChanged(this);
        }
    }

    public StorageType getType() {
        return storageType;
    }

    /**
     * Free bytes on the location, or -1 when it is not known.
     */
    public abstract long getFreeSpace();

    public String getRootPath() {
        return rootPath;
    }

    public void disconnect() {
    }
}
