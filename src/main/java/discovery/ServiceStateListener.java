/*
 * A single abstract method, so a lambda can serve; it receives the location that changed.
 */
package discovery;

import storage.StorageLocation;

/**
 * Told when a storage location changes its connection state.
 */
public interface ServiceStateListener {
    void onServiceChanged(StorageLocation location);
}
