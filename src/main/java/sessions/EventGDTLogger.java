package sessions;

/**
 * Logs session events to the transport; SessionEventEncoder turns each SessionEvent into the
 * bytes it sends.
 */
public final class EventGDTLogger {
}
