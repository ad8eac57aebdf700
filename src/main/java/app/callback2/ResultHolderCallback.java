package app.callback2;

/**
 * Marks a holder that an operation's result status is handed to.
 */
public interface ResultHolderCallback {
}
