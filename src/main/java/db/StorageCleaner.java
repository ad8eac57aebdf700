/*
 * Each cleanup builds a new FileItemRepository and clears the location's rows through it. Only
 * after that does it reset the indexing manager, taken from the static App2 container, which must
 * already be set up.
 */
package db;

import base.App2;
import indexing.FileItemRepository;
import storage.StorageLocation;

/**
 * Clears what the app has indexed for one storage location: its stored file items (keyed as the
 * file item repository keys them) and the indexing manager's running state, so the next
 * connection indexes from scratch. The factory reset screen runs it.
 */
public final class StorageCleaner {

    public void cleanup(StorageLocation storageLocation) {
        new FileItemRepository().clearFileItems(storageLocation);
        App2.container.indexingManager().resetState();
    }
}
