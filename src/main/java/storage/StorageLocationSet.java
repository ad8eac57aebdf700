/*
 * Wraps a provider's synchronized location set as a Set whose iteration and serial lookup work on
 * a copy. Callers can therefore iterate while the provider adds or removes locations.
 */
package storage;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * A live view of a provider's storage locations that can also look one up by serial.
 */
public final class StorageLocationSet extends AbstractSet<StorageLocation> {
    public final Set<StorageLocation> locations;

    public StorageLocationSet(Set<StorageLocation> locations) {
        this.locations = locations;
    }

    /** The location with the given serial, or null. */
    public StorageLocation findBySerial(String serial) {
        for (StorageLocation location : snapshot()) {
            // A location with a null serial never matches, even when the serial asked for is null.
            if (location.serial != null && location.serial.equals(serial)) return location;
        }
        return null;
    }

    /** A copy taken under the set's lock, as the underlying set is synchronized. */
    private ArrayList<StorageLocation> snapshot() {
        synchronized (locations) {
            return new ArrayList<>(locations);
        }
    }

    @Override
    public Iterator<StorageLocation> iterator() {
        return snapshot().iterator();
    }

    @Override
    public int size() {
        // Reads the live size without taking a copy, so it can differ from the number of elements
        // a later iteration yields.
        return locations.size();
    }
}
