/*
 * Holds one storage location's identity, type, connection state, root path and cached space. State
 * writes go through setState, so the state listener hears of each change. The getters for type,
 * state and root are aliases of one method each, so a subclass overrides getType, getState or
 * getRoot once to change every alias.
 */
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
    /**
     * volatile, so a state written on one thread is seen by reads on another without locking.
     */
    public volatile ConnectionState state;
    public String rootPath;
    /** Whether the location is the phone's primary storage; USB volumes and SD cards set false. */
    public boolean internal;
    /** Why the last connection attempt failed; read when the state is ERROR. */
    public OperationStatus errorStatus;
    public long totalSpace;
    /** Cached sizes in bytes; 0 means not read yet. */
    public long cachedTotalSpace;
    public long cachedUsedSpace;

    /** Told about every state change of this location; set by the discovery manager. */
    public ServiceStateListener stateListener;

    /**
     * Leaves every field unset: state stays null until setState is called.
     */
    public StorageLocation() {
    }

    public StorageLocation(String name, String serial, StorageType storageType, ConnectionState state) {
        this.serial = serial;
        this.name = name;
        this.storageType = storageType;
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }

    public ConnectionState getConnectionState() {
        return getState();
    }

    /**
     * Stores the new state and reports the location to the state listener, if one is set.
     */
    public void setState(ConnectionState state) {
        this.state = state;
        // The listener is read once into a local. If another thread clears the field between the
        // check and the call, this can't raise a NullPointerException.
        ServiceStateListener listener = this.stateListener;
        if (listener != null) {
            // The listener gets the location itself and reads the new state from it.
            listener.onServiceChanged(this);
        }
    }

    public void setConnectionState(ConnectionState state) {
        setState(state);
    }

    public StorageType getType() {
        return storageType;
    }

    public StorageType getStorageType() {
        return getType();
    }

    public StorageType getLocationType() {
        return getType();
    }

    /**
     * Free bytes on the location, or -1 when it is not known.
     */
    public abstract long getFreeSpace();

    /**
     * Path of the location's root folder; USB volumes build it once connected.
     */
    public String getRoot() {
        return rootPath;
    }

    public String getRootPath() {
        return getRoot();
    }

    public String getPath() {
        return getRoot();
    }

    /**
     * Folder name of the location in the backup layout: "Internal Memory" or "SD Card" for the
     * phone's storage, the location's name otherwise.
     */
    public String getVolumeName() {
        StorageType type = getType();
        // The type comes from getType, so a subclass that overrides it also changes the folder
        // name. Internal memory and SD cards get fixed names whatever their own name.
        if (type == StorageType.INTERNAL_MEMORY) {
            return "Internal Memory";
        }
        if (type == StorageType.SD_CARD) {
            return "SD Card";
        }
        return name;
    }

    /** Ends the session, so the next login is a fresh one (see connectToOS3StorageLocation). */
    public void disconnect() throws Throwable {
        logout();
    }

    /** Ends the session with the location; only network locations have one. */
    public void logout() throws Throwable {
    }
}
