/*
 * Offers a setup call that callers make before building channels.
 */
package channels;

/**
 * Called before a channel is built. Every channel here is created on demand right where it is
 * used, so nothing has to be prepared in advance.
 */
public final class NotificationChannelSetup {

    private NotificationChannelSetup() {
    }

    /**
     * Has an empty body, so it can be called any number of times with no effect.
     */
    public static void ensureInitialized() {
    }
}
