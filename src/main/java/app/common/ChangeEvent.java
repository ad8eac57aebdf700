package app.common;

/**
 * The change event type; ListenerRegistry keeps its handlers under this class.
 */
public final class ChangeEvent {
}
