/*
 * Only a namespace for the nested listener type; the private constructor prevents instances.
 */
package app.locations;

import app.storage.ChangeListener;
import storage.StorageLocation;

/**
 * Holder of the listener type for changes of known storage locations.
 */
public final class StorageLocationManager {

    /**
     * Told when a known location was updated in place, e.g. an OS3 device found again at a new
     * address.
     */
    public interface LocationChangeListener extends ChangeListener {
        /**
         * Gets the changed location as its argument.
         */
        void onLocationChanged(StorageLocation location);
    }

    private StorageLocationManager() {
    }
}
