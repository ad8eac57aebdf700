/*
 * EventInfo is nested and final, with no fields or methods declared.
 */
package events;

/**
 * Receives player analytics events; each event comes with the EventInfo of when and where it
 * happened.
 */
public interface EventListener {
    final class EventInfo {
    }
}
