/*
 * A storage source whose constructor passes StorageType.USB up to StorageSource; it adds no state
 * or behaviour.
 */
package storagebackend;

import storage.StorageSource;
import storage.StorageType;

/**
 * Storage provider for USB drives plugged into the phone; their locations are added as they are
 * attached.
 */
public final class StorageBackend extends StorageSource {

    public StorageBackend() {
        super(StorageType.USB);
    }
}
