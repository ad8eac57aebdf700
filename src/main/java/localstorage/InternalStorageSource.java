/*
 * A StorageSource subclass that only fixes its storage type to internal memory and adds no
 * behaviour of its own.
 */
package localstorage;

import storage.StorageSource;
import storage.StorageType;

/**
 * Storage provider for the phone's internal memory; the app component binds the internal
 * storage volume to it.
 */
public final class InternalStorageSource extends StorageSource {

    public InternalStorageSource() {
        super(StorageType.INTERNAL_MEMORY);
    }
}
