/*
 * A Runnable that does nothing when run.
 */
package app.callbacks3;

public final class PhotosNoopRunnable implements Runnable {
    @Override
    public final void run() {
        // No operation
    }
}
