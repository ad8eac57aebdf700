/*
 * Maps each storage location to its own TaskTracker, created on first use as a
 * RoundRobinDispatcher. The many accessor names all return that same tracker.
 */
package storage;

import app.io2.RoundRobinDispatcher;
import app.io2.TaskTracker;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives each storage location its own task tracker, made on first use, so tasks for one location
 * queue apart from those of another.
 */
public final class StorageRegistry {

    public final ConcurrentHashMap<StorageLocation, TaskTracker> trackers = new ConcurrentHashMap<>();

    public TaskTracker trackerFor(StorageLocation location) {
        // computeIfAbsent is atomic on ConcurrentHashMap, so two threads asking for a new location
        // at once get the same tracker. Locations are matched as keys by their equals and
        // hashCode.
        return trackers.computeIfAbsent(location, key -> new RoundRobinDispatcher());
    }

    /* trackerFor under the other names callers use. */

    public TaskTracker queueFor(StorageLocation location) {
        return trackerFor(location);
    }

    public TaskTracker getTracker(StorageLocation location) {
        return trackerFor(location);
    }

    public TaskTracker forLocation(StorageLocation location) {
        return trackerFor(location);
    }

    public TaskTracker forStorage(StorageLocation location) {
        return trackerFor(location);
    }

    public TaskTracker getDispatcher(StorageLocation location) {
        return trackerFor(location);
    }
}
