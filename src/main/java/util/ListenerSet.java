/*
 * Holds only the callback type; each call pairs one listener with the FlagSet for that round.
 */
package util;

/**
 * Listeners of one kind; after a round of events each listener is told which flags were raised.
 */
public final class ListenerSet<T> {
    public interface IterationFinishedCallback<T> {
        void onIterationFinished(T listener, FlagSet flagSet);
    }
}
