package app.callback2;

/**
 * Marks a holder that a read's bytes or status are handed to.
 */
public interface DataCallback {
}
