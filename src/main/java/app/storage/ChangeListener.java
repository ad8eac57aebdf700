package app.storage;

/**
 * Listener a storage provider tells about changes of its locations; see
 * StorageLocationManager.LocationChangeListener for the kind providers call.
 */
public interface ChangeListener {
}
