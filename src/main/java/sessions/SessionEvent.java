/*
 * Immutable value whose three public fields Gson writes out by name when the event is encoded.
 */
package sessions;

/**
 * A session event sent to the transport: the event type and the session it belongs to.
 */
public final class SessionEvent {
    public final String eventType;
    public final String sessionId;
    public final long timestampUs;

    public SessionEvent(String eventType, String sessionId, long timestampUs) {
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.timestampUs = timestampUs;
    }
}
