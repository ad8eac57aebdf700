/*
 * A SparseArray keys on int flags without boxing, and a second put for the same flag replaces the
 * first.
 */
package events;

import android.util.SparseArray;

/**
 * Collects player analytics events for the registered listeners; eventInfos holds the EventInfo
 * of the last event of each kind, keyed by the event flag.
 */
public final class EventCollector {
    public final SparseArray<EventListener.EventInfo> eventInfos = new SparseArray<>();
}
