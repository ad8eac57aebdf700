/*
 * A mutable record whose three groups of aliased fields are written together by set. The
 * constructor, success and onResult all forward to set.
 */
package app.device;

import callbacks.OS3StorageLocation;

/**
 * Outcome of one attempt to reach the charger over HTTP: whether it connected, an error code
 * (0 on success) and the location that answered. Discovery listeners fill it in through
 * onResult, the connection code through set/success; the aliases always hold the same values.
 */
public final class ConnectionResult {
    /**
     * These are public fields, so assigning one alias directly skips set and leaves its siblings
     * stale.
     */
    public boolean connected;
    public boolean success;
    public boolean isSuccess;
    public int connectionError;
    public int errorCode;
    public int statusCode;
    public OS3StorageLocation storageLocation;
    public OS3StorageLocation location;
    public OS3StorageLocation charger;

    /**
     * Leaves false, 0 and null in every field until set is called.
     */
    public ConnectionResult() {
    }

    public ConnectionResult(boolean connected, int connectionError, OS3StorageLocation storageLocation) {
        set(connected, connectionError, storageLocation);
    }

    public final void set(boolean connected, int connectionError, OS3StorageLocation storageLocation) {
        // Chained assignment gives each group one value: set(false, 3, loc) makes all three flags
        // false, all three codes 3 and all three locations loc.
        this.connected = this.success = this.isSuccess = connected;
        this.connectionError = this.errorCode = this.statusCode = connectionError;
        this.storageLocation = this.location = this.charger = storageLocation;
    }

    public final void success(boolean connected, int connectionError, OS3StorageLocation storageLocation) {
        set(connected, connectionError, storageLocation);
    }

    public final void onResult(boolean connected, int connectionError, OS3StorageLocation storageLocation) {
        set(connected, connectionError, storageLocation);
    }

    @Override
    public String toString() {
        // Prints only the first field of each alias group.
        return "ConnectionResult{connected=" + connected + ", connectionError=" + connectionError + ", storageLocation=" + storageLocation + '}';
    }
}
