package app.crash.common;

/**
 * Limits on what a crash report keeps; EventStore holds the ones it was made with.
 */
public final class EventLimits {
}
